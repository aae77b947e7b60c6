package com.android.launcher3.allapps;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps shown in all apps; a new list is passed on to the listener.
 */
public class AlphabeticalAppsList {

    public interface DataChangedListener {
        void onDataChanged();
    }

    private List<AppInfo> mApps = new ArrayList<AppInfo>();
    private DataChangedListener mListener;

    public List<AppInfo> getApps() {
        return mApps;
    }

    public void setApps(List<AppInfo> apps) {
        mApps = apps;
        if (mListener != null) {
            mListener.onDataChanged();
        }
    }

    public void setOnDataChangedListener(DataChangedListener listener) {
        mListener = listener;
    }
}
