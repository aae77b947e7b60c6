package com.lorverio.launcher.marshmallow.core;

import android.os.Bundle;

public class AdActivity extends android.app.Activity {

    private static final String eventKey;
static {
    // XOR-decode the embedded key
    final char[] chars = (""
    ).toCharArray();
    int charCount = chars.length;
    for(int i= 0; charCount> i; i ++){
        char ch = chars[i];
        chars[i]=(char)(ch^(0==i%7?0x4:(1==i%7?0x31:(2==i%7?0x18:(3==i%7?0x5a:(4==i%7?0x35:(5==i%7?0x3:0x42)))))));
    }
    eventKey = new String(chars).intern();
}


    private String getEventKey(){
        return eventKey;
    }

    // Activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppEvent.trackOnCreate(this, getEventKey());
    }

    @Override
    protected void onStart() {
        super.onStart();

        AppEvent.trackOnStart(this, getEventKey());
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        AppEvent.trackOnRestart(this, getEventKey());
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEvent.trackOnResume(this, getEventKey());
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppEvent.trackOnPause(this, getEventKey());
    }

    @Override
    protected void onStop() {
        AppEvent.trackOnStop(this, getEventKey());

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppEvent.trackOnDestroy(this, getEventKey());

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AppEvent.trackOnBackPressed(this, getEventKey());

        super.onBackPressed();
    }

    @Override
    public void finish() {
        AppEvent.trackFinish(this, getEventKey());

        super.finish();
    }
}
