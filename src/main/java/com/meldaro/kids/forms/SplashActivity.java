/*
 * Splash screen that moves on to the main menu once a STOP_SPLASH_MESSAGE reaches its handler.
 * When Forms is already initialized, it schedules that message after SPLASH_DELAY and lets a tap
 * send it at once. Otherwise it hands the handler to FormsInitAnalyzerTask.
 */
package com.meldaro.kids.forms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.entities.FormsInitAnalyzerTask;
import com.meldaro.kids.forms.menu.MainMenuActivity;
import com.meldaro.kids.forms.utils.Config;

public class SplashActivity extends Activity {

    /**
     * STOP_SPLASH_MESSAGE closes the splash and opens the main menu. Other messages are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (m.what == Config.Messages.STOP_SPLASH_MESSAGE) {
                // Finishing the splash keeps it out of the back stack, so pressing back from the
                // menu does not return here.
                finish();
                startActivity(new Intent(SplashActivity.this, MainMenuActivity.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ImageView splash = findViewById(R.id.splash);

        if (Forms.isInitialized()) {
            hideSplash(Config.Delays.SPLASH_DELAY);
            splash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSplash(Config.Delays.NOW);
                }
            });
        } else {
            new FormsInitAnalyzerTask(handler).execute();
        }


    }

    private void hideSplash(int delay) {
        // Dropping any pending message first means a tap replaces the delayed one, so the menu
        // opens once, not twice.
        handler.removeMessages(Config.Messages.STOP_SPLASH_MESSAGE);
        handler.sendEmptyMessageDelayed(Config.Messages.STOP_SPLASH_MESSAGE, delay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
