/*
 * Base activity that turns SVG resources into drawables for game screens, with or without a color
 * filter, and also offers a software-layer helper and a shared Random.
 */
package com.meldaro.kids.forms.components;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;
import com.meldaro.kids.forms.utils.AppUtils;
import com.meldaro.kids.forms.utils.Config;

import java.util.Random;

public class FormsTrackableActivity extends Activity {

	/**
	 * A single Random per activity, created with the instance and shared by every subclass method
	 * that needs a random choice.
	 */
	protected Random r = new Random();

	protected Drawable getImageDrawableFromSVG(int formRes) {
		return getImageDrawableFromSVG(formRes, Config.NO_COLOR_FILTER);
	}

    protected void setSoftwareLayerType(View view) {
        AppUtils.setSoftwareLayerType(view);
    }

	protected Drawable getImageDrawableFromSVG(int formRes, int color) {
		// Parses the resource on every call, with no caching. The one-argument overload passes
		// NO_COLOR_FILTER as the color.
		SVG svg = SVGParser.getSVGFromResource(getResources(), formRes, color);
		return svg.createPictureDrawable();
	}

}
