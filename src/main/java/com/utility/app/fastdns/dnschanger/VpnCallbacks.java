package com.utility.app.fastdns.dnschanger;

import android.os.Handler;
import android.os.Looper;

import com.utility.app.fastdns.model.DnsServer;

/**
 * Hands what DNSService reports to a screen, on the main thread: onRevoke may arrive on another.
 */
public class VpnCallbacks implements VpnStatusListener {
    private final VpnStatusListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VpnCallbacks(VpnStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatusChanged(int status) {
        mainHandler.post(() -> listener.onStatusChanged(status));
    }

    @Override
    public void onServiceInfo(DnsServer dnsServer) {
        mainHandler.post(() -> listener.onServiceInfo(dnsServer));
    }
}
