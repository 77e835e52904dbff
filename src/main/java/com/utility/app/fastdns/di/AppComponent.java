/*
 * Contract of the app-wide dependency graph: fills a DNSService's fields and hands out the shared
 * Context, AppUtils and Gson.
 */
package com.utility.app.fastdns.di;

import android.content.Context;

import com.google.gson.Gson;
import com.utility.app.fastdns.dnschanger.DNSService;
import com.utility.app.fastdns.utils.AppUtils;

public interface AppComponent {

    void inject(DNSService dnsService);

    Context getContext();

    AppUtils getAppUtils();

    Gson getGson();
}
