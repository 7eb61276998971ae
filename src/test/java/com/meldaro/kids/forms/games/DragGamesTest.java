/*
 * Plays the two drag games with real touch events sent through their DragLayer. In the halves game
 * each figure's first half is dropped just above its second half; the tests check the join shows
 * the whole figure and plays its name, that drops on the wrong half, too far off or on nothing
 * snap back (with a bad phrase when a target was touched), and when the round resets. The puzzle
 * test drags pieces into outlines, one wrong and four right. A figure's private sound id is read
 * by reflection to match it against played.
 */
package com.meldaro.kids.forms.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.drag.HalfsImageView;
import com.meldaro.kids.forms.drag.MyAbsoluteLayout.LayoutParams;
import com.meldaro.kids.forms.games.Game4Halves.CompositeFigure;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DragGamesTest extends AppTest {

    /** Drags v through its DragLayer so that its top left lands at onto's top left plus dx, dy. */
    private static void drag(View v, View onto, int dx, int dy) {
        View layer = (View) v.getParent();
        // The finger starts 5 px inside v's top left, in the layer's coordinates, which is the
        // frame DragController works in.
        float x = v.getLeft() + 5, y = v.getTop() + 5;
        // Turns the wanted offset from onto into a move of the finger: with v at left 100, onto at
        // 400 and dx 15, the finger moves 315, so v's left ends at 415.
        dx += onto.getLeft() - v.getLeft();
        dy += onto.getTop() - v.getTop();
        // DOWN, a MOVE halfway and UP at the end; the view moves with the finger, so the same
        // shift lands on its layout x/y.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx / 2f, y + dy / 2f, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Runs what the drop posted to the main looper.
        idle();
    }

    private long name(CompositeFigure f) throws Exception {
        // soundId is private, so it is read by reflection.
        Field s = CompositeFigure.class.getDeclaredField("soundId");
        s.setAccessible(true);
        return sound(s.getInt(f));
    }

    private boolean isBad(long sound) {
        for (int id : new int[]{R.raw.bad_be_attantive, R.raw.bad_no, R.raw.bad_think_again, R.raw.bad_try_again, R.raw.bad_wrong})
            if (sound(id) == sound)
                return true;
        return false;
    }

    @Test
    public void halvesJoinedAtTheirEdgesAreNamedAndThreeEndTheRound() throws Exception {
        Game4Halves g = start(Game4Halves.class);
        for (CompositeFigure f : g.figures) {
            // a little off, as a child drops it: 10 px overlap, 15 px aside
            drag(f.half1View, f.half2View, 15, 10 - f.half1View.getHeight());
            assertSame(f.resultDrawable, f.half2View.getDrawable());
            assertNull(f.half1View.getDrawable());
            assertEquals(name(f), lastSound());
        }
        // 1999 ms after the last join the joined figure still shows; 1 ms more and the round is
        // new.
        idleFor(1999);
        assertSame(g.figures.get(0).resultDrawable, g.figures.get(0).half2View.getDrawable());
        idleFor(1);
        Set<Integer> upper = new HashSet<>(), lower = new HashSet<>();
        for (CompositeFigure f : g.figures) {
            for (HalfsImageView v : new HalfsImageView[]{f.half1View, f.half2View}) {
                assertNotNull(v.getDrawable());
                assertNotSame(f.resultDrawable, v.getDrawable());
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                // centred in a cell of a 3 x 2 grid over the 800 x 480 screen
                float col = (lp.x + lp.width / 2f) / (800 / 3f), row = (lp.y + lp.height / 2f) / 240;
                assertEquals(Math.floor(col) + 0.5, col, 0.01);
                assertEquals(v.isUpper ? 0.5 : 1.5, row, 0.01);
                (v.isUpper ? upper : lower).add((int) col);
            }
        }
        // Three distinct columns in each row: one upper and one lower half per column.
        assertEquals(3, upper.size());
        assertEquals(3, lower.size());
    }

    @Test
    public void halfOnWrongTargetOrTooFarOffOrNowhereGoesBack() {
        Game4Halves g = start(Game4Halves.class);
        CompositeFigure a = g.figures.get(0), b = g.figures.get(1);
        LayoutParams lp = (LayoutParams) a.half1View.getLayoutParams();
        int x = lp.x, y = lp.y, h = a.half1View.getHeight();
        Drawable half = a.half1View.getDrawable();
        for (HalfsImageView onto : new HalfsImageView[]{b.half2View, a.half2View, a.half1View}) {
            played.clear();
            // the other figure's half; own half 100 px aside (touching, beyond maxDistance); empty space
            drag(a.half1View, onto, onto == a.half2View ? 100 : 0, onto == a.half1View ? 60 : -h);
            assertEquals(x, lp.x);
            assertEquals(y, lp.y);
            assertSame(half, a.half1View.getDrawable());
            assertNotSame(a.resultDrawable, onto.getDrawable());
            // A bad phrase is expected for the two cases that touched another half, and no sound
            // in the last one.
            assertEquals(onto != a.half1View, !played.isEmpty() && isBad(lastSound()));
        }
    }

    @Test
    public void puzzleEndsRoundWhenFourPiecesFillTheirOwnOutlines() throws Exception {
        // a join left over in the halves game must not count in the puzzle
        CompositeFigure half = start(Game4Halves.class).figures.get(0);
        drag(half.half1View, half.half2View, 0, -half.half1View.getHeight());
        Game3Puzzle g = start(Game3Puzzle.class);
        List<CompositeFigure> figures = new ArrayList<>(g.figures);
        CompositeFigure a = figures.get(0), b = figures.get(1);
        Drawable outline = b.half1View.getDrawable();
        // a's piece in b's outline is a wrong target: bad phrase, the outline stays, and the piece
        // comes back.
        drag(a.half2View, b.half1View, 0, 0);
        assertTrue(isBad(lastSound()));
        assertSame(outline, b.half1View.getDrawable());
        assertNotNull(a.half2View.getDrawable());
        for (int i = 0; i < 4; i++) {
            CompositeFigure f = figures.get(i);
            drag(f.half2View, f.half1View, 0, 0);
            assertNull(f.half2View.getDrawable());
            assertEquals(name(f), lastSound());
            // After the first three joins 2000 ms pass with the figure still joined; only the
            // fourth join resets the round, at exactly 2000 ms.
            idleFor(i < 3 ? 2000 : 1999);
            assertSame(f.resultDrawable, f.half1View.getDrawable());
        }
        idleFor(1);
        for (CompositeFigure f : g.figures) {
            assertNotNull(f.half2View.getDrawable());
            assertNotSame(f.resultDrawable, f.half1View.getDrawable());
        }
    }
}
