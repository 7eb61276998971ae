/*
 * PictureDrawable that draws its picture scaled by fixed x and y factors around the picture's
 * centre.
 */
package com.meldaro.kids.forms.components;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class CustomPictureDrawable extends PictureDrawable {
    private final Picture picture;
    private final float scalex;
    private final float scaley;

    public CustomPictureDrawable(Picture picture, float scalex, float scaley) {
        super(picture);
        this.picture = picture;
        this.scalex = scalex;
        this.scaley = scaley;
    }

    @Override
    public void draw(Canvas canvas) {
        // The matrix is saved and restored around the draw, so the scale does not carry over to
        // later drawing on this canvas.
        Matrix m = canvas.getMatrix();
        // The pivot uses integer division, so a 101x60 picture scaled by 0.5 pivots at (50, 30).
        canvas.scale(scalex, scaley, picture.getWidth()/2, picture.getHeight()/2);
        super.draw(canvas);
        canvas.setMatrix(m);
    }
}
