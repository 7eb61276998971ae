/*
 * Groups the app's fixed settings as constants in nested interfaces, so callers read them as
 * Config.Delays.SPLASH_DELAY and the like without creating any object. Every field of an interface
 * is implicitly public, static and final, so these values are shared by the whole program. The
 * largest part is Points, shape outlines of twelve to twenty points, each given as a coordinate
 * pair on a grid of GRID_SIZE units. The rest are flags, package names, message and dialog codes,
 * delays, counters and a color palette.
 */
package com.meldaro.kids.forms.utils;

import com.meldaro.kids.forms.entities.Point;

import java.util.Arrays;
import java.util.List;

public interface Config {

    /**
     * A constant expression, so classes that read it take its value when they are built and must
     * be rebuilt for a change to reach them.
     */
    boolean DEBUG = false;

    /**
     * FULL_PACKAGE is a prefix of both KEY_PACKAGE and LITE_PACKAGE, so a startsWith test on
     * FULL_PACKAGE matches all three package names.
     */
    interface Packages {
        String KEY_PACKAGE = "com.meldaro.kids.forms.key";
        String FULL_PACKAGE = "com.meldaro.kids.forms";
        String LITE_PACKAGE = "com.meldaro.kids.forms.lite";
        String BLACKBERRY_FULL = "<BLACKBERRY_FULL_APP_ID>";
        String BLACKBERRY_LITE = "<BLACKBERRY_LITE_APP_ID>";

        String PACKAGE_KEY_IS_FULL_VERSION = "isFullVersion";
    }

    /**
     * The name gives the unit as minutes; as an int, 15 minutes in milliseconds is 15 * 60 * 1000
     * = 900000, well inside int range.
     */
    int TRIAL_MINUTES = 15;

    /**
     * The codes 0 and 1 are distinct so a receiver can switch on them; a new code needs a value
     * not yet used here.
     */
    interface Messages {
        int STOP_SPLASH_MESSAGE = 0;
        int SHAKED_MESSAGE = 1;
    }

    /**
     * NOW is 0 for no wait; of the others the splash delay (5000) is longest, then exit (3000),
     * then shake (1000).
     */
    interface Delays {
        int NOW = 0;
        int SHAKE_DELAY = 1000;
        int SPLASH_DELAY = 5000;
        int EXIT_DELAY = 3000;
    }

    /**
     * Every coordinate in the lists below lies between 0 and GRID_SIZE, so each shape is laid out
     * on a square of side GRID_SIZE.
     */
    interface Points {
        int GRID_SIZE = 10;

        /**
         * Arrays.asList gives a fixed-size list: set works but add and remove throw
         * UnsupportedOperationException, and since these lists are static, a set changes the shape
         * for every reader.
         */
        List<Point> POINTS_RHOMBUS_1 = Arrays.asList(
                Point.p(5f, 0),
                Point.p(5f, 10f),
                Point.p(1.3f, 4.9f),
                Point.p(8.7f, 4.9f),
                Point.p(3.6f, 1.7f),
                Point.p(6.4f, 1.7f),
                Point.p(2.4f, 3.4f),
                Point.p(7.6f, 3.4f),
                Point.p(2.5f, 6.7f),
                Point.p(7.5f, 6.7f),
                Point.p(3.8f, 8.4f),
                Point.p(6.2f, 8.4f)
        );

        /**
         * The same twelve points as POINTS_RHOMBUS_1 in the same order with x and y swapped, e.g.
         * (1.3, 4.9) becomes (4.9, 1.3), which turns the shape on its side.
         */
        List<Point> POINTS_RHOMBUS_2 = Arrays.asList(
                Point.p(0, 5f),
                Point.p(10f, 5f),
                Point.p(4.9f, 1.3f),
                Point.p(4.9f, 8.7f),
                Point.p(1.7f, 3.6f),
                Point.p(1.7f, 6.4f),
                Point.p(3.4f, 2.4f),
                Point.p(3.4f, 7.6f),
                Point.p(6.7f, 2.5f),
                Point.p(6.7f, 7.5f),
                Point.p(8.4f, 3.8f),
                Point.p(8.4f, 6.2f)
        );

        /**
         * Five points on the base at y = 8.5, with x stepping by 2.5 from 0 to 10, then the left
         * side climbing to the apex at (5, 1.5), then the right side.
         */
        List<Point> POINTS_TRIANGLE_2 = Arrays.asList(
                Point.p(0, 8.5f),
                Point.p(2.5f, 8.5f),
                Point.p(5f, 8.5f),
                Point.p(7.5f, 8.5f),
                Point.p(10f, 8.5f),
                Point.p(1.3f, 6.6f),
                Point.p(2.5f, 5f),
                Point.p(3.8f, 3f),
                Point.p(5f, 1.5f),
                Point.p(8.7f, 6.6f),
                Point.p(7.5f, 5f),
                Point.p(6.2f, 3f)
        );

        /**
         * Twelve points on the outline of the rectangle from x = 2 to 8 and y = 0 to 10: three on
         * each short side, and the long sides every 2.5.
         */
        List<Point> POINTS_RECTANGLE_1 = Arrays.asList(
                Point.p(2f, 0),
                Point.p(5f, 0),
                Point.p(8f, 0),
                Point.p(2f, 2.5f),
                Point.p(8f, 2.5f),
                Point.p(2f, 5f),
                Point.p(8f, 5f),
                Point.p(2f, 7.5f),
                Point.p(8f, 7.5f),
                Point.p(2f, 10f),
                Point.p(5f, 10f),
                Point.p(8f, 10f)
        );

        List<Point> POINTS_RECTANGLE_2 = Arrays.asList(
                Point.p(0, 2.2f),
                Point.p(0, 5f),
                Point.p(0, 7.8f),
                Point.p(2.5f, 2.2f),
                Point.p(2.5f, 7.8f),
                Point.p(5f, 2.2f),
                Point.p(5f, 7.8f),
                Point.p(7.5f, 2.2f),
                Point.p(7.5f, 7.8f),
                Point.p(10f, 2.2f),
                Point.p(10f, 5f),
                Point.p(10f, 7.8f)
        );

        List<Point> POINTS_OVAL_1 = Arrays.asList(
                Point.p(5f, 0),
                Point.p(7.8f, 5f),
                Point.p(5f, 10f),
                Point.p(2.2f, 5f),
                Point.p(3.4f, 1f),
                Point.p(6.6f, 1f),
                Point.p(3.4f, 9f),
                Point.p(6.6f, 9f),
                Point.p(2.5f, 2.8f),
                Point.p(7.5f, 2.8f),
                Point.p(2.5f, 7.2f),
                Point.p(7.5f, 7.2f)
        );

        List<Point> POINTS_OVAL_2 = Arrays.asList(
                Point.p(0, 5f),
                Point.p(5f, 7.5f),
                Point.p(10f, 5f),
                Point.p(5f, 2.5f),
                Point.p(1f, 3.5f),
                Point.p(1f, 6.5f),
                Point.p(9f, 3.5f),
                Point.p(9f, 6.5f),
                Point.p(2.8f, 2.8f),
                Point.p(2.8f, 7.2f),
                Point.p(7.2f, 2.8f),
                Point.p(7.2f, 7.2f)
        );

        /**
         * Sixteen points at distance 5 from the centre (5, 5); for example (1.46, 1.46) lies 3.54
         * off on each axis, and 3.54² + 3.54² ≈ 25.
         */
        List<Point> POINTS_CIRCLE = Arrays.asList(
                Point.p(5f, 0),
                Point.p(10f, 5f),
                Point.p(5f, 10f),
                Point.p(0f, 5f),
                Point.p(7.24f, 0.52f),
                Point.p(2.76f, 0.52f),
                Point.p(2.76f, 9.48f),
                Point.p(7.24f, 9.48f),
                Point.p(0.52f, 7.24f),
                Point.p(0.52f, 2.76f),
                Point.p(9.48f, 2.76f),
                Point.p(9.48f, 7.24f),
                Point.p(1.46f, 1.46f),
                Point.p(1.46f, 8.54f),
                Point.p(8.54f, 1.46f),
                Point.p(8.54f, 8.54f)
        );

        /**
         * Sixteen points on the border of the full grid, 2.5 apart with corners included: the x =
         * 0 edge, the y = 0 edge, the x = 10 edge, then the three inner points of the y = 10 edge.
         */
        List<Point> POINTS_SQUARE = Arrays.asList(
                Point.p(0, 0),
                Point.p(0, 2.5f),
                Point.p(0, 5f),
                Point.p(0, 7.5f),
                Point.p(0, 10f),
                Point.p(2.5f, 0),
                Point.p(5f, 0),
                Point.p(7.5f, 0),
                Point.p(10f, 0),
                Point.p(10f, 2.5f),
                Point.p(10f, 5f),
                Point.p(10f, 7.5f),
                Point.p(10f, 10f),
                Point.p(2.5f, 10f),
                Point.p(5f, 10f),
                Point.p(7.5f, 10f)
        );

        /**
         * Twenty points listed roughly by rising y, from (5, 0.3) to the pair at y = 9.6, rather
         * than in turn around the outline as POINTS_STAR_2 is.
         */
        List<Point> POINTS_STAR_1 = Arrays.asList(
                Point.p(5f, 0.3f),
                Point.p(4.2f, 1.9f),
                Point.p(5.8f, 1.9f),
                Point.p(0.0f, 3.9f),
                Point.p(1.8f, 3.6f),
                Point.p(3.55f, 3.45f),
                Point.p(6.45f, 3.45f),
                Point.p(8.2f, 3.6f),
                Point.p(10f, 3.9f),
                Point.p(1.6f, 5.2f),
                Point.p(8.4f, 5.2f),
                Point.p(2.8f, 6.3f),
                Point.p(7.3f, 6.2f),
                Point.p(2.4f, 7.9f),
                Point.p(5.0f, 7.7f),
                Point.p(7.65f, 7.85f),
                Point.p(3.5f, 8.7f),
                Point.p(6.5f, 8.7f),
                Point.p(2.0f, 9.6f),
                Point.p(8.1f, 9.6f));

        /**
         * Twelve points taken in turn around the outline, tips such as (5, 0) and (9.4, 2.5)
         * alternating with inner points such as (6.3, 2.8).
         */
        List<Point> POINTS_STAR_2 = Arrays.asList(
                Point.p(5f, 0f),
                Point.p(6.3f, 2.8f),
                Point.p(9.4f, 2.5f),
                Point.p(7.5f, 5f),
                Point.p(9.4f, 7.5f),
                Point.p(6.3f, 7.2f),
                Point.p(5f, 10.0f),
                Point.p(3.8f, 7.2f),
                Point.p(0.6f, 7.5f),
                Point.p(2.5f, 5f),
                Point.p(0.6f, 2.5f),
                Point.p(3.8f, 2.8f));
    }

    /**
     * The dialog ids are 0 and 2, with 1 unused here; a new id must not repeat either value.
     */
    interface Dialogs {
        int BUY_FULL_VERSION = 0;
        int RATE_OUR_APP = 2;
    }

    interface Counters {
        int NUMBER_OF_LAUNCHES_BEFORE_RATE_DIALOG = 5;
    }

    /**
     * Inside Config this nested name hides java.lang.System, so a call such as
     * System.currentTimeMillis() within this interface would need the full java.lang name.
     */
    interface System {
        int VIBRATE_DURATION = 35;
    }

    /**
     * Nine packed color ints, boxed as Integer; the array is shared and writable, so changing an
     * element changes the palette for all readers.
     */
    interface Colors {
        Integer[] ALL_COLORS = new Integer[]{
                0xffff4848,
                0xff79ff79,
                0xff00bdf4,
                0xff7171ff,
                0xffffff75,
                0xff3effff,
                0xffff97ff,
                0xffff9f35,
                0xff6d4912
        };
    }

    /**
     * Both sentinels are -1, so a value alone does not tell which meaning was intended; compare
     * against the named constant.
     */
    int INVALID_SOUND_ID = -1;
    int NO_COLOR_FILTER = -1;
    String DEFAULT_LOCALE = "default";
}
