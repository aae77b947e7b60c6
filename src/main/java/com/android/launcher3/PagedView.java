/*
 * Lays out each child as a page the size of this view, page i starting at i times the width, and
 * scrolls so the current page fills the view. Touch handling records the down position, takes over
 * a gesture once it moves past the touch slop, follows the finger, and on release turns at most
 * one page. setCurrentPage does all of the clamping and scrolling.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages side by side, each as wide as this view; a horizontal swipe snaps to the next or the
 * previous page.
 */
public abstract class PagedView extends ViewGroup {
    protected OnLongClickListener mLongClickListener;
    private final int mTouchSlop;
    private int mCurrentPage;
    /**
     * X of the last ACTION_DOWN. It is also set while intercepting, because a down that a child
     * handles never reaches onTouchEvent.
     */
    private float mDownX;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Fills pos with the top and bottom of the page at the edge. */
    protected abstract void getEdgeVerticalPosition(int[] pos);

    /**
     * Keeps the listener for subclasses and does not call super, so View itself never registers
     * it.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        mLongClickListener = l;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        // Clamps to 0..childCount-1, so 5 with three pages gives 2. With no pages, min gives -1
        // and max lifts it to 0.
        mCurrentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(mCurrentPage * getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.layout(i * width, 0, (i + 1) * width, page.getMeasuredHeight());
        }
        // Re-clamps and re-scrolls because the width or the number of pages may have changed since
        // the last layout.
        setCurrentPage(mCurrentPage);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float deltaX = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Follows the finger. On page 1 with width 1080, a drag of -100 scrolls to 1180.
                scrollTo((int) (mCurrentPage * getWidth() - deltaX), 0);
                break;
            case MotionEvent.ACTION_UP:
                // A left drag past the slop goes to the next page and a right drag to the previous
                // one. Anything shorter snaps back, and setCurrentPage clamps at either end.
                setCurrentPage(deltaX < -mTouchSlop ? mCurrentPage + 1
                        : deltaX > mTouchSlop ? mCurrentPage - 1 : mCurrentPage);
                break;
            case MotionEvent.ACTION_CANCEL:
                setCurrentPage(mCurrentPage);
                break;
        }
        return true;
    }
}
