package com.utility.app.fastdns.dialog;

import com.utility.app.fastdns.model.DnsServer;

/**
 * What the DNS list dialog reports back to the home screen.
 */
public interface DnsSelectListener {

    void onDnsSelected(DnsServer dnsServer, DnsListDialog dialog);

    void onCustomDnsSelected();

    void onDismiss();
}
