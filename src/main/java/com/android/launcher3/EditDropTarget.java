/*
 * Accepts dragged app entries from sources that allow editing and, on drop, opens a dialog showing
 * the app's current icon and title. Each change to the title text is written straight into the
 * AppInfo, the icon cache entry for that component is removed, and the launcher is given the new
 * title. Tapping the icon starts the icon-editing activity with the component, package and current
 * bitmap, then closes the dialog. The icon cache is fetched in completeDrop, which runs before the
 * dialog and its text watcher exist.
 */
package com.android.launcher3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.compat.UserHandleCompat;
import com.android.launcher3.iconedit.AllAppEditIconChangeActivity;
import com.lorverio.launcher.marshmallow.R;

/**
 * Target you can drag app icons onto, to open a dialog for editing
 * the app's title and icon.
 */
public class EditDropTarget extends ButtonDropTarget {
    @SuppressWarnings("unused")
	private static final String TAG = "EditDropTarget";

    public EditDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Assigned on every drop in completeDrop; the title watcher uses it to remove the cached entry
     * of the edited component.
     */
    private IconCache mIconCache;
    
    public EditDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mHoverColor = getResources().getColor(R.color.title_color);
        setDrawable(R.drawable.ic_edit_launcher);
    }

    @Override
    protected boolean supportsDrop(DragSource source, Object info) {
        // Both checks must pass: the drag source has to opt in to edit drops, and the dragged item
        // has to be an AppInfo.
        return source.supportsEditDropTarget() && supportsDrop(getContext(), info);        
    }

    /**
     * Static so other code can test an item without an instance; any item that is not an AppInfo,
     * including null, is rejected.
     */
    public static boolean supportsDrop(Context context, Object info) {
        return info instanceof com.android.launcher3.AppInfo;
    }
    
    @Override
    void completeDrop(DragObject d) {
    	// The application context is set before getInstance is called, and the icon cache is read
    	// again on every drop.
    	LauncherAppState.setApplicationContext(getContext());
    	LauncherAppState app = LauncherAppState.getInstance();
    	mIconCache = app.getIconCache();
        showEditDialog(d.dragInfo);
        mLauncher.showAppsView(true, false, true, false);
    }
        
    private  void showEditDialog(Object argInfo) {
    	final Dialog editDialog = new Dialog(getContext(), R.style.Setting_dialog);

    	editDialog.setContentView(R.layout.all_app_edit_dialog);
        final ImageView desktopEditImage = (ImageView) editDialog.findViewById(R.id.desktop_long_click_image);
        final EditText desktopEditName = (EditText) editDialog.findViewById(R.id.desktop_edit_app_title);
        
        final AppInfo appInfo = (AppInfo) argInfo;
        // Kept in a field so the icon click listener sends the same bitmap the dialog shows.
        iconEditCurrentIcon = appInfo.iconBitmap;
        final CharSequence title = appInfo.title;
        
        desktopEditImage.setImageBitmap(iconEditCurrentIcon);
        desktopEditName.setText(title);
        // Puts the cursor after the last character; for an 8-character title the selection is 8.
        desktopEditName.setSelection(title.length());
        //点击图标启动图标编辑的activity
        desktopEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllAppEditIconChangeActivity.class);
	          	// The component goes out flattened to a string, and the package is taken from the
	          	// launch intent's component, not from componentName.
	          	intent.putExtra("componentName", appInfo.componentName.flattenToString());
	          	intent.putExtra("packageName", appInfo.intent.getComponent().getPackageName());
	          	intent.putExtra("data", iconEditCurrentIcon);
	          	getContext().startActivity(intent);
               editDialog.dismiss();
            }
        });
        
        desktopEditName.addTextChangedListener(new  TextWatcher() {
             @Override
             public void  onTextChanged(CharSequence s,  int  start,  int  before,
                    int  count) {
                 
                String str = s.toString();
                // The hint is cleared once any text is present and is not restored if the field is
                // emptied later.
                if (!str.isEmpty()) {
                	desktopEditName.setHint(null);
				}
             }
              
             @Override
             public void  beforeTextChanged(CharSequence s,  int  start,  int  count,
                    int  after) {}
              
             @Override
             public void  afterTextChanged(Editable s) {
                 
            	 // Runs after every change, deletions included, so each keystroke saves the full
            	 // current text as the title, even an empty one.
            	 CharSequence title = desktopEditName.getText().toString();
            	 appInfo.title = title;
            	 
            	 // Drops the cache entry for this component under the current user's handle each
            	 // time the title changes.
            	 mIconCache.remove(appInfo.componentName, UserHandleCompat.myUserHandle());
            	 
            	 mLauncher.changeCustomTitle(appInfo.componentName, title);
             }
         });

        TextView complete = (TextView) editDialog.findViewById(R.id.desktop_edit_app_title_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the title has already been saved by the text watcher.
                editDialog.dismiss();
             }
        });

        final Window dialogWindow = editDialog.getWindow();
        // The casts require the view to be hosted in an Activity; any other context throws
        // ClassCastException here.
        WindowManager m = ((Activity) getContext()).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Width is 92% of the display width, truncated; a 1080 px display gives 1080 * 0.92 =
        // 993.6, so 993.
        p.width = (int) (d.getWidth() * 0.92 );    //宽度设置为屏幕的0.92
        dialogWindow.setAttributes(p);
    	// The attributes are applied before show so the dialog opens at the set width.
    	editDialog.show();
    }
    
    private Bitmap  iconEditCurrentIcon; //修图的修改	
}
