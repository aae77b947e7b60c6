/*
 * Offers two ways to pick icons: a grid of six fixed themes and a list of installed icon packs
 * found by querying activities for the org.adw.launcher.THEMES action, plus the neizhi_rel row
 * that opens DefaultThemeActivity. Picking an installed theme or pack starts IconPackThemeActivity
 * with that pack's package name and display name. A fixed theme whose package has no launch intent
 * opens its store page instead. IconPackThemeActivity and DefaultThemeActivity are started with
 * START_ICONPACK_THEME_CODE, and a RESULT_OK from them is passed to this activity's caller before
 * it finishes.
 */
package com.android.launcher3.theme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.launcher3.setting.MSettingItemInfo;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.google.android.gms.ads.AdListener;
import com.lorverio.iconpack.my.DefaultThemeActivity;
import com.lorverio.iconpack.my.IconPackThemeActivity;
import com.lorverio.launcher.marshmallow.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ThemeActivityOld extends Activity implements View.OnClickListener {
	
	/**
	 * Same value as ThemeActivity's public constant; onActivityResult reacts only to this code.
	 */
	private static final int START_ICONPACK_THEME_CODE = 10000;
	
	private RelativeLayout selectThemeTitleRel;
	private List<ThemeInfo> themeList;
	private GridView themeIconGridView;
	private ThemeGridAdapter themeListAdapter;
	
	private RelativeLayout neizhiRel;
	
	private List<MSettingItemInfo> iconPackList;
	private IconPackListAdapter iconPackListAdapter;
	private ListView iconPackListView;

	private com.google.android.gms.ads.AdView mAdView;
	
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws; it
		// removes the window title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_activity_layout);
        // The translucent status bit exists only from KitKat on; the tint manager then paints
        // R.color.status_bar_color behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        setupView();
    }
    
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The edited attributes take effect only once they are handed back to the window here.
		win.setAttributes(winParams);
	}
    
	private void setupView() {
		selectThemeTitleRel = (RelativeLayout) findViewById(R.id.select_theme_back);
		
		// themeList has to exist before getThemeList, which appends to this field rather than
		// building a new list; the grid adapter then shares this same list.
		themeList = new ArrayList<ThemeInfo>();
		getThemeList();
		themeListAdapter = new ThemeGridAdapter(this, themeList);
		themeIconGridView = (GridView) findViewById(R.id.icon_grid_view);
		themeIconGridView.setAdapter(themeListAdapter);
		
		themeIconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes themeList directly, which holds because the grid's adapter
				// is backed by that same list.
				ThemeInfo info = themeList.get(position);
				String packageName = info.getPackageName();
				// The launch intent is never started here; a non-null result only serves as the
				// test that the theme package is installed.
				Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
				if (intent != null) {
					Intent intent1 = new Intent(ThemeActivityOld.this, IconPackThemeActivity.class);
					intent1.putExtra("icon_pack_package_name", packageName);
					intent1.putExtra("iconPackName", info.getThemeName());
					startActivityForResult(intent1, START_ICONPACK_THEME_CODE);
				} else {
					// The store URL is the details address for the package id with this referrer
					// query parameter added.
					String from ="&referrer=utm_source%3DMLauncher";
					String googleplayUrl = "https://play.google.com/store/apps/details?id=" + packageName + from;
					try {
						Intent googleIntent = new Intent(Intent.ACTION_VIEW);
						googleIntent.setData(Uri.parse(googleplayUrl));
						// The first attempt is pinned to the store app's AssetBrowserActivity. If
						// that component is missing, startActivity throws and the catch retries
						// with a plain ACTION_VIEW that any handler of the URL may open. If that
						// fails too, the click does nothing.
						googleIntent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
						startActivity(googleIntent);
					} catch (Exception e) {
						try {
							Intent googleIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleplayUrl));
							startActivity(googleIntent);
						} catch (Exception e1) {
							
						}
					}
				}
			}
		});
		
		// The neizhi_rel row gets its own listener that forwards to onClick after a delay.
		neizhiRel = (RelativeLayout) findViewById(R.id.neizhi_rel);
		
		// getIconPackList fills this list only when it is non-null, so it must be created first;
		// the list adapter then shares it.
		iconPackList = new ArrayList<MSettingItemInfo>();
		getIconPackList();
		iconPackListAdapter = new IconPackListAdapter(ThemeActivityOld.this, iconPackList);
		iconPackListView = (ListView) findViewById(R.id.icon_pack_list_view);
		iconPackListView.setAdapter(iconPackListAdapter);
		
		selectThemeTitleRel.setOnClickListener(this);
		neizhiRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// The click reaches onClick 500 ms later through the row's message queue, and
				// because v is the neizhi_rel view, its id selects the DefaultThemeActivity case.
				neizhiRel.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ThemeActivityOld.this.onClick(v);
					}
				}, 500);
			}
		});
		
		iconPackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				 // Also delayed 500 ms; position is final so the runnable can use it, and the
				 // entry is read from iconPackList only when the runnable runs.
				 iconPackListView.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							MSettingItemInfo msInfo = iconPackList.get(position);
							Intent intent = new Intent(ThemeActivityOld.this, IconPackThemeActivity.class);
							intent.putExtra("icon_pack_package_name", msInfo.iconPackPackageName);
							intent.putExtra("iconPackName", msInfo.settingItemText);
							startActivityForResult(intent, START_ICONPACK_THEME_CODE);
						}
					}, 500);
				
			}
		});
		
        // The ad is set up only after both lists have been filled and bound.
        initAdmobBannerAd();
	}
	
	/**
	 * Appends six fixed ThemeInfo entries (image, display name, package name) to themeList in
	 * display order and returns that same list.
	 */
	private List<ThemeInfo> getThemeList() {
		ThemeInfo info1 = new ThemeInfo();
		info1.themeImage = getResources().getDrawable(R.drawable.mlauncher_theme_modern);
		info1.themeName = "Modern Icons";
		info1.packageName = "uprui.icons.modern";
		themeList.add(info1);
		
		ThemeInfo info2 = new ThemeInfo();
		info2.themeImage = getResources().getDrawable(R.drawable.mlauncher_theme_win);
		info2.themeName = "Win 10 Colors";
		info2.packageName = "uprui.icons.win10colors";
		themeList.add(info2);
		
		ThemeInfo info3 = new ThemeInfo();
		info3.themeImage = getResources().getDrawable(R.drawable.mlauncher_theme_stylish);
		info3.themeName = "Stylish Icons";
		info3.packageName = "uprui.icons.stylish";
		themeList.add(info3);
		
		ThemeInfo info4 = new ThemeInfo();
		info4.themeImage = getResources().getDrawable(R.drawable.mlauncher_theme_flatui_free);
		info4.themeName = "FlatUI Free";
		info4.packageName = "mlauncher.theme.a1.flatui";
		themeList.add(info4);
		
		ThemeInfo info5 = new ThemeInfo();
		info5.themeImage = getResources().getDrawable(R.drawable.mlauncher_theme_colorful);
		info5.themeName = "Colorful Line";
		info5.packageName = "uprui.icons.colorfulline";
		themeList.add(info5);
		
		ThemeInfo info6 = new ThemeInfo();
		info6.themeImage = getResources().getDrawable(R.drawable.mlauncher_theme_metal);
		info6.themeName = "Metal";
		info6.packageName = "mlauncher.theme.a5.metal";
		themeList.add(info6);
		
		return themeList;
	}
	
	/**
	 * Each distinct label is collected, the labels are sorted, and then for each label the first
	 * ResolveInfo carrying it is kept. For example, two packs that are both labelled "X" yield one
	 * entry: whichever queryIntentActivities returned first.
	 */
	private List<MSettingItemInfo> getIconPackList() {
		final PackageManager pm = getPackageManager();
		 Intent getIconPackIntent = new Intent(Intent.ACTION_MAIN);
		 // setAction replaces ACTION_MAIN, so only activities declaring the
		 // org.adw.launcher.THEMES action match.
		 getIconPackIntent.setAction("org.adw.launcher.THEMES");
		 final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(getIconPackIntent, 0);
		 ArrayList<String> nameList = new ArrayList<String>();
		 nameList.clear();
		 for (int i = 0; i < resolveInfos.size(); i++) {
			 if (!nameList.contains(resolveInfos.get(i).loadLabel(pm).toString())) {
				 nameList.add(resolveInfos.get(i).loadLabel(pm).toString());
			 }
		 }
		 // A Collator for Locale.CHINA orders labels by that locale's collation rules rather than
		 // by raw character codes.
		 Collections.sort(nameList, Collator.getInstance(Locale.CHINA));
		 ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
		 for (int i = 0; i < nameList.size(); i++) {
			 for (ResolveInfo item : resolveInfos) {
				 // break stops at the first match, so a later pack with the same label is dropped.
				 if (item.loadLabel(pm).equals(nameList.get(i))) {
					 apps.add(item);
					 break;
				 }
			 }
		 }
		 
		 // When iconPackList is null nothing is filled, and the method returns null.
		 if (iconPackList != null) {
			 iconPackList.clear();
			 for (ResolveInfo resInfo : apps) {
				 String title = resInfo.loadLabel(pm).toString();
				 Drawable icon = resInfo.loadIcon(pm);
				MSettingItemInfo info = new MSettingItemInfo();
				info.settingItemImage = icon;
				info.settingItemText = title;
				// The matched activity's package becomes the value later passed as
				// icon_pack_package_name.
				info.iconPackPackageName = resInfo.activityInfo.packageName;
				// parseColor throws IllegalArgumentException on a string it cannot parse, so this
				// literal has to stay in its #RRGGBB form.
				info.settingItemDividerColor = Color.parseColor("#f0f0f0");
				iconPackList.add(info);
			}
		 }
		return iconPackList;
	}

	@Override
	public void onClick(View v) {
		// Reached directly from the title row and, 500 ms late, from the neizhi_rel listener;
		// other ids are ignored.
		switch (v.getId()) {
		case R.id.select_theme_back:
			finish();
			break;
		case R.id.neizhi_rel:
			Intent defaultIconIntent = new Intent(this, DefaultThemeActivity.class);
			startActivityForResult(defaultIconIntent, START_ICONPACK_THEME_CODE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case START_ICONPACK_THEME_CODE:
			// A RESULT_OK from a child started with this code closes this screen and returns
			// RESULT_OK with an empty intent; any other result leaves it open.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, new Intent());
				finish();
			}
			break;
		default:
			break;
		}
	}
	
    /**
     * Loads a banner into theme_ad_view, and the view is set VISIBLE only from onAdLoaded. Any
     * exception from the lookup or the load is caught and printed, so a failed ad setup does not
     * stop the screen from opening.
     */
    private void initAdmobBannerAd() {
		try {
			mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.theme_ad_view);
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
					.build();
			mAdView.loadAd(adRequest);
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					mAdView.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
