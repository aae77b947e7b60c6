/*
 * Handles intents carrying the launcher's own action by reading the LAUNCHER_ACTION extra and
 * starting one of three screens: settings, theme or lucky. Each target is named by an explicit
 * component in the launcher's own package and started from the given Launcher. A single shared
 * instance is created lazily.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

import com.android.launcher3.lucky.LuckyStart;
import com.android.launcher3.theme.ThemeActivity;

public class LauncherShortcutProcessor {
	
	public static final String LauncherActionName = "com.lorverio.launcher.marshmallow.ACTION";
	private static LauncherShortcutProcessor fInstance;
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static LauncherShortcutProcessor getInstance() {
		if (fInstance == null) {
			fInstance = new LauncherShortcutProcessor();
		}
		
		return fInstance;
	}
	
	@SuppressWarnings("unused")
	public void work(Launcher launcher, Intent targetIntent) {
		// A null intent is ignored.
		if (targetIntent == null) {
			return;
		}
		String action = targetIntent.getAction();
		
		// Other actions, and a missing or unknown LAUNCHER_ACTION value, fall through without
		// starting anything.
		if (LauncherActionName.equals(action)) {
			String launcherAction = targetIntent.getStringExtra("LAUNCHER_ACTION");
			if ("LAUNCHER_SETTINGS".equals(launcherAction)) {
				Intent intent = new Intent();
				// The explicit component names the class inside the launcher's package, so no
				// other app can answer this intent.
				intent.setComponent(new ComponentName("com.lorverio.launcher.marshmallow",
						SettingsActivity.class.getName()));
				launcher.startActivity(intent);
			} else if ("LAUNCHER_THEME".equals(launcherAction)) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.lorverio.launcher.marshmallow",
						ThemeActivity.class.getName()));
				launcher.startActivity(intent);
			} else if ("LAUNCHER_LUCKY".equals(launcherAction)) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.lorverio.launcher.marshmallow", 
						LuckyStart.class.getName()));
				launcher.startActivity(intent);
			} 
		}
	}
}
