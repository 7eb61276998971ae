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

public class SplashActivity extends Activity {

    /**
     * Message 0 closes the splash and opens the main menu. Other messages are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (m.what == 0) {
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

        // If forms are already loaded, the splash shows for 5 seconds or until tapped. Otherwise
        // the init task gets the handler.
        if (Forms.isInitialized()) {
            hideSplash(5000);
            splash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSplash(0);
                }
            });
        } else {
            new FormsInitAnalyzerTask(handler).execute();
        }


    }

    private void hideSplash(int delay) {
        // Drops any pending message, so a tap after the timer was set opens the menu only once.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, Back included, so keys cannot leave the splash.
        return true;
    }
}
