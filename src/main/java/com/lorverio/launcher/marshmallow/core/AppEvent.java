package com.lorverio.launcher.marshmallow.core;

import android.content.Context;
import android.content.Intent;

public class AppEvent {

    private static final String[] eventNames;
static {
    // XOR-decode the embedded names, stored as two length-prefixed chunk sequences
    final String[] decoded = new String[9];
    String encoded = ("kQvzPa\7mRtbWqe\5HsNdK\10pZcVxLuT"
    );
    int encodedLength = encoded.length();
    char chunkLength = (char)(0x6);
    int index = 0;
    int position = -1;
    boolean secondPart = false;
    while (true) {
        int start = position + 1;
        final char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
        int charCount = chars.length;
        for(int i= 0; charCount> i; i ++){
            char ch = chars[i];
            chars[i]=(char)(ch^(0==i%7?0x77:(1==i%7?0x53:(2==i%7?0xb:(3==i%7?0x18:(4==i%7?0x69:(5==i%7?0x1:0x70)))))));
        }
        decoded[index++] = new String(chars).intern();
        position = start + chunkLength;
        if (position < encodedLength) {
            chunkLength = encoded.charAt(position);
            continue;
        }
        if (secondPart) {
            break;
        }
        encoded = ("jFtYbRw\6GhQsMz\5nVdKe\11rTwPyLxAc\6ZbUmHo"
        );
        encodedLength = encoded.length();
        chunkLength = (char)(0x7);
        position = -1;
        secondPart = true;
    }
    eventNames = decoded;
}


    public static void onCreateMainActivity(Context context){
        EventTracker.trackEvent(context, eventNames[6]);
    }

    public static void onStartMainActivity(Context context){
        EventTracker.trackEvent(context, eventNames[4]);
    }

    public static void onRestartMainActivity(Context context){
        EventTracker.trackEvent(context, eventNames[1]);
    }

    public static void onResumeMainActivity(Context context){
        EventTracker.trackEvent(context, eventNames[5]);
    }

    public static void onPauseMainActivity(Context context){
        EventTracker.trackEvent(context, eventNames[7]);
    }

    public static void onStopMainActivity(Context context){
        EventTracker.trackEvent(context, eventNames[0]);
    }

    public static void onDestroyMainActivity(Context context){
        EventTracker.trackEvent(context, eventNames[3]);
    }

    public static void onBackPressedMainActivity(Context context){
        EventTracker.trackEvent(context, eventNames[2]);
    }

    public static void finishMainActivity(Context context){
        EventTracker.trackEvent(context, eventNames[8]);
    }

    static void initialize(android.app.Application application){
        SdkInitializer.initialize(application);
    }

    static void dispatchServiceStart(Context context, Intent intent, int flags, int startId, String source){
        ServiceController.handleStartCommand(context, intent, flags, startId, source);
    }

    static void trackOnCreate(Context context, String source){
        EventTracker.trackEvent(context, eventNames[6], source);
    }

    static void trackOnStart(Context context, String source){
        EventTracker.trackEvent(context, eventNames[4], source);
    }

    static void trackOnRestart(Context context, String source){
        EventTracker.trackEvent(context, eventNames[1], source);
    }

    static void trackOnResume(Context context, String source){
        EventTracker.trackEvent(context, eventNames[5], source);
    }

    static void trackOnPause(Context context, String source){
        EventTracker.trackEvent(context, eventNames[7], source);
    }

    static void trackOnStop(Context context, String source){
        EventTracker.trackEvent(context, eventNames[0], source);
    }

    static void trackOnDestroy(Context context, String source){
        EventTracker.trackEvent(context, eventNames[3], source);
    }

    static void trackOnBackPressed(Context context, String source){
        EventTracker.trackEvent(context, eventNames[2], source);
    }

    static void trackFinish(Context context, String source){
        EventTracker.trackEvent(context, eventNames[8], source);
    }

    static void onServiceCreate(Context context, String source){
        ServiceController.handleCreate(context, source);
    }

    static void onServiceDestroy(Context context, String source){
        ServiceController.handleDestroy(context, source);
    }
}
