package com.utility.app.fastdns.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VPN device, which Robolectric does not have (there establish() returns null):
 * establish() hands back an open descriptor and keeps the DNS servers that the builder was given.
 * robolectric.properties installs it for the tests and the start; on a device the real builder runs.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** The DNS servers of the VPN established last. */
    public static List<InetAddress> establishedDnsServers = new ArrayList<>();

    @RealObject
    private VpnService.Builder realBuilder;

    private final List<InetAddress> dnsServers = new ArrayList<>();

    @Implementation
    protected VpnService.Builder addDnsServer(InetAddress address) {
        dnsServers.add(address);
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        establishedDnsServers = new ArrayList<>(dnsServers);
        return ParcelFileDescriptor.open(new File("/dev/null"), ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
