/*
 * An Activity whose two overrides only call the superclass, so it behaves like a plain Activity.
 */
package com.meldaro.kids.forms.draw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

class GraphicsActivity extends Activity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }
}
