/*
 * Creates one DnsDatabase lazily on the first getInstance call and returns that same object on
 * every later call; synchronized, so two first calls racing still make only one.
 */
package com.utility.app.fastdns.database;

import android.content.Context;

/**
 * Holds the app's one DnsDatabase.
 */
public final class DnsDatabaseProvider {
    private static DnsDatabase instance;

    private DnsDatabaseProvider() {
    }

    public static synchronized DnsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DnsDatabase();
        }
        return instance;
    }
}
