/*
 * Builds the app-wide dependency component once in onCreate and exposes it through a static
 * getter, which returns null if called before Application.onCreate has run.
 */
package com.utility.app.fastdns;

import android.app.Application;

import com.utility.app.fastdns.di.AppComponent;
import com.utility.app.fastdns.di.AppComponentImpl;
import com.utility.app.fastdns.di.modules.AppModule;

public class DNSChangerApp extends Application {

    private static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = AppComponentImpl.builder().setAppModule(new AppModule(this)).build();
    }
}
