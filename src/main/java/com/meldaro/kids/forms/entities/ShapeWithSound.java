/*
 * Pairs a picture's raw resource id with its sound id; each form in Forms holds exactly four.
 */
package com.meldaro.kids.forms.entities;

public class ShapeWithSound {
    public int soundId;
    public int imageId;

    public ShapeWithSound(int imageId, int soundId) {
        this.imageId = imageId;
        this.soundId = soundId;
    }
}
