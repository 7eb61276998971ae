package com.meldaro.kids.forms.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Holds the activity only to build and send the launch Intent for the chosen class.
 */
public class StartActivityOnClickListener implements View.OnClickListener {

    private final Activity activity;

    private final Class<? extends Activity> clazz;

    public StartActivityOnClickListener(Activity activity, Class<? extends Activity> clazz) {
        this.activity = activity;
        this.clazz = clazz;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, clazz));
    }
}
