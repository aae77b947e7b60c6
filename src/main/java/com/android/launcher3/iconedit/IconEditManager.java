/*
 * Places an icon edit overlay on the launcher. When the given view's tag is a ShortcutInfo, it
 * inflates an IconEditView and adds it to the drag layer at wrap-content size, centered; views
 * with any other tag are ignored.
 */
package com.android.launcher3.iconedit;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutInfo;
import com.lorverio.launcher.marshmallow.R;

public class IconEditManager {
	/**
	 * The launcher supplies both the inflation context and the drag layer that receives the
	 * overlay.
	 */
	private Launcher mLauncher;
	public IconEditManager(Launcher launcher) {
		mLauncher = launcher;
	}
	
	public void addIconEditView(View v) {
		Object object = v.getTag();
		if(object instanceof ShortcutInfo) {
			ShortcutInfo info = (ShortcutInfo) object;
			IconEditView iconEditView = (IconEditView) LayoutInflater.from(mLauncher).inflate(R.layout.icon_edit_view, null);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			mLauncher.getDragLayer().addView(iconEditView, lp);
		}
	}
}
