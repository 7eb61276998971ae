/*
 * Checks the trace-the-figure game by mapping the figure's 0..10 point grid onto screen pixels and
 * sending touch strokes to the background surface. setUp makes the private currentFigure field
 * readable, so the tests can see when the game swaps figures. It also computes the pixel mapping
 * from the padding dimension and the surface size. trace() turns grid points into one DOWN, MOVE…,
 * UP stroke. The first test confirms the image matrix agrees with the mapping, then traces every
 * point and times the swap. The second leaves out the last point to show every point is needed.
 */
package com.meldaro.kids.forms.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.entities.Point;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class Game5DrawFigureTest extends AppTest {

    private Game5DrawFigure game;
    private View surface;
    private ImageView figure;
    private Field current;
    private int pad, size, left;

    @Before
    public void setUp() throws Exception {
        game = start(Game5DrawFigure.class);
        surface = game.findViewById(R.id.game_5_background);
        figure = game.findViewById(R.id.game_5_figure);
        current = Game5DrawFigure.class.getDeclaredField("currentFigure");
        current.setAccessible(true);
        // DrawableImageView's mapping: offsetY = pad, imageSize = h - 2 pad, padding = (w - h) / 2
        pad = game.getResources().getDimensionPixelSize(R.dimen.draw_the_figure_padding);
        // Example: a 800×480 surface with pad 40 gives size 400 and left 40 + (800 − 480) / 2 =
        // 200. Grid point (5, 5) then lands at pixel (400, 240).
        size = surface.getHeight() - 2 * pad;
        left = pad + (surface.getWidth() - surface.getHeight()) / 2;
    }

    private Game5DrawFigure.DrawableFigure figure() throws Exception {
        return (Game5DrawFigure.DrawableFigure) current.get(game);
    }

    /** Traces the first n points of the figure in one stroke. */
    private void trace(List<Point> points, int n) {
        for (int i = 0; i < n; i++) {
            Point p = points.get(i);
            // The event time i keeps the events in order; the first is DOWN and the rest MOVE,
            // each point scaled by size / 10 from the grid's top-left corner.
            surface.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    left + Math.round(p.x * size / 10f), pad + Math.round(p.y * size / 10f), 0));
        }
        // The UP closes the stroke, so a later trace starts a new one; idle() then runs whatever
        // the game posted.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, n, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void tracingAllPointsNamesTheFigureAndBringsANewOne() throws Exception {
        // the figure's 0..10 grid lies where the points are: the picture (10 units) is imageSize wide at the offsets
        float[] m = new float[9];
        figure.getImageMatrix().getValues(m);
        Drawable shown = figure.getDrawable();
        // The drawable's intrinsic size times the scale must equal size within one pixel, allowing
        // for rounding.
        assertEquals(size, m[Matrix.MSCALE_X] * shown.getIntrinsicWidth(), 1);
        assertEquals(size, m[Matrix.MSCALE_Y] * shown.getIntrinsicHeight(), 1);
        // View padding plus matrix translation is the picture's on-screen origin, which must match
        // the origin trace() uses.
        assertEquals(left, figure.getPaddingLeft() + m[Matrix.MTRANS_X], 1);
        assertEquals(pad, figure.getPaddingTop() + m[Matrix.MTRANS_Y], 1);

        Game5DrawFigure.DrawableFigure f = figure();
        // soundId is private, so it is read by reflection to know which sound naming the figure
        // should play.
        Field s = Game5DrawFigure.DrawableFigure.class.getDeclaredField("soundId");
        s.setAccessible(true);
        trace(f.points, f.points.size());
        assertEquals(sound(s.getInt(f)), lastSound());
        // At 1499 ms the same figure object is still current; one more millisecond swaps it, so
        // the delay is exactly 1500 ms.
        idleFor(1499);
        assertSame(f, figure());
        idleFor(1);
        assertNotSame(f, figure());
        assertNotSame(shown, figure.getDrawable());
    }

    @Test
    public void partialTraceDoesNotNameTheFigureUntilTheLastPointIsCovered() throws Exception {
        Game5DrawFigure.DrawableFigure f = figure();
        // The number of sounds played before the partial trace, used to show that nothing new is
        // spoken.
        int n = played.size();
        int last = f.points.size() - 1;
        // Traces every point but the last, in one stroke.
        trace(f.points, last);
        idleFor(2000);
        assertEquals(n, played.size());
        assertSame(f, figure());
        // the missing point in a later stroke completes it
        trace(f.points.subList(last, last + 1), 1);
        // Exactly one new sound is played once the last point is covered.
        assertEquals(n + 1, played.size());
    }
}
