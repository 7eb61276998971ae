package com.meldaro.kids.forms.drag;

import android.graphics.Rect;
import android.view.View;

/**
 * A view that dragged views can be dropped on.
 */
public interface DropTarget {
    /**
     * The target's rectangle in the DragLayer (View's own method).
     */
    void getHitRect(Rect outRect);

    /**
     * Called for a valid drop; dragInfo is the object given to DragController.startDrag.
     */
    void onDrop(View dragged, Object dragInfo);
}
