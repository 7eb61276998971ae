package com.meldaro.kids.forms.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Holds the draggable views. While a drag runs, its touch events go to the DragController.
 */
public class DragLayer extends MyAbsoluteLayout implements DragSource {
    private DragController mDragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        mDragController = controller;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A drag started by a child's listener during this DOWN learns where the finger is, in
        // this layer's coordinates (the child sees the same event shifted to its own).
        boolean down = mDragController != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (down)
            mDragController.setDownPoint(ev.getX(), ev.getY());
        boolean handled = super.dispatchTouchEvent(ev);
        if (down)
            mDragController.setDownPoint(Float.NaN, Float.NaN);
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event that takes over from the child is not passed to onTouchEvent, so it is used here.
        return mDragController != null && mDragController.isDragging() && mDragController.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDragController != null && mDragController.onTouchEvent(ev);
    }
}
