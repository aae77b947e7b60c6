package com.lorverio.iconpack.my;

/**
 * The built-in icons: Apply clears the icon pack, so apps show their own icons again.
 */
public class DefaultThemeActivity extends IconPackThemeActivity {

    @Override
    protected String getIconPackPackageName() {
        return null;
    }
}
