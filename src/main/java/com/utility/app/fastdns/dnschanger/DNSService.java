/*
 * Keeps the VPN interface and its server in static fields, so VpnController reads the state
 * directly through isEstablished and sets the listener before every command. onStartCommand routes
 * each intent: start parses the server JSON and connects, stop disconnects, and anything else is a
 * status query. connect and disconnect both close any old interface first and then report the new
 * state through the listener. When no interface is left, either path stops the service. onRevoke
 * disconnects and then posts a notification that reopens the app with the lost server.
 */
package com.utility.app.fastdns.dnschanger;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.utility.app.fastdns.DNSChangerApp;
import com.utility.app.fastdns.MainActivity;
import com.utility.app.fastdns.R;
import com.utility.app.fastdns.model.DnsServer;
import com.utility.app.fastdns.utils.AppUtils;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Changes the device's DNS: a VPN that routes nothing and sets the chosen server's addresses as
 * its DNS servers. It keeps the VPN from a start command until a stop command or a revoke.
 */
public class DNSService extends VpnService {
    static final String ACTION_START = "com.utility.app.fastdns.action.START";
    static final String ACTION_STOP = "com.utility.app.fastdns.action.STOP";
    /**
     * Never compared in onStartCommand: this action, like any other that is not start or stop,
     * lands in the status branch.
     */
    static final String ACTION_STATUS = "com.utility.app.fastdns.action.STATUS";
    /**
     * The server as JSON, in the start command and in the intent of the reconnect notification,
     * which Dnschanger.parseIntent reads.
     */
    static final String EXTRA_DNS = "dnsModel";
    /**
     * A fixed id, so a second revoke replaces the earlier reconnect notification instead of adding
     * another.
     */
    public static final int RECONNECT_NOTIFICATION_ID = 1903;
    /**
     * The channel that notifyReconnect creates on Android 8 and later and posts to.
     */
    private static final String CHANNEL_ID = "dns";
    // The VPN interface's own address; no route leads to it.
    private static final String VPN_ADDRESS = "10.111.222.1";

    /**
     * Set by VpnController.send just before each command it sends. While it is null, reportStatus
     * and the status branch send nothing.
     */
    static VpnStatusListener listener;
    /**
     * Non-null exactly while a VPN is established; isEstablished only tests this field.
     */
    private static ParcelFileDescriptor vpnInterface;
    /**
     * Kept in step with vpnInterface: connect sets it only when establish succeeded, and
     * disconnect clears it.
     */
    private static DnsServer dnsServer;

    /**
     * Package-private so that DNSServiceMembersInjector, in the same package, can set these three;
     * they are null until the inject call in onCreate.
     */
    AppUtils appUtils;
    Context context;
    Gson gson;

    static boolean isEstablished() {
        return vpnInterface != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The system runs onCreate before the first onStartCommand, so gson is set by the time a
        // start command is parsed.
        DNSChangerApp.getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent has no action and falls through to the status branch.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            // VpnController.start wrote the server into EXTRA_DNS with the same Gson type, so this
            // reverses it.
            connect(gson.fromJson(intent.getStringExtra(EXTRA_DNS), DnsServer.class));
        } else if (ACTION_STOP.equals(action)) {
            disconnect();
        } else {
            // Status is always sent. The server is sent only while connected, so a screen that
            // asks later still learns which server is running.
            reportStatus();
            if (listener != null && isEstablished()) {
                listener.onServiceInfo(dnsServer);
            }
        }
        // START_NOT_STICKY: after the process is killed the system does not recreate the service,
        // and the static state is gone, so a screen must send a new start.
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        // Read before disconnect, which sets dnsServer to null.
        DnsServer revoked = dnsServer;
        disconnect();
        // Null when nothing was connected; then there is nothing to offer a reconnect for.
        if (revoked != null) {
            notifyReconnect(revoked);
        }
    }

    private void connect(DnsServer server) {
        // A second start first drops the current interface, so the server is swapped and the old
        // VPN is not kept open beside the new one.
        closeInterface();
        try {
            // A single /32 host address. No route is added, so only the DNS servers below take
            // effect.
            Builder builder = new Builder()
                    .setSession(server.getName())
                    .addAddress(InetAddress.getByName(VPN_ADDRESS), 32);
            // The four addresses are each optional: null or empty ones are skipped. A server with
            // only two IPv4 entries adds two DNS servers.
            for (String address : new String[]{server.getPrimaryDns(), server.getSecondaryDns(),
                    server.getPrimaryIpv6(), server.getSecondaryIpv6()}) {
                if (address != null && !address.isEmpty()) {
                    // An address that is not an IP literal goes to a name lookup. If that lookup
                    // fails it throws UnknownHostException, an IOException, so the VPN is not
                    // made.
                    builder.addDnsServer(InetAddress.getByName(address));
                }
            }
            // establish returns null when the app lacks VPN permission, which leaves isEstablished
            // false without an exception.
            vpnInterface = builder.establish();
        } catch (IOException | IllegalArgumentException e) {
            Log.e("DNSService", "Could not establish the VPN", e);
        }
        // On failure the server is dropped too, so status and dnsServer never disagree.
        dnsServer = isEstablished() ? server : null;
        reportStatus();
        // Without an interface the service has nothing to hold, so it ends itself after reporting
        // 0.
        if (!isEstablished()) {
            stopSelf();
        }
    }

    private void disconnect() {
        closeInterface();
        dnsServer = null;
        // Reported after clearing, so the listener receives 0.
        reportStatus();
        stopSelf();
    }

    private void closeInterface() {
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException e) {
                Log.e("DNSService", "Could not close the VPN", e);
            }
            // Set to null even when close throws, so isEstablished turns false in either case.
            vpnInterface = null;
        }
    }

    private void reportStatus() {
        if (listener != null) {
            // Read from vpnInterface at the moment of the call: 1 when established, 0 otherwise,
            // as VpnStatusListener defines.
            listener.onStatusChanged(isEstablished() ? 1 : 0);
        }
    }

    // Another VPN took over: a tap on this notification opens the app, which starts the server again.
    private void notifyReconnect(DnsServer server) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (O). Creating one again with the same id changes
        // nothing, so each revoke may call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task. The server JSON goes under
        // EXTRA_DNS, where Dnschanger.parseIntent reads it.
        Intent open = new Intent(context, MainActivity.class)
                .putExtra(EXTRA_DNS, gson.toJson(server))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT gives an existing pending intent with request code 0 this intent's
        // extras, so a tap carries the latest revoked server.
        PendingIntent tap = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once it is tapped.
        manager.notify(RECONNECT_NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getString(R.string.notconnected))
                .setContentText(server.getName())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
