package com.meldaro.kids.forms.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.forms.games.Game4Halves;

/**
 * One half of a figure (or a puzzle piece or outline), placed in a DragLayer.
 */
public class HalfsImageView extends ImageView implements DropTarget {
    public boolean isUpper;

    public HalfsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Joins the figure: this view shows it whole, the dragged half empties, and neither can be
     * dragged again until the next round sets new listeners.
     */
    @Override
    public void onDrop(View dragged, Object dragInfo) {
        Game4Halves.CompositeFigure figure = (Game4Halves.CompositeFigure) dragInfo;
        // Emptied first: the puzzle shows the same Drawable here, and removing it from the old
        // view afterwards would clear its callback.
        ((ImageView) dragged).setImageDrawable(null);
        setImageDrawable(figure.resultDrawable);
        dragged.setOnTouchListener(null);
        setOnTouchListener(null);
        figure.playName();
        Game4Halves.CompositeFigure.completed();
    }
}
