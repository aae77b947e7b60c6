/*
 * Shows an ItemInfo as a text cell with its bitmap above the title and the info as its tag, and
 * times long presses itself. ACTION_DOWN posts a runnable that performs the long click after
 * mLongPressTimeout. UP or CANCEL removes that runnable and, if the long click already ran,
 * consumes the event so no click follows.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.lorverio.launcher.marshmallow.R;

/**
 * An icon cell: the item's icon above its title, tagged with the item. A press held for the
 * long-press timeout performs the long click.
 */
public class BubbleTextView extends TextView {
    /**
     * Starts at the platform timeout; setLongPressTimeout changes it for later presses.
     */
    private int mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    private boolean mLongPressed;
    private final Runnable mCheckForLongPress = new Runnable() {
        @Override
        public void run() {
            // Records whether the listener consumed the long click; onTouchEvent reads it on
            // release.
            mLongPressed = performLongClick();
        }
    };

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFromApplicationInfo(AppInfo info) {
        applyFromItemInfo(info);
    }

    public void applyFromShortcutInfo(ShortcutInfo info) {
        applyFromItemInfo(info);
    }

    private void applyFromItemInfo(ItemInfo info) {
        Bitmap icon = info.iconBitmap;
        BitmapDrawable drawable = null;
        if (icon != null) {
            // setCompoundDrawables needs bounds set, and the square app_icon_size draws every icon
            // at one size, whatever the bitmap's own size.
            int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            drawable = new BitmapDrawable(getResources(), icon);
            drawable.setBounds(0, 0, size, size);
        }
        // A null icon leaves the cell with no drawable at all, clearing any drawable set before.
        setCompoundDrawables(null, drawable, null, null);
        setText(info.title);
        // The tag is how Launcher.onClick and onLongClick find the item behind this view.
        setTag(info);
    }

    public void setLongPressTimeout(int longPressTimeout) {
        mLongPressTimeout = longPressTimeout;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        // Long presses are timed by this view, with mLongPressTimeout, not by the platform.
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLongPressed = false;
                postDelayed(mCheckForLongPress, mLongPressTimeout);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mCheckForLongPress);
                // The long click already fired during this press, so unpressing and consuming the
                // release keeps TextView from also performing a click.
                if (mLongPressed) {
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
