/*
 * Polls Forms.isInitialized every 100 ms on a background thread and, once it is true, sends
 * STOP_SPLASH_MESSAGE to the given handler.
 */
package com.meldaro.kids.forms.entities;

import android.os.AsyncTask;
import android.os.Handler;

import com.meldaro.kids.forms.utils.Config;

@SuppressWarnings("unchecked")
public class FormsInitAnalyzerTask extends AsyncTask<String, Void, Boolean> {

    private final Handler handler;

    public FormsInitAnalyzerTask(Handler handler) {
        this.handler = handler;
    }

    protected Boolean doInBackground(String... urls) {
        // Interrupts are swallowed, so the loop ends only when init has finished.
        while (!Forms.isInitialized()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    protected void onPostExecute(Boolean result) {
        handler.sendEmptyMessage(Config.Messages.STOP_SPLASH_MESSAGE);
    }

    @Override
    protected void onPreExecute() {

    }
}
