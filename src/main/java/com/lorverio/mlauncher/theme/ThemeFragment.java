/*
 * Shows a grid of downloadable themes fetched as JSON from a fixed URL, with a spinning wheel
 * while loading and a no-network panel when offline or on a failed request. onCreateView builds
 * the views and a Volley queue, checks connectivity, and only then calls parseJson. Volley's
 * listener wraps the response in a Message and posts it to mJsonHandler, which turns the "data"
 * array into ThemeInfo objects and attaches a ThemeInfoAdapter. One instance is cached in a static
 * field and handed out by newInstance until onDestroy clears it.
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

import com.android.launcher3.theme.ThemeInfo;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.lorverio.launcher.marshmallow.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeFragment extends Fragment {
    final static int LIST_SIZE = 2000;
    private RequestQueue mQueue;
    private RecyclerView themeInfoRecyclerView;
    private ProgressWheel progressWheel;
    private List<ThemeInfo> themeInfoList;
    private ThemeInfoAdapter adapter;
    private static ThemeFragment instance = null;
    private LinearLayout noNetworkLayout;
    private static final String TAG = "ThemeFragment";
    private static final String themeUrl  = "https://resources.example/mresource/master/ruitheme.json";

    /**
     * Returns the cached fragment if one exists, so repeated calls give the same object until
     * onDestroy resets the static field to null.
     */
    public static ThemeFragment newInstance(){
        if (instance == null){
            instance = new ThemeFragment();
        }
        return instance;
    }

    @Override

    public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        // A new queue is created on every view creation because onDestroyView stops the previous
        // one.
        mQueue = Volley.newRequestQueue(getActivity());
        View view =inflater.inflate(R.layout.theme_app_fragment, container, false);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.have_no_network_layout);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(Color.BLUE);


        themeInfoRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        themeInfoRecyclerView.setHasFixedSize(true);
        // Two columns per row; each item cell comes from the adapter's layout.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        themeInfoRecyclerView.setLayoutManager(layoutManager);
        // When offline no request is sent and the wheel is never started, so the panel stays
        // visible until the view is rebuilt.
        if (!BitmapUtils.isNetworkAvailable(getActivity())){
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            progressWheel.spin();
            parseJson();
        }

        return view;
    }


    /**
     * A Handler made with no Looper binds to the thread that builds the fragment, so parsing and
     * the view updates below run on that thread's queue.
     */
    private Handler mJsonHandler = new Handler(){
        @Override
        public void handleMessage(Message message){
            // A fresh list on each message means a later response replaces the earlier themes
            // rather than appending to them.
            themeInfoList = new ArrayList<ThemeInfo>();
            try {
                JSONArray jsonArray = ((JSONObject)message.obj).getJSONArray("data");
                for (int i =0; i<jsonArray.length(); i++){
                    ThemeInfo themeInfo = new ThemeInfo();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws on a missing key, which skips the adapter and stopSpinning
                    // calls below, so one bad entry leaves the whole grid empty with the wheel
                    // still turning.
                    themeInfo.setThemeName(jsonObject.getString("themeName"));
                    themeInfo.setPackageName(jsonObject.getString("packageName"));
                    themeInfo.setThemePreviewUrl(jsonObject.getString("picURL"));
                    themeInfo.setThemeIconUrl(jsonObject.getString("iconURL"));
                    themeInfoList.add(themeInfo);
                }
                // The adapter gets the activity for inflating and starting intents, and the same
                // queue this fragment owns.
                adapter = new ThemeInfoAdapter(getActivity(),mQueue,themeInfoList);
                themeInfoRecyclerView.setAdapter(adapter);
                progressWheel.stopSpinning();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fetches the theme feed asynchronously. On success the JSON object goes to mJsonHandler; on
     * failure the wheel stops and the no-network layout is shown.
     */
    public void parseJson(){
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(themeUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Message.obtain takes a message from the shared pool; only obj is filled
                        // in, since handleMessage reads nothing else.
                        Message message = Message.obtain();
                        message.obj = response;
                        mJsonHandler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG,"the error is:"+error.toString());
                        // The wheel is stopped and the panel shown on any Volley error, whether a
                        // timeout, an HTTP error or a parse failure.
                        progressWheel.stopSpinning();
                        noNetworkLayout.setVisibility(View.VISIBLE);
                    }
                });
        mQueue.add(jsObjRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue here pairs with the new queue made in onCreateView.
        mQueue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field lets the next newInstance call build a fresh fragment.
        instance = null;
    }

}
