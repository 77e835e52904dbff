/*
 * A bean with one getter and one setter per field and no logic. The name and the four addresses
 * feed DNSService's VPN session and DNS servers, and the latency orders and colours the server
 * list.
 */
package com.utility.app.fastdns.model;

/**
 * One DNS provider as read from assets/dns_servers.json, with the response time measured by the
 * home screen (null until measured).
 */
public class DnsServer {
    /**
     * Used as the VPN session name and as the text of the reconnect notification.
     */
    private String name;
    /**
     * Any of the four addresses may be null or empty; DNSService skips those when adding DNS
     * servers.
     */
    private String primaryDns;
    private String secondaryDns;
    private String primaryIpv6;
    private String secondaryIpv6;
    /**
     * Boxed so that null can mean not measured. DnsListAdapter then hides the colour and time
     * views, as HomeScreenTest checks.
     */
    private Long latency;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimaryDns() {
        return primaryDns;
    }

    public void setPrimaryDns(String primaryDns) {
        this.primaryDns = primaryDns;
    }

    public String getSecondaryDns() {
        return secondaryDns;
    }

    public void setSecondaryDns(String secondaryDns) {
        this.secondaryDns = secondaryDns;
    }

    public String getPrimaryIpv6() {
        return primaryIpv6;
    }

    public void setPrimaryIpv6(String primaryIpv6) {
        this.primaryIpv6 = primaryIpv6;
    }

    public String getSecondaryIpv6() {
        return secondaryIpv6;
    }

    public void setSecondaryIpv6(String secondaryIpv6) {
        this.secondaryIpv6 = secondaryIpv6;
    }

    public Long getLatency() {
        return latency;
    }

    public void setLatency(Long latency) {
        this.latency = latency;
    }
}
