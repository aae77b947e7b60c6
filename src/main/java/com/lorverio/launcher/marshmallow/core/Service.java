package com.lorverio.launcher.marshmallow.core;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

public class Service extends android.app.Service {

    protected static final String mainKey;
    protected static final String altKey;

    private static final String[] keys;

    private String getServiceEventKey(){
        return keys[0];
    }

static {
    // XOR-decode the embedded keys, stored as two length-prefixed chunk sequences
    final String[] decoded = new String[4];
    String encoded = ("QmTrXvNpLaZeK\12bWqHsDfGjY"
    );
    int encodedLength = encoded.length();
    char chunkLength = (char)(0xd);
    int index = 0;
    int position = -1;
    boolean secondPart = false;
    while (true) {
        int start = position + 1;
        final char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
        int charCount = chars.length;
        for(int i= 0; charCount> i; i ++){
            char ch = chars[i];
            chars[i]=(char)(ch^(0==i%7?0x62:(1==i%7?0x7a:(2==i%7?0x40:(3==i%7?0x4d:(4==i%7?0x9:(5==i%7?0x2f:0x41)))))));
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
        encoded = ("uIoPaSdFgHjKlZxCvBn\14MqWeRtYuIoPz"
        );
        encodedLength = encoded.length();
        chunkLength = (char)(0x13);
        position = -1;
        secondPart = true;
    }
    	keys =decoded;mainKey=keys[2];altKey=keys[3];
}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppEvent.onServiceCreate(this, getServiceEventKey());
    }

    @Override
    public void onDestroy() {
        AppEvent.onServiceDestroy(this, getServiceEventKey());

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppEvent.dispatchServiceStart(this, intent, flags, startId, getServiceEventKey());

        if(intent != null){
            if(TextUtils.equals(intent.getAction(), keys[1])){
                AppManager.getInstance().handleAction();
            }

            if(TextUtils.equals(intent.getAction(), keys[2])){

                AppManager.getInstance().handleMainAction();
            }
        }

        return START_STICKY;
    }
}
