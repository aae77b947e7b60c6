/*
 * Shows a grid of replacement icons and returns the one the user taps to the caller as the
 * activity result. onCreate builds a layout with a status-bar-height spacer above the inflated
 * grid. setupView then starts a spinner and hands getAppBitmapList to a single background thread.
 * That task fills mDefaultBitmapList with the bundled theme icons (section 1), followed by the
 * icons of installed launcher apps (section 2). Only after that does it post to the UI thread to
 * create the adapter, so the grid never reads the list while it is still being filled.
 */
package com.android.launcher3.iconedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.lorverio.iconpack.my.GridItem;
import com.lorverio.launcher.marshmallow.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChooseDefaultIconsActivity extends Activity {
	private StickyGridHeadersGridView mDefaultBitmapGridView;
	private DefaultIconsAdapter mAdapter;
	private List<GridItem> mDefaultBitmapList;
	/**
	 * One worker thread, so icon loading runs off the UI thread and never in parallel; it is shut
	 * down in onDestroy.
	 */
	private ExecutorService mImageThreadPool = Executors
			.newFixedThreadPool(1);

	private RelativeLayout titleBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

              // Builds the root by hand, stacking a colored view as tall as the system status bar
              // above the inflated grid layout.
              LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		View v = new View(this);
		v.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,

				getStatusBarHeight(this));
		v.setLayoutParams(lp);
		parent.addView(v);
		View content = LayoutInflater.from(this).inflate(
				R.layout.icon_edit_pick_default_icons, null);
		parent.addView(content);
		setContentView(parent);

		// Tapping the title area finishes without calling setResult, so the caller receives
		// RESULT_CANCELED.
		titleBack = (RelativeLayout) findViewById(R.id.icon_change_title);
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// From KitKat on, the window draws under a translucent status bar, and the spacer view
		// above fills that strip with the status bar color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setupView();
	}
	/**
	 * Looks up the platform's status_bar_height dimension by name; if no identifier is found (0),
	 * it returns 0 and the spacer gets no height.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private void setupView() {
		mDefaultBitmapList = new ArrayList<GridItem>();
		mDefaultBitmapGridView = (StickyGridHeadersGridView) this
				.findViewById(R.id.local_drawable_grid_view);
		mDefaultBitmapGridView.setStickyHeaderIsTranscluent(true);
		mDefaultBitmapGridView.setAreHeadersSticky(false);
		
		final ProgressWheel wheel = (ProgressWheel)findViewById(R.id.default_progress_wheel);
		wheel.setBarColor(Color.GREEN);
		wheel.spin();
		// Filling runs off the UI thread because every icon is decoded or drawn into a bitmap; the
		// adapter is created only in the posted runnable, after filling has finished.
		mImageThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				getAppBitmapList();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wheel.stopSpinning();
						mAdapter = new DefaultIconsAdapter(ChooseDefaultIconsActivity.this, mDefaultBitmapList, mDefaultBitmapGridView);
						mDefaultBitmapGridView.setAdapter(mAdapter);
					}
				});
			}
		});
		// The listener is registered before the adapter exists, but there are no items to click
		// until setAdapter runs, and mAdapter is assigned just before that.
		mDefaultBitmapGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						GridItem gridItem = (GridItem) mAdapter
								.getItem(position);
						Bitmap bitmap = gridItem.itemBitmap;
						Intent intent = new Intent();
						// RESULT_OK carries the chosen bitmap in the "data" extra; a null
						// bitmap returns RESULT_CANCELED with no extra.
						if (bitmap != null) {
							intent.putExtra("data", bitmap);
							setResult(RESULT_OK, intent);
						} else {
							setResult(RESULT_CANCELED, intent);
						}
						finish();
					}
				});
	}

	/**
	 * Appends to the shared mDefaultBitmapList rather than building a new list, and returns that
	 * same list, so a second call would add every item again. The 16 bundled icons share one
	 * header string in section 1; installed app icons follow in section 2 under another header.
	 */
	public List<GridItem> getAppBitmapList() {
		String category = getResources().getString(
				R.string.desktop_edit_default_marshmallow);
		int section = 1;
		Bitmap browserBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.browser_theme);
		Bitmap calculatorBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.calculator_theme);
		Bitmap cameraBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.camera_theme);
		Bitmap calendarBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.calendar_theme);
		Bitmap chromeBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.chrome_theme);
		Bitmap contactsBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.contacts_theme);
		Bitmap deskclockBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.deskclock_theme);
		Bitmap dialBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.dial_theme);
		Bitmap downloadBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.downloads_theme);
		Bitmap emailBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.email_theme);
		Bitmap filemanagerBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.filemanager_theme);
		Bitmap galleryBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.gallery_theme);
		Bitmap gmailBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.gmail_theme);
		Bitmap googleplayBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.googleplay_theme);
		Bitmap mmsBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.mms_theme);
		Bitmap settingsBit = BitmapFactory.decodeResource(getResources(),
				R.mipmap.settings_theme);

		GridItem browserItem = new GridItem(browserBit, category, section);
		GridItem calculatorItem = new GridItem(calculatorBit, category, section);
		GridItem cameraItem = new GridItem(cameraBit, category, section);
		GridItem calendarItem = new GridItem(calendarBit, category, section);
		GridItem chromeItem = new GridItem(chromeBit, category, section);
		GridItem contactsItem = new GridItem(contactsBit, category, section);
		GridItem deskclockItem = new GridItem(deskclockBit, category, section);
		GridItem dialItem = new GridItem(dialBit, category, section);
		GridItem downloadItem = new GridItem(downloadBit, category, section);
		GridItem emailItem = new GridItem(emailBit, category, section);
		GridItem filemanagerItem = new GridItem(filemanagerBit, category,
				section);
		GridItem galleryItem = new GridItem(galleryBit, category, section);
		GridItem gmailItem = new GridItem(gmailBit, category, section);
		GridItem googleplayItem = new GridItem(googleplayBit, category, section);
		GridItem mmsItem = new GridItem(mmsBit, category, section);
		GridItem settingsItem = new GridItem(settingsBit, category, section);

		mDefaultBitmapList.add(browserItem);
		mDefaultBitmapList.add(calculatorItem);
		mDefaultBitmapList.add(cameraItem);
		mDefaultBitmapList.add(calendarItem);
		mDefaultBitmapList.add(chromeItem);
		mDefaultBitmapList.add(contactsItem);
		mDefaultBitmapList.add(deskclockItem);
		mDefaultBitmapList.add(dialItem);
		mDefaultBitmapList.add(downloadItem);
		mDefaultBitmapList.add(emailItem);
		mDefaultBitmapList.add(filemanagerItem);
		mDefaultBitmapList.add(galleryItem);
		mDefaultBitmapList.add(gmailItem);
		mDefaultBitmapList.add(googleplayItem);
		mDefaultBitmapList.add(mmsItem);
		mDefaultBitmapList.add(settingsItem);

		PackageManager pm = this.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Matches only activities declaring ACTION_MAIN with CATEGORY_LAUNCHER, the entries a
		// launcher lists as apps.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.clear();
		for (int i = 0; i < resolveInfos.size(); i++) {
			nameList.add(resolveInfos.get(i).loadLabel(pm).toString());
		}
		// Labels are sorted with a Chinese-locale Collator, so the order follows that locale's
		// collation rules rather than plain character order.
		Collections.sort(nameList, Collator.getInstance(Locale.CHINA));
		ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
		// Order the launcher activities by their sorted labels
		for (int i = 0; i < nameList.size(); i++) {
			// Each sorted label is checked against every activity, and the contains check stops an
			// activity from being added twice when labels repeat. For example, two apps both
			// labelled Mail put Mail twice in nameList; the first pass adds both activities and
			// the second adds neither.
			for (ResolveInfo item : resolveInfos) {
				if (item.loadLabel(pm).equals(nameList.get(i)) && !apps.contains(item)) {
					apps.add(item);
				}
			}
		}
		for (ResolveInfo resInfo : apps) {
			// Each app icon is drawn into a new bitmap, so every grid item, bundled or installed,
			// holds a Bitmap that the click handler can return.
			Drawable appImage = resInfo.loadIcon(pm);
			String itemCategory = getResources().getString(R.string.desktop_edit_default_app_icons);
			int itemSection = 2;
			GridItem item = new GridItem(DrawableToBitmap(appImage),
					itemCategory, itemSection);
			mDefaultBitmapList.add(item);
		}
		return mDefaultBitmapList;

	}

	/**
	 * Draws a Drawable into a new Bitmap of its intrinsic size.
	 */

	public static Bitmap DrawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		// Non-opaque drawables get ARGB_8888 to keep alpha, while fully opaque ones use RGB_565,
		// which needs half the memory per pixel and has no alpha channel.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);
		// The drawable is sized to fill the whole bitmap before drawing, so its intrinsic size
		// maps one-to-one onto the bitmap's pixels.
		drawable.setBounds(0, 0, width, height);

		drawable.draw(canvas);

		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown rejects new tasks but lets a loading task that is already running finish.
		mImageThreadPool.shutdown();
	}
}
