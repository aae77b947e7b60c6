package com.android.launcher3.compat;

/**
 * The user whose apps the launcher shows; only the current user is supported.
 */
public class UserHandleCompat {
    private static final UserHandleCompat sMyUserHandle = new UserHandleCompat();

    public static UserHandleCompat myUserHandle() {
        return sMyUserHandle;
    }
}
