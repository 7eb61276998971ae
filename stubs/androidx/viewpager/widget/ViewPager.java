// Small stand-in for the paging library that can't be had here: shows only the adapter's current
// page, full size; a horizontal swipe moves one page and then reports SCROLL_STATE_IDLE.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final int touchSlop;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    /** The shown page's object (null before the first page is made) and its position. */
    private Object page;
    private int pagePosition;
    /** Where the current gesture went down; NaN once it has turned a page. */
    private float downX = Float.NaN;
    private float downY;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (page != null) {
            this.adapter.destroyItem(this, pagePosition, page);
            page = null;
        }
        this.adapter = adapter;
        current = 0;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows the page at once (no animation here); onPageSelected only when the page changes. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    /** Makes the current page if it isn't the shown one, then drops the old one. */
    private void populate() {
        if (adapter == null || adapter.getCount() == 0 || (page != null && pagePosition == current)) {
            return;
        }
        Object old = page;
        int oldPosition = pagePosition;
        page = adapter.instantiateItem(this, current);
        pagePosition = current;
        if (old != null) {
            adapter.destroyItem(this, oldPosition, old);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** True once the gesture is a horizontal swipe (children then get a cancel, not a click). */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return isSwipe(ev);
            case MotionEvent.ACTION_UP:
                if (!isSwipe(ev)) {
                    return false;
                }
                // Left swipe = next page.
                int next = current + (ev.getX() < downX ? 1 : -1);
                downX = Float.NaN;
                setCurrentItem(next, true);
                if (listener != null) {
                    listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return false;
        }
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        populate();
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
