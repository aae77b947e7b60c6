/*
 * Shows a grid of wallpapers fetched as JSON from a fixed URL, marking which ones already exist on
 * disk. onCreateView builds the views, a Volley queue and a spacing decoration, checks
 * connectivity, and only then calls parseJson. The response is passed through mJsonHandler, which
 * builds WallpaperInfo items, checks each against BitmapUtils.WALLPAPER_PATH, and attaches a
 * WallpaperInfoAdapter. One instance is cached statically by newInstance and cleared in onDestroy.
 * A failed request or no connection shows the no-network panel instead of the grid.
 */
package com.lorverio.mlauncher.theme;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.lorverio.launcher.marshmallow.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFragment extends Fragment {
    final static int LIST_SIZE = 2000;
    private RequestQueue mQueue;
    private RecyclerView wallpaperRecyclerView;
    private ProgressWheel progressWheel;
    private List<WallpaperInfo> wallpaperList;
    private WallpaperInfoAdapter adapter;
    private static WallpaperFragment instance = null;
    private LinearLayout noNetworkLayout;

    private static final String TAG = "WallpaperFragment";
    private static final String wallpaperUrl = "https://resources.example/mresource/master/ruiWallpaper.json";

    /**
     * Returns the cached fragment until onDestroy sets the static field back to null.
     */
    public static WallpaperFragment newInstance() {
        if (instance == null) {
            instance = new WallpaperFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh queue per view, because onDestroyView stops the old one.
        mQueue = Volley.newRequestQueue(getActivity());
        View view = inflater.inflate(R.layout.theme_app_fragment, container, false);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.have_no_network_layout);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(Color.BLUE);
        wallpaperRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        wallpaperRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        wallpaperRecyclerView.setLayoutManager(layoutManager);
        // The offset comes from the theme_item_offset dimension resource and spaces the two-column
        // cells apart.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.theme_item_offset);
        wallpaperRecyclerView.addItemDecoration(itemDecoration);
        // Offline, no request is sent and the wheel never spins, so the panel stays until the view
        // is recreated.
        if (!BitmapUtils.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            progressWheel.spin();
            parseJson();
        }

        return view;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; each message rebuilds
     * wallpaperList from scratch, replacing any earlier result.
     */
    private Handler mJsonHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            wallpaperList = new ArrayList<WallpaperInfo>();
            try {
                JSONArray jsonArray = ((JSONObject) message.obj).getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    WallpaperInfo wallpaperInfo = new WallpaperInfo();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        String url, wallpaperName, baseName;
                        boolean downloaded;
                        // A missing key throws JSONException, which skips the adapter and
                        // stopSpinning steps, so one bad entry leaves the grid empty and the wheel
                        // turning.
                        url = jsonObject.getString("wallpaperUrl");
                        wallpaperName = jsonObject.getString("wallpaperName");
                        wallpaperInfo.setWallpaperUrl(url);
                        wallpaperInfo.setWallpaperName(wallpaperName);
                        // Downloaded copies are stored as <basename>.jpg
                        baseName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                        String fileName = baseName + ".jpg";
                        // The flag reflects disk state only when the feed is parsed; files written
                        // later are not picked up until the next response.
                        downloaded = fileIsExists(fileName);
                        if (downloaded) {
                            wallpaperInfo.setWallpaperDownloaded(true);
                        } else {
                            wallpaperInfo.setWallpaperDownloaded(false);
                        }
                        wallpaperList.add(wallpaperInfo);
                    }

                }
                // Unlike the theme adapter, this one gets only the activity and the list, not the
                // queue.
                adapter = new WallpaperInfoAdapter(getActivity(), wallpaperList);
                wallpaperRecyclerView.setAdapter(adapter);
                progressWheel.stopSpinning();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fetches the wallpaper feed. On an error the wheel stops and the no-network layout is shown.
     */
    public void parseJson() {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(wallpaperUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Message message = Message.obtain();
                        message.obj = response;
                        mJsonHandler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "the error is:" + error.toString());
                        progressWheel.stopSpinning();
                        noNetworkLayout.setVisibility(View.VISIBLE);
                    }
                });
        mQueue.add(jsObjRequest);
    }

    /**
     * Reports whether the named file exists in the wallpaper directory and is non-empty; any
     * exception from the file checks counts as not present.
     */
    private boolean fileIsExists(String strFile) {
        boolean result = false;
        try {
            File f = new File(BitmapUtils.WALLPAPER_PATH + "/" + strFile);
            if (f.exists()) {
                // A zero-length file counts as not downloaded, so an empty file left in the
                // directory does not mark the wallpaper as saved.
                if (f.length() != 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the queue created in onCreateView.
        mQueue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the next newInstance call build a new fragment.
        instance = null;
    }


}
