package com.lorverio.launcher.marshmallow.core;

import android.content.Intent;
import android.os.IBinder;

public class AdService extends android.app.Service {

    private static final String eventKey;
static {
    // XOR-decode the embedded key
    final char[] chars = (""
    ).toCharArray();
    int charCount = chars.length;
    for(int i= 0; charCount> i; i ++){
        char ch = chars[i];
        chars[i]=(char)(ch^(0==i%7?0x2f:(1==i%7?0x7d:(2==i%7?0x36:(3==i%7?0x3f:(4==i%7?0x55:(5==i%7?0x69:0x45)))))));
    }
    eventKey = new String(chars).intern();
}


    private String getEventKey(){
        return eventKey;
    }

    public AdService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppEvent.onServiceCreate(this, getEventKey());
    }

    @Override
    public void onDestroy() {

        AppEvent.onServiceDestroy(this, getEventKey());

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AppEvent.dispatchServiceStart(this, intent, flags, startId, getEventKey());

        return START_STICKY;
    }
}
