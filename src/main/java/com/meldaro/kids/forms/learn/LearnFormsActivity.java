/*
 * Shows a looping, swipeable gallery of forms and speaks each form's name; shaking the device
 * jumps to a random different form. The pager opens on the adapter's middle page and voices that
 * form immediately. The accelerometer listener is registered only between onResume and onPause,
 * and the sound manager is released in onDestroy. The throttle handler and flag are static, so
 * their state is shared by every instance of this activity.
 */
package com.meldaro.kids.forms.learn;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.sound.SoundManager;
import com.meldaro.kids.forms.utils.Config;

import java.util.Random;

public class LearnFormsActivity extends Activity {

  /**
   * SHAKED_MESSAGE re-enables shaking. Together with canUpdate this limits shake jumps to one per
   * second.
   */
  private static Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == Config.Messages.SHAKED_MESSAGE) {
        canUpdate = true;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Cleared by an accepted shake and set again when the delayed message arrives.
   */
  private static boolean canUpdate = true;

  private SoundManager soundManager;

  private ShakeEventListener mSensorListener;

  private SensorManager mSensorManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.learn_layout);

    soundManager = SoundManager.getInstance(this);

    final ViewPager viewPager = findViewById(R.id.learn_view_pager);
    final LearnFormsPagerAdapter pagerAdapter = new LearnFormsPagerAdapter(this, viewPager, soundManager);
    viewPager.setAdapter(pagerAdapter);

    // Start in the middle so there is room to swipe both ways. With 7 forms the adapter has 37
    // pages, so it starts at page 18.
    final int initialPosition = pagerAdapter.getCount() / 2;
    // Jumps without a scroll animation.
    viewPager.setCurrentItem(initialPosition, false);
    // The adapter's lastItem already equals this position, so its idle handler will not voice this
    // page again until the page changes.
    soundManager.play(pagerAdapter.getItemAtPosition(initialPosition).soundId);

    mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    mSensorListener = new ShakeEventListener();
    mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
      @Override
      public void onShake() {
        if (canUpdate) {
          canUpdate = false;
          // Clears any pending message first, so only one re-enable is ever queued.
          handler.removeMessages(Config.Messages.SHAKED_MESSAGE);
          handler.sendEmptyMessageDelayed(Config.Messages.SHAKED_MESSAGE, Config.Delays.SHAKE_DELAY);
          Random r = new Random();
          // Picks one of n consecutive pages around the start, which covers every form once. With
          // n = 7 and a start of 18, that is pages 15 to 21.
          int base = initialPosition - Forms.values().length / 2;
          base += r.nextInt(Forms.values().length);
          // Never lands on the form shown now.
          while (pagerAdapter.getItemAtPosition(base) == pagerAdapter.getItemAtPosition(viewPager.getCurrentItem())) {
            // Draws again from the same range. This needs at least two distinct forms, or the loop
            // never ends.
            base = initialPosition - Forms.values().length / 2;
            base += r.nextInt(Forms.values().length);
          }
          viewPager.setCurrentItem(base, false);
          // Records the jump so the adapter's idle handler treats this page as already voiced and,
          // on the next change, refreshes this page's images.
          pagerAdapter.lastItem = base;
          soundManager.play(pagerAdapter.getItemAtPosition(base).soundId);
        }
      }
    });

    findViewById(R.id.menu_button).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            finish();
          }
        }
    );
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    soundManager.release();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registered here and removed in onPause, so shakes are detected only while the activity is in
    // the foreground.
    mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mSensorManager.unregisterListener(mSensorListener);
  }
}
