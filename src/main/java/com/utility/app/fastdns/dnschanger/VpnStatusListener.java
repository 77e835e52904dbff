package com.utility.app.fastdns.dnschanger;

import com.utility.app.fastdns.model.DnsServer;

/**
 * Hears what DNSService reports.
 */
public interface VpnStatusListener {

    /**
     * @param status 1 while the VPN is connected, 0 otherwise
     */
    void onStatusChanged(int status);

    /**
     * The server that the running VPN uses.
     */
    void onServiceInfo(DnsServer dnsServer);
}
