/*
 * Holds a picture's resource id and sound id with its parsed Drawable, which Forms.init sets after
 * construction.
 */
package com.meldaro.kids.forms.entities;

import android.graphics.drawable.Drawable;

public class FigureImage {
    public int soundId;
    public Drawable drawable;
    public int imageId;

    public FigureImage(int imageId, int soundId) {
        this.imageId = imageId;
        this.soundId = soundId;
    }
}
