/*
 * Hosts the theme screen. On creation it sets up the process-wide image loader, tints the status
 * bar, wires the navigation drawer and places ThemeMainFragment in the container. setToolBar takes
 * a toolbar from its caller, installs it as the action bar and links it to a drawer toggle.
 * Choosing the download drawer item opens LocalWallpaperActivity, and the drawers close after any
 * item. When a child started with START_ICONPACK_THEME_CODE returns RESULT_OK, this activity
 * returns RESULT_OK to its own caller and finishes.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lorverio.launcher.marshmallow.R;
import com.lorverio.mlauncher.theme.LocalWallpaperActivity;
import com.lorverio.mlauncher.theme.ThemeMainFragment;

public class ThemeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Request code that onActivityResult matches; a child started with it that answers RESULT_OK
	 * closes this screen as well.
	 */
	public static final int START_ICONPACK_THEME_CODE = 10000;

    private DrawerLayout mDrawerlayout;
    private NavigationView mNavigationview;

    @IdRes
    private int mCurrentMenuItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ImageLoader.getInstance() is a singleton that has to be initialised before anything asks
        // it to load images, so this runs before the layout and fragment are set up.
        initImageLoader(getApplicationContext());
        setContentView(R.layout.theme_activity_main_layout);

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on; with it, content draws under the
        // status bar and the tint manager paints R.color.title_color there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.title_color);

        mDrawerlayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationview = (NavigationView) findViewById(R.id.navigation_view);
        mNavigationview.setNavigationItemSelectedListener(this);

        // replace keeps the container down to this one fragment; it runs on every onCreate,
        // including recreation, when it swaps out any restored fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ThemeMainFragment())
                .commit();
    }
    
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
        case R.id.menu_download:
        	final Intent intent = new Intent(this, LocalWallpaperActivity.class);
            startActivity(intent);
        	break;
        default:
            break;
        }
        // The drawers close for every item, and returning true marks the item as handled.
        mDrawerlayout.closeDrawers();
        return true;
    }

    public void setToolBar(Toolbar toolBar) {
        // A null toolbar is ignored, leaving the action bar and drawer listener as they were.
        if (toolBar != null) {
            setSupportActionBar(toolBar);
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(ThemeActivity.this,
                    mDrawerlayout,toolBar,R.string.app_name,R.string.app_name);
            // As drawer listener the toggle follows the drawer's slide; syncState then matches its
            // icon to the drawer's current open or closed state.
            mDrawerlayout.setDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();
        }
    }
    private void initImageLoader(Context context) {
        // Six loader threads run at NORM_PRIORITY-2, which is 5-2=3. Memory keeps one size per
        // image. The disk cache holds 50 * 1024 * 1024 = 52,428,800 bytes, with MD5-named files.
        // LIFO order loads the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(6)
                .threadPriority(Thread.NORM_PRIORITY-2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case START_ICONPACK_THEME_CODE:
			if (resultCode == RESULT_OK) {
				// An empty result intent is returned because only the RESULT_OK code matters to
				// the caller; any other code or result leaves this activity open.
				setResult(RESULT_OK, new Intent());
				finish();
			}
			break;
		default:
			break;
		}
	}
}
