/*
 * Runs a halves-matching game on a grid with one column per figure and two rows. The top row shows
 * the first halves and the bottom row a shuffled set of second halves, and the child drags one
 * half onto its partner. During setup the code computes cell sizes from the screen, creates the
 * drag controller and collects the half views, and onGameCreated then fills a pool of fourteen
 * figures. Each generateRound draws figures from the pool, sets their drawables, shuffles the
 * bottom row, centres the views in their cells and registers drop targets. CompositeFigure ties
 * each figure's views and sound together, and its static counter triggers praise and the next
 * round once every column is completed.
 */
package com.meldaro.kids.forms.games;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.drag.DragController;
import com.meldaro.kids.forms.drag.DragLayer;
import com.meldaro.kids.forms.drag.HalfsDragController;
import com.meldaro.kids.forms.drag.HalfsImageView;
import com.meldaro.kids.forms.drag.MyAbsoluteLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Game4Halves extends AbstractGameActivity implements View.OnTouchListener {
    private static final int NUM_HORIZONTAL = 3;
    /**
     * Row 0 holds the upper halves and row 1 the bottom halves.
     */
    protected static final int NUM_VERTICAL = 2;
    private static final float IMAGE_PROPORTION = 0.6f;
    private final Random random = new Random();
    protected float cellWidth;
    protected float cellHeight;
    private DragController mDragController;
    private DragLayer mDragLayer;
    private List<HalfsImageView> allUpperViews;
    private List<HalfsImageView> allBottomViews;
    private List<CompositeFigure> allFigures;
    /**
     * Figures in play this round, one per column; startDrag searches this list to map a touched
     * view to its figure.
     */
    protected final List<CompositeFigure> figures = new ArrayList<>();
    /**
     * Pool of figures not yet used; createObjects takes from it each round and refills it from
     * allFigures once fewer than a round's worth remain.
     */
    protected final List<CompositeFigure> roundFigures = new ArrayList<>();

    /**
     * Pairs one figure's two half drawables and views with its finished drawable and name sound;
     * half1View is the upper view and half2View the bottom one, and the setters mark each view's
     * isUpper flag to match.
     */
    public static class CompositeFigure {
        public HalfsImageView half1View;
        public HalfsImageView half2View;
        public final Drawable resultDrawable;
        private final Drawable half1Drawable;
        private final Drawable half2Drawable;
        private final int soundId;
        public boolean isWaved = false;
        /**
         * Half the child last touched; getSecond derives the partner half from it.
         */
        public HalfsImageView active = null;

        /**
         * Static, so all figures share one game and one completion counter; setGame must run
         * before playName or completed, and a later game replaces them.
         */
        private static Game4Halves game;
        private static int figuresCounter;

        public CompositeFigure(Drawable resultDrawable, Drawable half1Drawable, Drawable half2Drawable, boolean withWavy, int soundId) {
            this.resultDrawable = resultDrawable;
            this.half1Drawable = half1Drawable;
            this.half2Drawable = half2Drawable;
            this.isWaved = withWavy;
            this.soundId = soundId;
        }

        public void setUpperView(HalfsImageView upperView) {
            this.half1View = upperView;
            upperView.isUpper = true;
        }

        public void setBottomView(HalfsImageView bottomView) {
            this.half2View = bottomView;
            bottomView.isUpper = false;
        }

        public static void setGame(Game4Halves aGame) {
            game = aGame;
        }

        public void setDrawables() {
            half1View.setImageDrawable(half1Drawable);
            half2View.setImageDrawable(half2Drawable);
        }

        public void setActive(HalfsImageView aView) {
            active = aView;
        }

        public HalfsImageView getActive() {
            return active;
        }

        /**
         * Returns null until a half has been made active, and otherwise the half that is not
         * active.
         */
        public HalfsImageView getSecond() {
            if (active == null)
                return null;
            return half1View.equals(active) ? half2View : half1View;
        }

        public static void reset() {
            figuresCounter = 0;
        }

        public void playName() {
            game.playSound(soundId);
        }

        /**
         * Counts completed figures. When the count reaches the column count, it schedules praise
         * after one second and roundFinished after two seconds on the drag layer, then zeroes the
         * counter so the next round starts from 0; with three columns, the third call triggers
         * both.
         */
        public static void completed() {
            figuresCounter++;
            if (figuresCounter < game.getNumHorizontal())
                return;
            game.findViewById(R.id.drag_layer).postDelayed(new Runnable() {
                @Override
                public void run() {
                    game.playGood();
                }
            }, 1000);
            game.findViewById(R.id.drag_layer).postDelayed(new Runnable() {
                @Override
                public void run() {
                    game.roundFinished();
                }
            }, 2000);
            figuresCounter = 0;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Cell sizes must exist before createDragController runs, because it derives the drag
        // distance from cellHeight.
        initDisplay();

        mDragController = createDragController();
        mDragLayer = findViewById(R.id.drag_layer);
        mDragLayer.setDragController(mDragController);

        // Four upper and four bottom views are collected, and a round binds only the first
        // getNumHorizontal views of each list.
        allUpperViews = new ArrayList<>(Arrays.asList(
                findViewById(R.id.half_1_1),
                findViewById(R.id.half_2_1),
                findViewById(R.id.half_3_1),
                findViewById(R.id.half_4_1)
        ));
        allBottomViews = new ArrayList<>(Arrays.asList(
                findViewById(R.id.half_1_2),
                findViewById(R.id.half_2_2),
                findViewById(R.id.half_3_2),
                findViewById(R.id.half_4_2)
        ));
        for (HalfsImageView imageView : allUpperViews)
            setSoftwareLayerType(imageView);
        for (HalfsImageView imageView : allBottomViews)
            setSoftwareLayerType(imageView);
    }

    protected DragController createDragController() {
        HalfsDragController dragController = new HalfsDragController(this);
        // The maximum drag distance scales with cell height: a 400-pixel cell gives 800 / 13.7 ≈
        // 58.4.
        dragController.setMaxDistance(cellHeight * 2 / 13.7);
        return dragController;
    }

    @Override
    protected void onGameCreated() {
        CompositeFigure.setGame(this);
        CompositeFigure.reset();
        // Fourteen figures, each with a finished drawable, an upper half, a bottom half, a wavy
        // flag and a name sound; several share a sound.
        allFigures = new ArrayList<>();
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_1), getImageDrawableFromSVG(R.raw.half_1_1), getImageDrawableFromSVG(R.raw.half_1_2), false, R.raw.sound_circle));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_2), getImageDrawableFromSVG(R.raw.half_2_1), getImageDrawableFromSVG(R.raw.half_2_2), true, R.raw.sound_kvadrat));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_3), getImageDrawableFromSVG(R.raw.half_3_1), getImageDrawableFromSVG(R.raw.half_3_2), false, R.raw.sound_kvadrat));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_4), getImageDrawableFromSVG(R.raw.half_4_1), getImageDrawableFromSVG(R.raw.half_4_2), true, R.raw.sound_circle));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_5), getImageDrawableFromSVG(R.raw.half_5_1), getImageDrawableFromSVG(R.raw.half_5_2), false, R.raw.sound_oval));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_6), getImageDrawableFromSVG(R.raw.half_6_1), getImageDrawableFromSVG(R.raw.half_6_2), false, R.raw.sound_romb));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_7), getImageDrawableFromSVG(R.raw.half_7_1), getImageDrawableFromSVG(R.raw.half_7_2), false, R.raw.sound_rectangle));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_8), getImageDrawableFromSVG(R.raw.half_8_1), getImageDrawableFromSVG(R.raw.half_8_2), false, R.raw.sound_star));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_9), getImageDrawableFromSVG(R.raw.half_9_1), getImageDrawableFromSVG(R.raw.half_9_2), true, R.raw.sound_star));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_10), getImageDrawableFromSVG(R.raw.half_10_1), getImageDrawableFromSVG(R.raw.half_10_2), true, R.raw.sound_oval));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_11), getImageDrawableFromSVG(R.raw.half_11_1), getImageDrawableFromSVG(R.raw.half_11_2), true, R.raw.sound_romb));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_12), getImageDrawableFromSVG(R.raw.half_12_1), getImageDrawableFromSVG(R.raw.half_12_2), true, R.raw.sound_rectangle));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_13), getImageDrawableFromSVG(R.raw.half_13_1), getImageDrawableFromSVG(R.raw.half_13_2), true, R.raw.sound_treyg));
        allFigures.add(new CompositeFigure(getImageDrawableFromSVG(R.raw.half_14), getImageDrawableFromSVG(R.raw.half_14_1), getImageDrawableFromSVG(R.raw.half_14_2), false, R.raw.sound_treyg));
        roundFigures.addAll(allFigures);
    }

    protected void createObjects() {
        figures.clear();
        // Refills once too few remain: with 14 figures and 3 per round, the pool goes 14, 11, 8,
        // 5, 2, and the fifth round refills it before drawing.
        if (roundFigures.size() < getNumHorizontal()) {
            roundFigures.clear();
            roundFigures.addAll(allFigures);
        }
        Collections.shuffle(roundFigures);
        for (int i = 0; i < getNumHorizontal(); i++) {
            // Each drawn figure is rebound to column i's upper and bottom views, which also sets
            // those views' isUpper flags.
            CompositeFigure figure = roundFigures.remove(i);
            figure.setUpperView(allUpperViews.get(i));
            figure.setBottomView(allBottomViews.get(i));
            figures.add(figure);
        }
    }

    private void initDisplay() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float deviceHeight = metrics.heightPixels;
        float deviceWidth = metrics.widthPixels;
        // The screen is split evenly, into getNumHorizontal columns and NUM_VERTICAL rows, so a
        // subclass override changes the width; a 1080x720 screen with three columns gives 360 by
        // 360 cells.
        cellWidth = deviceWidth / getNumHorizontal();
        cellHeight = deviceHeight / NUM_VERTICAL;
    }

    @Override
    public void generateRound() {
        createObjects();
        // Drop targets from the previous round are cleared before setInitialPosition registers the
        // new ones.
        mDragController.removeAllDropTargets();
        HalfsImageView[][] cells = new HalfsImageView[getNumHorizontal()][NUM_VERTICAL];

        //setDrawables
        List<HalfsImageView> upperViews = new ArrayList<>();
        List<HalfsImageView> bottomViews = new ArrayList<>();
        List<HalfsImageView> remainingViews = new ArrayList<>();

        // Each figure already owns its views, so this shuffle only changes which column each
        // figure's upper half lands in.
        Collections.shuffle(figures);

        for (CompositeFigure figure : figures) {
            // Drawables must be set before layout, because setLayoutParamsForView sizes each view
            // from its drawable's intrinsic size.
            figure.setDrawables();
            upperViews.add(figure.half1View);
            remainingViews.add(figure.half2View);
        }
        for (CompositeFigure figure : figures) {
            // Picks a random remaining bottom half for this column and draws again while it is the
            // figure's own partner, unless it is the only one left, so the last column can still
            // get its matching half. For figures A, B and C, the first column gets the bottom half
            // of B or C.
            HalfsImageView bottomView = remainingViews.get(random.nextInt(remainingViews.size()));
            while (figure.half2View.equals(bottomView) && remainingViews.size() != 1)
                bottomView = remainingViews.get(random.nextInt(remainingViews.size()));
            remainingViews.remove(bottomView);
            bottomViews.add(bottomView);
        }

        for (int i = 0; i < getNumHorizontal(); i++) {
            HalfsImageView upper = upperViews.get(i);
            HalfsImageView bottom = bottomViews.get(i);
            setTouchListeners(upper, bottom);
            // Column i: row 0 is the upper half, row 1 the bottom half placed below it.
            cells[i] = new HalfsImageView[]{upper, bottom};
        }
        setInitialPosition(cells);
    }

    /**
     * Both halves are draggable here; subclasses can restrict which views react.
     */
    protected void setTouchListeners(HalfsImageView upperView, HalfsImageView bottomView) {
        upperView.setOnTouchListener(this);
        bottomView.setOnTouchListener(this);
    }

    /**
     * Every view gets a box of getImageProportion times the cell size, placed at its cell's
     * origin; isDropTarget decides which cells accept drops.
     */
    private void setInitialPosition(HalfsImageView[][] cells) {
        float width = cellWidth * getImageProportion();
        float height = cellHeight * getImageProportion();
        for (int i = 0; i < getNumHorizontal(); i++) {
            for (int j=0; j < NUM_VERTICAL; j++) {
                HalfsImageView imageView = cells[i][j];
                float left = cellWidth * i;
                float top = cellHeight * j;
                setLayoutParamsForView(imageView, width, height, left, top);
                if (isDropTarget(i, j))
                    mDragController.addDropTarget(imageView);
            }
        }
    }

    /**
     * Fits the drawable's aspect ratio inside the width-by-height box, centres the result in a
     * cell and offsets it by the cell origin. Example: a 400x300 cell gives a 240x180 box, and a
     * 100x50 drawable has ratios 0.417 and 0.278. The width ratio wins, so the view is 240x120 at
     * left 80 and top 90 within the cell. The view must already hold a drawable.
     */
    private void setLayoutParamsForView(ImageView imageView, float width, float height, float drawableLeft, float drawableTop) {
        float drawableHeight = imageView.getDrawable().getIntrinsicHeight();
        float drawableWidth = imageView.getDrawable().getIntrinsicWidth();
        float widthProportion = drawableWidth/width;
        float heightProportion = drawableHeight/height;
        float childTop, childLeft, childWidth, childHeight;
        if (widthProportion > heightProportion) {
            childWidth = width;
            childHeight = drawableHeight / widthProportion;
            childLeft = (cellWidth - childWidth) / 2f;
            childTop = (cellHeight - childHeight) / 2f;
        } else if (widthProportion < heightProportion) {
            childHeight = height;
            childWidth = drawableWidth / heightProportion;
            childLeft = (cellWidth - childWidth) / 2f;
            childTop = (cellHeight - childHeight) / 2f;
        } else {
            childWidth = width;
            childHeight = height;
            childLeft = (cellWidth - childWidth) / 2f;
            childTop = (cellHeight - childHeight) / 2f;
        }
        childLeft += drawableLeft;
        childTop += drawableTop;
        MyAbsoluteLayout.LayoutParams layoutParams = new MyAbsoluteLayout.LayoutParams(
                Math.round(childWidth), Math.round(childHeight), Math.round(childLeft), Math.round(childTop));
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press starts a drag; every other event returns false.
        return event.getAction() == MotionEvent.ACTION_DOWN && startDrag(v);
    }

    /**
     * Finds the figure that owns the touched view, marks that half active and passes the figure to
     * the drag controller as drag info, or passes null if no figure matches. The touch is always
     * reported as handled.
     */
    public boolean startDrag(View v) {
        CompositeFigure figureToDrag = null;
        for (CompositeFigure figure : figures) {
            if (figure.half1View.equals(v)) {
                figure.setActive(figure.half1View);
                figureToDrag = figure;
                break;
            }
            if (figure.half2View.equals(v)) {
                figure.setActive(figure.half2View);
                figureToDrag = figure;
                break;
            }

        }
        mDragController.startDrag(v, mDragLayer, figureToDrag, DragController.DRAG_ACTION_MOVE);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.game_4_halfs;
    }

    @Override
    protected int getGameIntro() {
        return R.raw.intro_game_4_halves;
    }

    protected int getNumHorizontal() {
        return NUM_HORIZONTAL;
    }

    protected float getImageProportion() {
        return IMAGE_PROPORTION;
    }

    /**
     * Default: every cell in both rows accepts drops.
     */
    protected boolean isDropTarget(int i, int j) {
        return true;
    }
}
