/*
 * Silent SoundManager returned by getInstance when sound is switched off: play and stop do
 * nothing.
 */
package com.meldaro.kids.forms.sound;

import android.content.Context;

public class FreeSoundManager extends SoundManager {
    FreeSoundManager(Context context) {
        super(context);
    }

    @Override
    public synchronized void play(int soundId) {
    }

    @Override
    public synchronized void stop() {
    }
}
