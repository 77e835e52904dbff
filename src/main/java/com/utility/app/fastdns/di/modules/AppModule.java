/*
 * Supplies the objects behind the component: the application, its application Context, default
 * SharedPreferences, a default Gson and AppUtils. provideGson and provideAppUtils build a new
 * object on each call; sharing comes from the caching wrappers the component adds.
 */
package com.utility.app.fastdns.di.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.utility.app.fastdns.DNSChangerApp;
import com.utility.app.fastdns.utils.AppUtils;

public class AppModule {

    private DNSChangerApp app;

    public AppModule(DNSChangerApp app) {
        this.app = app;
    }

    Gson provideGson() {
        return new GsonBuilder()
                .create();
    }


    DNSChangerApp provideApp() {
        return app;
    }

    Context provideContext() {
        return app.getApplicationContext();
    }


    /**
     * Takes the app as a parameter rather than reading the field, so the graph supplies it through
     * appProvider.
     */
    SharedPreferences provideSharedPreferences(DNSChangerApp app) {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    // Utilities defined below

    AppUtils provideAppUtils() {
        return new AppUtils();
    }
}
