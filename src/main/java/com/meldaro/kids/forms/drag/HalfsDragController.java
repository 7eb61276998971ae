package com.meldaro.kids.forms.drag;

import android.content.Context;
import android.graphics.Rect;

import com.meldaro.kids.forms.games.Game4Halves;

/**
 * A half joins only its own other half, and only when their joining edges are close enough.
 */
public class HalfsDragController extends DragController {
    private double mMaxDistance;

    public HalfsDragController(Context context) {
        super(context);
    }

    public void setMaxDistance(double maxDistance) {
        mMaxDistance = maxDistance;
    }

    /**
     * Measures between the middles of the joining edges: the bottom of an upper half, the top of a
     * lower one.
     */
    @Override
    protected boolean isValidTarget(DropTarget target) {
        Game4Halves.CompositeFigure figure = (Game4Halves.CompositeFigure) mDragInfo;
        if (figure == null || target != figure.getSecond())
            return false;
        Rect d = draggedRect();
        Rect t = new Rect();
        target.getHitRect(t);
        int dy = (((HalfsImageView) mOriginator).isUpper ? d.bottom : d.top)
                - (((HalfsImageView) target).isUpper ? t.bottom : t.top);
        return Math.hypot(d.exactCenterX() - t.exactCenterX(), dy) <= mMaxDistance;
    }
}
