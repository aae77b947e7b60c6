package com.android.launcher3.config;

import android.content.ComponentName;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.ShortcutInfo;

public class ProviderConfig {

    public static final String AUTHORITY = "com.lorverio.launcher.marshmallow.settings";
    public static final String PACKAGENAME = "com.lorverio.launcher.marshmallow";

    /**
     * Built from PACKAGENAME, so renaming the package changes which shortcuts isAllAppInfo
     * accepts.
     */
    public static final ComponentName LAUNCHER_CN = new ComponentName(
            ProviderConfig.PACKAGENAME, "com.android.launcher3.Launcher");

    public static final String SET_ICONPACK_ACTION =
            "com.lorverio.launcher.marshmallow.SET_THEME";

    /**
     * Returns true only for a shortcut whose target component is exactly LAUNCHER_CN and whose
     * itemType is ITEM_TYPE_SHORTCUT; a null info or null target component gives false.
     */
    public static boolean isAllAppInfo(ShortcutInfo info) {
        if (info == null
                || info.getTargetComponent() == null
                || !info.getTargetComponent().equals(LAUNCHER_CN)
                || info.itemType != ItemInfo.ITEM_TYPE_SHORTCUT) {
            return false;
        }
        return true;
    }

}
