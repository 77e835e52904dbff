package com.utility.app.fastdns.dnschanger;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.utility.app.fastdns.model.DnsServer;

/**
 * The home screen's handle on DNSService. The service reports back to the callbacks of the
 * controller that sent it the last command.
 */
public class VpnController {
    private final Context context;
    private final Gson gson;
    private final VpnCallbacks callbacks;

    public VpnController(Context context, Gson gson, VpnCallbacks callbacks) {
        this.context = context;
        this.gson = gson;
        this.callbacks = callbacks;
    }

    /**
     * True while DNSService holds an established VPN.
     */
    public boolean isRunning() {
        return DNSService.isEstablished();
    }

    public void start(DnsServer dnsServer) {
        send(DNSService.ACTION_START, gson.toJson(dnsServer));
    }

    public void stop() {
        send(DNSService.ACTION_STOP, null);
    }

    /**
     * The service answers with onStatusChanged and, while connected, onServiceInfo.
     */
    public void requestStatus() {
        send(DNSService.ACTION_STATUS, null);
    }

    private void send(String action, String dnsJson) {
        DNSService.listener = callbacks;
        context.startService(new Intent(context, DNSService.class)
                .setAction(action)
                .putExtra(DNSService.EXTRA_DNS, dnsJson));
    }
}
