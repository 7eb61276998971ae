/*
 * Builds a four-column shape-matching round on top of the halves game. Each round draws four
 * random shapes from a ten-entry pool. Each plain outline in the top row is paired with a coloured
 * copy in the bottom row, and each copy takes its own colour from a shuffled palette. The parent's
 * layout, shuffling and drag flow are reused, with these changes: only bottom-row pieces react to
 * touch, only top-row cells accept drops, and a custom drag controller accepts a drop only on the
 * other half of the same figure. A background strip is also sized behind the top row when the game
 * is created.
 */
package com.meldaro.kids.forms.games;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.drag.DragController;
import com.meldaro.kids.forms.drag.DragSource;
import com.meldaro.kids.forms.drag.DropTarget;
import com.meldaro.kids.forms.drag.HalfsImageView;
import com.meldaro.kids.forms.drag.MyAbsoluteLayout;
import com.meldaro.kids.forms.entities.ShapeWithSound;
import com.meldaro.kids.forms.utils.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Game3Puzzle extends Game4Halves {
    private static final float IMAGE_PROPORTION = 0.7f;
    private static final float BACKGROUND_PROPORTION = 0.8f;
    private final Random random = new Random();
    /**
     * Pool of ten shapes; createObjects shuffles it in place and uses the first four, and several
     * shapes share one name sound.
     */
    private final List<ShapeWithSound> allShapes = Arrays.asList(
            new ShapeWithSound(R.raw.figure_circle_1, R.raw.sound_circle),
            new ShapeWithSound(R.raw.figure_oval_1, R.raw.sound_oval),
            new ShapeWithSound(R.raw.figure_oval_2, R.raw.sound_oval),
            new ShapeWithSound(R.raw.figure_rectangle_1, R.raw.sound_rectangle),
            new ShapeWithSound(R.raw.figure_rectangle_2, R.raw.sound_rectangle),
            new ShapeWithSound(R.raw.figure_romb_1, R.raw.sound_romb),
            new ShapeWithSound(R.raw.figure_romb_2, R.raw.sound_romb),
            new ShapeWithSound(R.raw.figure_square_1, R.raw.sound_kvadrat),
            new ShapeWithSound(R.raw.figure_star_1, R.raw.sound_star),
            new ShapeWithSound(R.raw.figure_star_2, R.raw.sound_star));

    /**
     * Working copy of the palette for one round, refilled and reshuffled in createObjects and then
     * drained one colour per figure by getColorDrawable, so the palette must hold at least four
     * colours.
     */
    private final List<Integer> roundColors = new ArrayList<>();
    private ImageView background;

    @Override
    protected void onGameCreated() {
        // CompositeFigure keeps the game and the completion counter in static fields, so both are
        // rebound to this activity and zeroed here.
        CompositeFigure.setGame(this);
        CompositeFigure.reset();
        setBackgroundSize();
    }

    /**
     * Spans three full columns plus 80% of the fourth, centred across the screen and vertically
     * inside the top cell. With cellWidth 300 and cellHeight 400 (a 1200x800 screen, four
     * columns), the height is 320 and the width 900 + 240 = 1140, at top 40 and left (1200 - 1140)
     * / 2 = 30.
     */
    private void setBackgroundSize() {
        float childHeight = cellHeight * BACKGROUND_PROPORTION;
        float childWidth = (cellWidth * (getNumHorizontal() - 1)) + (cellWidth * BACKGROUND_PROPORTION);
        float childTop = (cellHeight - childHeight) / 2f;
        float childLeft = (cellWidth * getNumHorizontal() - childWidth) / 2f;
        MyAbsoluteLayout.LayoutParams layoutParams = new MyAbsoluteLayout.LayoutParams(
                Math.round(childWidth), Math.round(childHeight), Math.round(childLeft), Math.round(childTop));
        background.setLayoutParams(layoutParams);
    }

    @Override
    protected void initViews() {
        // Looked up here so setBackgroundSize has a view to resize; that method also needs
        // cellWidth and cellHeight, which the parent's initViews computes.
        background = findViewById(R.id.puzzle_background);
        super.initViews();
    }

    @Override
    protected void createObjects() {
        figures.clear();
        roundColors.clear();
        roundColors.addAll(Arrays.asList(Config.Colors.ALL_COLORS));
        Collections.shuffle(roundColors);
        Collections.shuffle(allShapes);
        ShapeWithSound shapeA = allShapes.get(0);
        ShapeWithSound shapeB = allShapes.get(1);
        ShapeWithSound shapeC = allShapes.get(2);
        ShapeWithSound shapeD = allShapes.get(3);
        // Each call removes a different colour from roundColors, so the four figures never share a
        // colour in one round.
        Drawable colorA = getColorDrawable(shapeA);
        Drawable colorB = getColorDrawable(shapeB);
        Drawable colorC = getColorDrawable(shapeC);
        Drawable colorD = getColorDrawable(shapeD);
        // Upper views shape_N hold the plain outline and bottom views figure_N the coloured piece;
        // generateRound later reorders the bottom row.
        figures.add(createCompositeFigure(shapeA, colorA, R.id.shape_1, R.id.figure_1));
        figures.add(createCompositeFigure(shapeB, colorB, R.id.shape_2, R.id.figure_2));
        figures.add(createCompositeFigure(shapeC, colorC, R.id.shape_3, R.id.figure_3));
        figures.add(createCompositeFigure(shapeD, colorD, R.id.shape_4, R.id.figure_4));
    }

    protected CompositeFigure createCompositeFigure(ShapeWithSound shape, Drawable colorDrawable, int upperViewId, int bottomViewId) {
        // The coloured drawable serves both as the finished result and as the bottom half, while
        // the upper half is the uncoloured outline; the wavy flag is off.
        CompositeFigure figure = new CompositeFigure(colorDrawable, getImageDrawableFromSVG(shape), colorDrawable, false, shape.soundId);
        HalfsImageView upperView = findViewById(upperViewId);
        figure.setUpperView(upperView);
        HalfsImageView bottomView = findViewById(bottomViewId);
        figure.setBottomView(bottomView);
        setSoftwareLayerType(upperView);
        setSoftwareLayerType(bottomView);
        return figure;
    }

    private Drawable getImageDrawableFromSVG(ShapeWithSound shape) {
        return getImageDrawableFromSVG(shape.imageId);
    }

    private Drawable getColorDrawable(ShapeWithSound shape) {
        return getImageDrawableFromSVG(shape.imageId, roundColors.remove(0).intValue());
    }

    @Override
    protected void setTouchListeners(HalfsImageView upperView, HalfsImageView bottomView) {
        // Only the bottom, coloured pieces can be picked up; the outlines stay in place as
        // targets.
        bottomView.setOnTouchListener(this);
    }

    @Override
    protected DragController createDragController() {
        return new DragController(this) {
            // Figure being dragged, taken from dragInfo at drag start and cleared at drag end;
            // while it is null, isValidTarget rejects every target.
            private CompositeFigure figure;

            @Override
            public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
                figure = (CompositeFigure) dragInfo;
                super.startDrag(v, source, dragInfo, dragAction);
            }

            @Override
            protected void endDrag() {
                figure = null;
                super.endDrag();
            }

            @Override
            protected boolean isValidTarget(DropTarget target) {
                if (figure == null)
                    return false;
                // A drop counts only when it goes from one half of the dragged figure to its own
                // other half, in either direction, so a coloured piece fits only its matching
                // outline.
                return (mOriginator.equals(figure.half1View) && target.equals(figure.half2View))
                        || (mOriginator.equals(figure.half2View) && target.equals(figure.half1View));
            }
        };
    }

    @Override
    protected int getContentView() {
        return R.layout.game_3_puzzle;
    }

    @Override
    protected int getGameIntro() {
        return R.raw.intro_game_3_puzzle;
    }

    @Override
    protected float getImageProportion() {
        return IMAGE_PROPORTION;
    }

    @Override
    protected int getNumHorizontal() {
        // Four columns instead of the parent's three; this value also sets the cell width, the
        // number of figures per round and the completion count in CompositeFigure.
        return 4;
    }

    @Override
    protected boolean isDropTarget(int i, int j) {
        // Row 0 holds the upper views, so only the outlines accept drops.
        return j == 0;
    }
}
