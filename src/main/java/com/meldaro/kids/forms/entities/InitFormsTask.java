/*
 * Runs Forms.init on a background thread with the given Resources, returning false if it throws,
 * as it does on a second call.
 */
package com.meldaro.kids.forms.entities;

import android.content.res.Resources;
import android.os.AsyncTask;

@SuppressWarnings("unchecked")
public class InitFormsTask extends AsyncTask<String, Void, Boolean> {

    private final Resources resources;

    public InitFormsTask(Resources resources) {
        super();
        this.resources = resources;
    }

    protected Boolean doInBackground(String... urls) {
        try {
            Forms.init(resources);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected void onPostExecute(Boolean result) {

    }

    @Override
    protected void onPreExecute() {

    }
}
