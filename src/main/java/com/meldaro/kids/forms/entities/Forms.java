/*
 * Defines seven geometric forms, each with a name string, two outline SVGs, a sound and exactly
 * four picture-and-sound pairs. init runs once: it parses both outlines on the calling thread and
 * starts one thread per picture, blocking on a latch until all 28 are cached as FigureImage
 * entries. Until a form's cache holds four entries, getDrawableAt parses the SVG on every call and
 * getSoundAt reads shapes; after that both read the cache, whose order shuffleImages may change.
 * isInitialized lets other threads poll for the end of init.
 */
package com.meldaro.kids.forms.entities;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.larvalabs.svgandroid.SVGParser;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.utils.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public enum Forms {

    SQUARE (
            R.string.form_square,
            R.raw.figure_square_1,
            R.raw.figure_square_2,
            R.raw.sound_kvadrat,
            new ShapeWithSound (R.raw.kvadrat_doska, R.raw.sound_kvadrat_doska_shape),
            new ShapeWithSound (R.raw.kvadrat_podushka, R.raw.sound_kvadrat_podushka_shape),
            new ShapeWithSound (R.raw.kvadrat_platok, R.raw.sound_kvadrat_platok_shape),
            new ShapeWithSound (R.raw.kvadrat_kartina, R.raw.sound_kvadrat_kartina_shape)
    ),
    STAR (
            R.string.form_star,
            R.raw.figure_star_1,
            R.raw.figure_star_2,
            R.raw.sound_star,
            new ShapeWithSound (R.raw.star_elka, R.raw.sound_star_elka_shape),
            new ShapeWithSound (R.raw.star_flower, R.raw.sound_star_flower_shape),
            new ShapeWithSound (R.raw.star_sky_star, R.raw.sound_star_sky_star_shape),
            new ShapeWithSound (R.raw.star_star, R.raw.sound_star_star_shape)
    ),
    RECTANGLE (
            R.string.form_rectangle,
            R.raw.figure_rectangle_1,
            R.raw.figure_rectangle_2,
            R.raw.sound_rectangle,
            new ShapeWithSound (R.raw.rectangle_aqua, R.raw.sound_rectangle_aquarium_shape),
            new ShapeWithSound (R.raw.rectangle_carpet, R.raw.sound_rectangle_carpet_shape),
            new ShapeWithSound (R.raw.rectangle_tv, R.raw.sound_rectangle_tv_shape),
            new ShapeWithSound (R.raw.rectangle_window, R.raw.sound_rectangle_window_shape)
    ),
    CIRCLE (
            R.string.form_circle,
            R.raw.figure_circle_1,
            R.raw.figure_circle_2,
            R.raw.sound_circle,
            new ShapeWithSound (R.raw.circle_arbyz, R.raw.sound_circle_arbuz_shape),
            new ShapeWithSound (R.raw.circle_clock, R.raw.sound_circle_watch_shape),
            new ShapeWithSound (R.raw.circle_plate, R.raw.sound_circle_plate_shape),
            new ShapeWithSound (R.raw.circle_sun, R.raw.sound_circle_sun_shape)
    ),
    OVAL (
            R.string.form_oval,
            R.raw.figure_oval_1,
            R.raw.figure_oval_2,
            R.raw.sound_oval,
            new ShapeWithSound (R.raw.oval_ball, R.raw.sound_oval_stone_shape),
            new ShapeWithSound (R.raw.oval_baloon, R.raw.sound_oval_baloon_shape),
            new ShapeWithSound (R.raw.oval_bread, R.raw.sound_oval_bread_shape),
            new ShapeWithSound (R.raw.oval_egg, R.raw.sound_oval_egg_shape)
    ),
    RHOMBUS (
            R.string.form_rhombus,
            R.raw.figure_romb_1,
            R.raw.figure_romb_2,
            R.raw.sound_romb,
            new ShapeWithSound (R.raw.romb_buter, R.raw.sound_romb_buter_shape),
            new ShapeWithSound (R.raw.romb_fartuk, R.raw.sound_romb_fartuk_shape),
            new ShapeWithSound (R.raw.romb_skat, R.raw.sound_romb_skat_shape),
            new ShapeWithSound (R.raw.romb_zmei, R.raw.sound_romb_zmei_shape)
    ),
    TRIANGLE (
            R.string.form_triangle,
            R.raw.figure_treyg_1,
            R.raw.figure_treyg_2,
            R.raw.sound_treyg,
            new ShapeWithSound (R.raw.treyg_kolpak, R.raw.sound_treyg_kolpak_shape),
            new ShapeWithSound (R.raw.treyg_lineika, R.raw.sound_treyg_lineika_shape),
            new ShapeWithSound (R.raw.treyg_platok, R.raw.sound_treyg_platok_shape),
            new ShapeWithSound (R.raw.treyg_znak, R.raw.sound_treyg_znak_shape)
    );

    public final int textId;
    public final int figure1Raw;
    public final int figure2Raw;
    public final int soundId;
    /**
     * Set only by init, so null until it has run.
     */
    public Drawable figure1Drawable;
    public Drawable figure2Drawable;
    /**
     * Filled by init's worker threads in completion order; shuffleImages may reorder it later.
     */
    private final List<FigureImage> figureImages = new ArrayList<FigureImage>(4);

    private ShapeWithSound[] shapes;

    /**
     * volatile so threads polling isInitialized see the flag set at the end of init.
     */
    private static volatile boolean initialized = false;

    Forms(int textId, int figure1Raw, int figure2Raw, int soundId, ShapeWithSound... shapes) {
        this.textId = textId;
        this.figure1Raw = figure1Raw;
        this.figure2Raw = figure2Raw;
        this.soundId = soundId;
        // Checked while the enum constants are built, so a wrong count makes loading the Forms
        // class fail.
        if (shapes.length != 4) {
            throw new IllegalArgumentException("Cannot init form. Form must have exactly 4 images. Current size: " + shapes.length);
        }
        this.shapes = shapes;
    }

    public Drawable getDrawableAt(int i, Resources resources) {
        if (i < 0 || i >= 4) {
            throw new IllegalArgumentException("Cannot get drawable. Form has exactly 4 images. You requested index: " + i);
        }
        // The cache counts as ready only at exactly four entries, so a list still being filled by
        // init is bypassed.
        if (figureImages.size() != 4) {
            return loadDrawableFromSVG(resources, shapes[i].imageId, Config.NO_COLOR_FILTER);
        } else {
            return figureImages.get(i).drawable;
        }
    }

    public int getSoundAt(int i) {
        if (i < 0 || i >= 4) {
            throw new IllegalArgumentException("Cannot get sound. Form has exactly 4 sounds. You requested index: " + i);
        }
        // Same fallback as getDrawableAt, so index i pairs with the same shapes entry there.
        if (figureImages.size() != 4) {
            return shapes[i].soundId;
        } else {
            return figureImages.get(i).soundId;
        }
    }

    public List<ShapeWithSound> getFigureImages() {
        // Returns a fresh list, so callers may reorder it without touching shapes.
        return new ArrayList<ShapeWithSound>(Arrays.asList(shapes));

    }

    /**
     * Synchronized on the form because its four loader threads add to the same ArrayList at once.
     */
    private synchronized void addFigureImage(FigureImage image) {
        if (figureImages.size() > 4) {
            throw new IllegalArgumentException("Cannot add drawable. Form must have exactly 4 images. Current size: " + figureImages.size());
        }
        figureImages.add(image);
    }

    /**
     * Synchronized on the class, and a second call throws IllegalStateException. An interrupt ends
     * the wait early, prints the trace, and the flag is still set.
     */
    public static synchronized void init(final Resources resources) {
        if (initialized) {
            throw new IllegalStateException("Forms already initialized");
        }
        // One count per picture: seven forms times four pictures gives 28.
        final CountDownLatch latch = new CountDownLatch(values().length * 4);
        for (final Forms form : values()) {
            // Outlines are parsed on the calling thread with a fixed color; pictures use
            // NO_COLOR_FILTER.
            form.figure1Drawable = loadDrawableFromSVG(resources, form.figure1Raw, 0xffee2d6e);
            form.figure2Drawable = loadDrawableFromSVG(resources, form.figure2Raw, 0xffee2d6e);
            for (final ShapeWithSound shape : form.shapes) {
                // Pictures are added in completion order, not in the order of shapes. Each
                // FigureImage carries its own soundId, so image and sound stay together.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadDrawableFromSVG(resources, shape.imageId, Config.NO_COLOR_FILTER);
                        FigureImage image = new FigureImage(shape.imageId, shape.soundId);
                        image.drawable = drawable;
                        form.addFigureImage(image);
                        // Counted down only after the add, so when await returns every picture is
                        // in its form's list.
                        latch.countDown();
                    }
                }).start();
            }
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }


    /**
     * color is passed to SVGParser: NO_COLOR_FILTER for pictures, 0xffee2d6e for outlines.
     */
    private static Drawable loadDrawableFromSVG(Resources res, int id, int color) {
        return SVGParser.getSVGFromResource(res, id, color).createPictureDrawable();
    }

    /**
     * Only reorders the cached list. Before init completes, the getters use the order of shapes,
     * which this leaves unchanged.
     */
    public void shuffleImages() {
        Collections.shuffle(figureImages);
    }
}
