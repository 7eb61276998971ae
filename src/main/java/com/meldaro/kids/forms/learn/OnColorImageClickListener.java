/*
 * Click listener that plays one fixed sound through the shared sound manager each time its view is
 * tapped.
 */
package com.meldaro.kids.forms.learn;

import android.content.Context;
import android.view.View;

import com.meldaro.kids.forms.sound.SoundManager;

class OnColorImageClickListener implements View.OnClickListener {

  private final boolean isClicked = false;

  private final Context context;

  private final SoundManager soundManager;

  private final int imgId;

  private final int soundId;

  public OnColorImageClickListener(Context context, int imgId, int soundId, SoundManager soundManager) {
    this.context = context;
    this.imgId = imgId;
    this.soundId = soundId;
    this.soundManager = soundManager;
  }

  @Override
  public void onClick(View v) {
    // The tapped view is ignored, so the same sound plays whichever view this listener is attached
    // to.
    soundManager.play(soundId);
  }

}
