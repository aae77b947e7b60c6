package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

/**
 * A shortcut kept in the launcher's favorites table and shown on the workspace.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;

    public ShortcutInfo() {
        itemType = ITEM_TYPE_SHORTCUT;
    }

    public ComponentName getTargetComponent() {
        return intent == null ? null : intent.getComponent();
    }
}
