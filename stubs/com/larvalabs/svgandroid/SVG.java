// Small stand-in for the SVG library that can't be had here: holds the Picture that SVGParser
// recorded.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SVG {

    private final Picture picture;

    SVG(Picture picture) {
        this.picture = picture;
    }

    /** A new drawable of the picture; its intrinsic size is the SVG's width x height. */
    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }
}
