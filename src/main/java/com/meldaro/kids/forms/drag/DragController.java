package com.meldaro.kids.forms.drag;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.meldaro.kids.forms.games.AbstractGameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a child of the DragLayer with the finger and, on release, drops it on a registered target.
 * The context must be the game activity (for its bad phrase).
 */
public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;
    private final Context mContext;
    private final List<DropTarget> mDropTargets = new ArrayList<>();
    protected View mOriginator;
    protected Object mDragInfo;
    private boolean mDragging;
    private float mDownX = Float.NaN;
    private float mDownY = Float.NaN;
    /**
     * Finger position minus the view's layout x/y; NaN until known.
     */
    private float mOffsetX;
    private float mOffsetY;
    private int mStartX;
    private int mStartY;

    public DragController(Context context) {
        mContext = context;
    }

    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
        MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) v.getLayoutParams();
        mOriginator = v;
        mDragInfo = dragInfo;
        mDragging = true;
        mStartX = lp.x;
        mStartY = lp.y;
        // Without a DOWN seen by the layer, the first event the layer passes on sets the offset.
        mOffsetX = mDownX - lp.x;
        mOffsetY = mDownY - lp.y;
    }

    protected void endDrag() {
        mDragging = false;
        mOriginator = null;
        mDragInfo = null;
    }

    /**
     * Base rule: every target accepts.
     */
    protected boolean isValidTarget(DropTarget target) {
        return true;
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeAllDropTargets() {
        mDropTargets.clear();
    }

    void setDownPoint(float x, float y) {
        mDownX = x;
        mDownY = y;
    }

    boolean isDragging() {
        return mDragging;
    }

    /**
     * Takes the layer's events (its coordinates) while dragging.
     */
    boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging)
            return false;
        MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) mOriginator.getLayoutParams();
        if (Float.isNaN(mOffsetX)) {
            mOffsetX = ev.getX() - lp.x;
            mOffsetY = ev.getY() - lp.y;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            moveTo(mStartX, mStartY);
            endDrag();
            return true;
        }
        moveTo(Math.round(ev.getX() - mOffsetX), Math.round(ev.getY() - mOffsetY));
        if (action == MotionEvent.ACTION_UP)
            drop();
        return true;
    }

    private void moveTo(int x, int y) {
        MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) mOriginator.getLayoutParams();
        lp.x = x;
        lp.y = y;
        mOriginator.requestLayout();
    }

    /**
     * The dragged view's rectangle in the layer, from its layout params (a layout may not have run
     * since the last move).
     */
    Rect draggedRect() {
        MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) mOriginator.getLayoutParams();
        View layer = (View) mOriginator.getParent();
        Rect r = new Rect();
        mOriginator.getHitRect(r);
        r.offsetTo(layer.getPaddingLeft() + lp.x, layer.getPaddingTop() + lp.y);
        return r;
    }

    /**
     * Joins on the first touching target that is valid; else goes back, with the bad phrase if it
     * touched any target. Edges that only touch count, so halves placed edge to edge join.
     */
    private void drop() {
        Rect d = draggedRect();
        Rect t = new Rect();
        DropTarget valid = null;
        boolean touched = false;
        for (DropTarget target : mDropTargets) {
            if (target == mOriginator)
                continue;
            target.getHitRect(t);
            if (t.left > d.right || d.left > t.right || t.top > d.bottom || d.top > t.bottom)
                continue;
            touched = true;
            if (isValidTarget(target)) {
                valid = target;
                break;
            }
        }
        moveTo(mStartX, mStartY);
        if (valid != null)
            valid.onDrop(mOriginator, mDragInfo);
        else if (touched)
            ((AbstractGameActivity) mContext).playBad();
        endDrag();
    }
}
