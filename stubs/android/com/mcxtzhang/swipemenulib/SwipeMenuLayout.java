// Stand-in for SwipeMenuLayout (com.mcxtzhang.swipemenulib), a swipe-to-reveal row menu not served
// by the registries here: an own ViewGroup with the members the app calls.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * A row whose first child is the content, as wide as the row, and whose other children are the
 * menu, laid out beside it off screen: on the right with left swipe (the default), else on the
 * left. Dragging sideways slides the menu in; on release the row opens when dragged past half the
 * menu (or flung), else it closes. A tap on the content of an open row only closes it. In iOS mode
 * at most one row is open: opening one closes the other, and touching another row while one is
 * open only closes that one.
 */
public class SwipeMenuLayout extends ViewGroup {
    private static SwipeMenuLayout openRow = null;

    private boolean ios = true;
    private boolean leftSwipe = true;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker = null;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging = false;
    private boolean blocked = false;
    private int menuWidth = 0;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute set goes only to ViewGroup: this stub reads no swipeEnable, ios or
        // leftSwipe attributes from the layout, unlike the library, which does. A row therefore
        // starts in iOS mode with left swipe until setIos or setLeftSwipe is called, whatever the
        // layout sets.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        scroller = new OverScroller(context);
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        if (this.leftSwipe != leftSwipe) {
            this.leftSwipe = leftSwipe;
            scrollTo(0, 0);
            requestLayout();
        }
        return this;
    }

    // region "Layout"

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            }
        }
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = child.getLayoutParams();
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, menuHeightSpec);
            menuWidth += child.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        int contentWidth = 0;
        if (content != null && content.getVisibility() != GONE) {
            contentWidth = content.getMeasuredWidth();
            content.layout(left, top, left + contentWidth, top + content.getMeasuredHeight());
        }
        int x = leftSwipe ? left + contentWidth : left;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            if (leftSwipe) {
                child.layout(x, top, x + width, top + child.getMeasuredHeight());
                x += width;
            } else {
                child.layout(x - width, top, x, top + child.getMeasuredHeight());
                x -= width;
            }
        }
        if (Math.abs(getScrollX()) > menuWidth) {
            scrollTo(0, 0);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    // endregion "Layout"

    // region "Touch"

    private boolean isOpen() {
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                blocked = false;
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    removeCallbacks(settle);
                }
                // iOS mode: a touch on another row while one is open only closes that one.
                if (ios && openRow != null && openRow != this) {
                    openRow.smoothClose();
                    blocked = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of clicking.
                if (isOpen() && isOnContent(event.getX())) {
                    smoothClose();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isOnContent(float x) {
        float scrolledX = x + getScrollX();
        View content = getChildAt(0);
        return content != null && scrolledX >= content.getLeft() && scrolledX < content.getRight();
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        lastX = event.getX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blocked) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = event.getX() - downX;
                    if (menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                        startDrag(event);
                    }
                }
                if (dragging) {
                    int scrollX = (int) (getScrollX() + lastX - event.getX());
                    scrollTo(leftSwipe ? clamp(scrollX, 0, menuWidth) : clamp(scrollX, -menuWidth, 0), 0);
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // Positive when moving the way that opens the menu.
                    float opening = leftSwipe ? -velocity : velocity;
                    if (opening > minFlingVelocity) {
                        smoothOpen();
                    } else if (opening < -minFlingVelocity) {
                        smoothClose();
                    } else if (Math.abs(getScrollX()) > menuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else if (isOpen() && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    smoothClose();
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    // endregion "Touch"

    // region "Open and close"

    private void smoothOpen() {
        if (ios && openRow != null && openRow != this) {
            openRow.smoothClose();
        }
        openRow = this;
        scrollSmoothlyTo(leftSwipe ? menuWidth : -menuWidth);
    }

    private void smoothClose() {
        if (openRow == this) {
            openRow = null;
        }
        scrollSmoothlyTo(0);
    }

    private void scrollSmoothlyTo(int x) {
        removeCallbacks(settle);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postOnAnimation(settle);
    }

    /**
     * Moves the row one animation frame further until the scroller is done.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };

    /**
     * A row leaving the window (a recycled list row, say) comes back closed.
     */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settle);
        scroller.forceFinished(true);
        scrollTo(0, 0);
        if (openRow == this) {
            openRow = null;
        }
        super.onDetachedFromWindow();
    }

    // endregion "Open and close"
}
