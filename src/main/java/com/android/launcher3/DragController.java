/*
 * Runs one drag at a time. startDrag records the item and source in a DragObject, shows the
 * drop-target bar and puts a translucent bitmap copy of the view in the drag layer. DragLayer then
 * routes touches to onTouchEvent, which moves the copy under the finger and tells targets when the
 * finger enters or leaves them. On release the item drops on the target under the finger if that
 * target accepts, and both UP and CANCEL end in endDrag, which undoes what startDrag set up. A
 * non-null mDragObject is what isDragging reports and what makes DragLayer intercept touches.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Runs a drag: shows the drop-target bar, moves a copy of the dragged view with the finger, and
 * on release drops on the target under the finger if it accepts, else cancels.
 */
public class DragController {
    private final DragLayer mDragLayer;
    private final ViewGroup mDropTargetBar;
    /**
     * Non-null exactly while a drag runs; endDrag clears it.
     */
    private DropTarget.DragObject mDragObject;
    /**
     * The target the finger was last over, so enter and exit fire only when the target changes.
     */
    private DropTarget mHoverTarget;
    private ImageView mDragView;

    public DragController(DragLayer dragLayer, ViewGroup dropTargetBar) {
        mDragLayer = dragLayer;
        mDropTargetBar = dropTargetBar;
    }

    public boolean isDragging() {
        return mDragObject != null;
    }

    public void startDrag(View v, Object info, DragSource source) {
        mDragObject = new DropTarget.DragObject();
        mDragObject.dragInfo = info;
        mDragObject.dragSource = source;
        mDropTargetBar.setVisibility(View.VISIBLE);

        // createBitmap rejects a width or height of 0, which a view not yet laid out has, so each
        // side is at least 1 pixel.
        Bitmap copy = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(copy));
        mDragView = new ImageView(v.getContext());
        mDragView.setImageBitmap(copy);
        mDragView.setAlpha(0.8f);
        // Places the copy exactly over the original in drag-layer coordinates, so it does not jump
        // when the drag starts.
        Rect r = getRectInDragLayer(v);
        mDragLayer.addView(mDragView, new FrameLayout.LayoutParams(v.getWidth(), v.getHeight()));
        mDragView.setTranslationX(r.left);
        mDragView.setTranslationY(r.top);
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Centres the copy on the finger; x and y are already in drag-layer coordinates,
                // because the drag layer dispatched this event.
                mDragView.setTranslationX(x - mDragView.getWidth() / 2f);
                mDragView.setTranslationY(y - mDragView.getHeight() / 2f);
                DropTarget target = findDropTarget(x, y);
                // Only a change of target fires callbacks: exit on the old target first, then
                // enter on the new one, so at most one target shows the hover colour.
                if (target != mHoverTarget) {
                    if (mHoverTarget != null) {
                        mHoverTarget.onDragExit(mDragObject);
                    }
                    if (target != null) {
                        target.onDragEnter(mDragObject);
                    }
                    mHoverTarget = target;
                }
                break;
            case MotionEvent.ACTION_UP:
                DropTarget dropTarget = findDropTarget(x, y);
                // A release outside every target, or over a target that refuses the item, just
                // cancels; endDrag runs either way.
                if (dropTarget != null && dropTarget.acceptDrop(mDragObject)) {
                    dropTarget.onDrop(mDragObject);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        // The event is consumed for every action, including DOWN, so the whole gesture stays with
        // the drag.
        return true;
    }

    private DropTarget findDropTarget(int x, int y) {
        for (int i = 0; i < mDropTargetBar.getChildCount(); i++) {
            View child = mDropTargetBar.getChildAt(i);
            // Hidden children and children that are not DropTargets are skipped; the first child
            // whose rectangle holds the point wins.
            if (child instanceof DropTarget && child.getVisibility() == View.VISIBLE) {
                if (getRectInDragLayer(child).contains(x, y)) {
                    return (DropTarget) child;
                }
            }
        }
        return null;
    }

    /** The bounds of v in the drag layer's coordinates. */
    Rect getRectInDragLayer(View v) {
        int[] pos = new int[2];
        int[] origin = new int[2];
        v.getLocationInWindow(pos);
        mDragLayer.getLocationInWindow(origin);
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        // If v sits at (100, 300) in the window and the drag layer at (0, 75), the rectangle
        // starts at (100, 225).
        r.offset(pos[0] - origin[0], pos[1] - origin[1]);
        return r;
    }

    private void endDrag() {
        // Exits the hovered target before clearing the drag, so that target restores its text
        // colour.
        if (mHoverTarget != null) {
            mHoverTarget.onDragExit(mDragObject);
            mHoverTarget = null;
        }
        mDragLayer.removeView(mDragView);
        mDragView = null;
        mDragObject = null;
        mDropTargetBar.setVisibility(View.GONE);
    }
}
