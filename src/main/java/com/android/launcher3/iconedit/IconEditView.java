package com.android.launcher3.iconedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The icon edit panel that IconEditManager adds to the drag layer.
 */
public class IconEditView extends FrameLayout {

    public IconEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
