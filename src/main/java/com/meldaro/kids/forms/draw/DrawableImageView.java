/*
 * Paints touch strokes as filled circles into an off-screen bitmap and ends a round once the
 * strokes have covered every target point. setPoints stores targets in grid coordinates, and
 * onSizeChanged, or setPoints after sizing, maps them into view pixels and clears the bitmap to
 * white. Each touch sample draws a circle and removes targets inside its bounding square; when
 * none remain, win stops further checks and tells the game the round is over. setGame must be
 * called before a round can end, and setPoints clears stop for the next round.
 */
package com.meldaro.kids.forms.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.entities.Point;
import com.meldaro.kids.forms.games.AbstractGameActivity;
import com.meldaro.kids.forms.utils.AppUtils;
import com.meldaro.kids.forms.utils.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawableImageView extends ImageView {

    /**
     * Receives roundFinished when the last target is covered.
     */
    private AbstractGameActivity game;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private final Rect mRect = new Rect();

    private final Paint mPaint;

    private int mCurX;
    private int mCurY;
    /**
     * True only for DOWN and MOVE, so an UP sample reaches drawPoint but paints nothing.
     */
    private boolean mCurDown;
    /**
     * Brush radius in pixels: 25 by default, set to 15 once the view is narrower than 800 px and
     * never raised again.
     */
    private int mCurWidth = 25;

    /**
     * Targets in view pixels, removed as strokes cover them; originalPoints keeps the grid
     * coordinates so they can be remapped after a resize.
     */
    private final List<Point> recalculatedPoints = new ArrayList<Point>();
    private final List<Point> originalPoints = new ArrayList<Point>();

    int offsetX;
    int offsetY;
    int padding;
    int imageSize;

    private int paintColor = Color.GREEN;

    /**
     * Set on win and cleared by setPoints; while set, strokes still paint but no targets are
     * checked.
     */
    private volatile boolean stop;

    public DrawableImageView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // -1 means the view has not been sized yet. setPoints checks imageSize against it.
        offsetX = -1;
        offsetY = -1;
        padding = -1;
        imageSize = -1;
        stop = false;
    }

    public DrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        offsetX = -1;
        offsetY = -1;
        padding = -1;
        imageSize = -1;
        stop = false;
    }

    public DrawableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        offsetX = -1;
        offsetY = -1;
        padding = -1;
        imageSize = -1;
        stop = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        final int figure_padding = getResources().getDimensionPixelSize(R.dimen.draw_the_figure_padding);
        offsetX = figure_padding * 4;
        offsetY = figure_padding;
        // The figure fills a square of side h minus twice the padding dimension, centred
        // horizontally. With w=1000, h=600 and a dimension of 20, imageSize is 560 and padding is
        // 200.
        imageSize = h - figure_padding * 2;
        padding = (w - h) / 2;
        recalculatePoints();

        // A new bitmap is made on every size change, so earlier strokes are lost; RGB_565 stores
        // no alpha.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        Rect bigRect = new Rect(0, 0, w, h);
        canvas.drawBitmap(bitmap, bigRect.left, bigRect.top, null);
        mBitmap = bitmap;
        mCanvas = canvas;

        redrawPoints();
    }

    private void redrawPoints() {
        // Fills the whole bitmap with opaque white, erasing strokes, and invalidate repaints the
        // view.
        mPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        mCanvas.drawPaint(mPaint);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is null until the first onSizeChanged, so nothing is drawn before then.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        mCurDown = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        final int N = event.getHistorySize();
        // Positions batched into a MOVE event are drawn first, oldest first, so each gets its own
        // circle before the current position.
        for (int i = 0; i < N; i++) {
            drawPoint(event.getHistoricalX(i), event.getHistoricalY(i),
                    event.getHistoricalSize(i));
        }
        drawPoint(event.getX(), event.getY(), event.getSize());
        return true;
    }

    private void drawPoint(float x, float y, float pressure) {
        mCurX = (int) x;
        mCurY = (int) y;
        if (getWidth() < 800) {
            mCurWidth = 15;
        }

        if (mCurWidth < 1) mCurWidth = 1;
        if (mCurDown) {
            mPaint.setColor(paintColor);
            mCanvas.drawCircle(mCurX, mCurY, mCurWidth, mPaint);
            // The circle's bounds plus a 2 px margin: at (100,100) with radius 15 this is 83..117
            // on both axes; it is the hit area for targets and the dirty area repainted.
            mRect.set(mCurX - mCurWidth - 2, mCurY - mCurWidth - 2,
                    mCurX + mCurWidth + 2, mCurY + mCurWidth + 2);
            if (!stop) {
                checkPoints();
            }
            invalidate(mRect);
        }
    }

    private void checkPoints() {
        // With an empty target list, the first painted sample reaches win at once.
        final Iterator<Point> iterator = recalculatedPoints.iterator();
        while (iterator.hasNext()) {
            final Point point = iterator.next();
            // Rect.contains includes the left and top edges and excludes the right and bottom
            // ones.
            if (mRect.contains(Math.round(point.x), Math.round(point.y))) {
                iterator.remove();
            }
        }
        // The stroke that covers the last point wins.
        if (recalculatedPoints.isEmpty()) {
            win();
        }
    }

    private void win() {
        // stop is set before notifying, so later samples in the same event skip the check and the
        // round ends once.
        stop = true;
        game.roundFinished();
    }

    public void setPoints(List<Point> points) {
        originalPoints.clear();
        originalPoints.addAll(points);
        // Before the first onSizeChanged, mCanvas is null and the offsets are -1, so mapping and
        // clearing wait until sizing.
        if (imageSize != -1) {//so it was already drawn
            recalculatePoints();
            redrawPoints();
        }
        // Cleared even before sizing, so the new round is checked as soon as strokes arrive.
        stop = false;
    }

    private void recalculatePoints() {
        recalculatedPoints.clear();
        for (Point point : originalPoints) {
            // Source coordinates are on a 0..10 grid scaled to imageSize: x=5 with imageSize 560
            // becomes 280 before the offsets are added.
            recalculatedPoints.add(new Point(offsetY + padding + Math.round((point.x * imageSize) / Config.Points.GRID_SIZE), offsetY + Math.round((point.y * imageSize) / Config.Points.GRID_SIZE)));
        }
    }

    public void setGame(AbstractGameActivity game) {
        this.game = game;
    }

    /**
     * Retries until the random color differs from the given one, stores it as the brush color and
     * returns it to the caller.
     */
    public int generateAndSetPaintColor(int color) {
        do {
            paintColor = AppUtils.getRandomColor();
        } while (paintColor == color);
        return paintColor;
    }
}
