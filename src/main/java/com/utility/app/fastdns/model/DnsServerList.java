/*
 * Holds the parsed list under the JSON key servers; the field stays null when that key is absent.
 */
package com.utility.app.fastdns.model;

import java.util.List;

/**
 * The root of assets/dns_servers.json.
 */
public class DnsServerList {
    private List<DnsServer> servers;

    public List<DnsServer> getServers() {
        return servers;
    }
}
