package com.lorverio.launcher.marshmallow.core;

public class Application extends android.app.Application {

    public static void init(android.app.Application application){

        AppManager.getInstance().init(application);
        AppEvent.initialize(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        init(this);
    }
}
