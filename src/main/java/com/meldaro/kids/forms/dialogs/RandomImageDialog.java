/*
 * Full-screen translucent dialog that shows one random form picture and plays a random magic sound
 * when it opens. create registers the show and dismiss listeners, so it must be called before
 * showing. The given action runs on every dismiss, whether from a tap on the layout or from
 * cancel.
 */
package com.meldaro.kids.forms.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.sound.SoundManager;
import com.meldaro.kids.forms.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomImageDialog {

    /**
     * Candidate sounds; onShow picks one of them at random, index 0 to 2.
     */
    private static final int[] MAGIC_SOUNDS = new int[]{R.raw.magic_sound_1, R.raw.magic_sound_2, R.raw.magic_sound_3};

    private final SoundManager soundManager;
    private Dialog dialog;

    public RandomImageDialog(Activity context) {
        LinearLayout layout = (LinearLayout) context.getLayoutInflater().inflate(R.layout.dialog_random_image, null);
        ImageView image = layout.findViewById(R.id.popup_image);
        AppUtils.setSoftwareLayerType(image);
        dialog = new AlertDialog.Builder(context)
                .setView(image).create();
        //noinspection ConstantConditions
        image.setImageDrawable(getRandomImage(context));
        // The listener reads the dialog field when tapped, so it dismisses the full-screen Dialog
        // assigned below.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Cancelable, so back also dismisses the dialog and runs the dismiss action.
        dialog.setCancelable(true);
        dialog.setContentView(layout);

        soundManager = SoundManager.getInstance(context);
    }

    public Dialog create(final Runnable action) {
        // Each call replaces both listeners; a null action throws on dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                action.run();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                soundManager.play(MAGIC_SOUNDS[new Random().nextInt(MAGIC_SOUNDS.length)]);
            }
        });
        return dialog;
    }


    private Drawable getRandomImage(Activity context) {
        List<Drawable> images = new ArrayList<Drawable>();
        for (Forms form: Forms.values()) {
            // Every form must provide drawables at indices 0 to 3. With 7 forms there are 28
            // candidates, and with no forms nextInt(0) throws.
            for (int i=0;i<4;i++) {
                images.add(form.getDrawableAt(i, context.getResources()));
            }
        }
        Collections.shuffle(images);
        // Picks an index from 0 to size minus 1, so every collected drawable is equally likely.
        return images.get(new Random().nextInt(images.size()));
    }
}
