/*
 * Lays out the app list as horizontal pages, each a CellLayout grid of mXCount columns by mYCount
 * rows. setApps registers this view as the list's change listener; a data change or a new grid
 * size rebuilds every page from scratch. A rebuild sorts the apps by name, removes all pages,
 * inflates enough pages for every app and places one icon per cell in row-major order. Item
 * listeners are attached during a rebuild, so they should be set before setApps.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.PagedView;
import com.android.launcher3.model.AppNameComparator;
import com.lorverio.launcher.marshmallow.R;

import java.util.Collections;
import java.util.List;

//按屏分页显示所有应用的视图
public class AllAppsHorizontalPageView extends PagedView implements AlphabeticalAppsList.DataChangedListener{

	private static final String TAG = "AllAppsHorizontalPageView";
	private static final boolean DEBUG = false;

	private AlphabeticalAppsList mApps;
    private Launcher mLauncher;
    private int mXCount, mYCount;
    private Drawable mBack;

    private AppNameComparator mAppNameComparator;
    
    private OnLongClickListener mOnItemLongClickListener;
    private OnClickListener mOnItemClickListener;
    private OnTouchListener mOnItemTouchListener;
    
	public AllAppsHorizontalPageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		allappInit();
	}

	public AllAppsHorizontalPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		allappInit();
	}

	public AllAppsHorizontalPageView(Context context) {
		super(context);
		allappInit();
	}
	
	/**
	 * The hosting context must be a Launcher, or this cast fails in every constructor.
	 */
	private void allappInit() {
		mLauncher = (Launcher) getContext();
		mAppNameComparator = new AppNameComparator(getContext());
	}

	public void setGridSize(int xCount, int yCount) {
		// An unchanged size is a no-op; a new size rebuilds only once a list has been set.
		if (mXCount == xCount && mYCount == yCount) {
			return;
		}
		mXCount = xCount;
		mYCount = yCount;
		
		if (mApps != null) {
			updateApps();
		}
    }
	
	@Override
	protected void getEdgeVerticalPosition(int[] pos) {
		// Uses the last page's top and bottom, so at least one page must exist.
		View previewPage = getChildAt(getChildCount()-1);
		pos[0] = previewPage.getTop();
		pos[1] = previewPage.getBottom();
	}
	
	public void insertNewWorkspaceScreen() {
		CellLayout newLayout = (CellLayout) mLauncher.getLayoutInflater().
				inflate(R.layout.workspace_screen, this, false);
		// Each new page takes the current grid size, the launcher as its click handler and the
		// shared background.
		newLayout.setGridSize(mXCount, mYCount);
        newLayout.setOnLongClickListener(mLongClickListener);
        newLayout.setOnClickListener(mLauncher);
        newLayout.setSoundEffectsEnabled(false);
        addView(newLayout);
        newLayout.setBackground(mBack);
	}
	
    /**
     * Only icons created by later rebuilds get these listeners; icons already shown keep their old
     * ones.
     */
    public void setOnItemListener(OnTouchListener onItemTouchListener,OnClickListener onItemClickListener,OnLongClickListener onItemLongClickListener){
    	mOnItemClickListener = onItemClickListener;
    	mOnItemLongClickListener = onItemLongClickListener;
    	mOnItemTouchListener = onItemTouchListener;
    }

	public void setApps(AlphabeticalAppsList list) {
        mApps = list;
        // Registering here makes onDataChanged rebuild the pages whenever the list changes.
        mApps.setOnDataChangedListener(this);
        updateApps();
    }
	
    private void updateApps() {
    	List<AppInfo> apps = mApps.getApps();
    	// Sorts the list returned by getApps in place by app name.
    	Collections.sort(apps, mAppNameComparator.getAppInfoComparator());
    	LayoutInflater inflater = mLauncher.getLayoutInflater();
    	
    	int appCounts = apps.size();//总应用数目
    	int xCount = mXCount;//列数
    	int yCount = mYCount;//行数
    	
    	// The size stays zero until setGridSize runs, so no pages are built before that.
    	if (xCount == 0 || yCount == 0) {
			return;
		}
    	
    	int screenChildCounts = xCount * yCount;//一屏数目
    	// Ceiling division: 25 apps on a 4x5 grid give 24/20 + 1 = 2 pages; with no apps, -1/20
    	// truncates to 0, so one empty page remains.
    	int screenCounts = (appCounts-1)/screenChildCounts+1;//屏数
    	
    	removeAllViews();
    	//生成相应屏数的layout
    	for (int i = 0; i < screenCounts; i++) {
    		insertNewWorkspaceScreen();
		}
    	
    	//遍历所有应用程序
    	for (int i = 0; i < appCounts; i++) {
    		AppInfo info = apps.get(i);
    		// For i = 23 with 20 cells per page and 4 columns: page 1, offset 3, cellX 3, cellY 0.
    		int screen = i/screenChildCounts;//应用所处屏数
    		
    		//所处屏的位置：i-screen*screenChildCounts
    		int cellX = (i-screen*screenChildCounts) % xCount;
    		int cellY = (i-screen*screenChildCounts) / xCount;
    		CellLayout layout = (CellLayout) getChildAt(screen);

    		BubbleTextView child = (BubbleTextView) inflater.inflate(com.facebook.R.layout.messenger_button_send_white_small, null);
    		CellLayout.LayoutParams ll = new CellLayout.LayoutParams(cellX, cellY, 1, 1);
    		// Each icon gets a fresh view id when it is added to its page.
    		int id = Launcher.generateViewId();
    		layout.addViewToCellLayout(child, -1, id, ll, true);
    		
    		//添加点击事件
    		child.applyFromApplicationInfo(info);
    		child.setOnClickListener(mOnItemClickListener);
    		child.setOnTouchListener(mOnItemTouchListener);
    		child.setOnLongClickListener(mOnItemLongClickListener);
    		//设置长按响应的时间为系统默认值
    		ViewConfiguration conf = ViewConfiguration.get(getContext());
    		// Long-press delay is the system default read from ViewConfiguration.
    		child.setLongPressTimeout(conf.getLongPressTimeout());
    		child.setFocusable(true);
		}
    }

	@Override
	public void onDataChanged() {
		// Every data change triggers a full rebuild of all pages.
		updateApps();
	}
}
