package com.lorverio.launcher.marshmallow.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent serviceIntent = new Intent(intent);
        serviceIntent.setComponent(new ComponentName(context, Service.class));
        context.startService(serviceIntent);
    }
}
