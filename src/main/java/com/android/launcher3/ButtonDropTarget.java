/*
 * Base for the drop-target bar's buttons. DragController calls onDragEnter and onDragExit as the
 * finger crosses the button, and these switch the text between mHoverColor and the colours
 * captured at construction. On release it calls acceptDrop, which asks the subclass's
 * supportsDrop, then onDrop, which runs the subclass's completeDrop.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A drop target in the drop-target bar: an icon with a word, whose text takes the hover colour
 * while a drag is over it.
 */
public abstract class ButtonDropTarget extends TextView implements DropTarget {
    protected Launcher mLauncher;
    /**
     * Stays 0, a fully transparent colour, unless a subclass sets it; it is applied on drag enter.
     */
    protected int mHoverColor;
    private ColorStateList mOriginalTextColor;

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Captured before any hover, so onDragExit restores the whole state list rather than a
        // single colour.
        mOriginalTextColor = getTextColors();
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    protected void setDrawable(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    protected abstract boolean supportsDrop(DragSource source, Object info);

    abstract void completeDrop(DragObject d);

    @Override
    public boolean acceptDrop(DragObject d) {
        return supportsDrop(d.dragSource, d.dragInfo);
    }

    @Override
    public void onDrop(DragObject d) {
        completeDrop(d);
    }

    @Override
    public void onDragEnter(DragObject d) {
        setTextColor(mHoverColor);
    }

    @Override
    public void onDragExit(DragObject d) {
        setTextColor(mOriginalTextColor);
    }
}
