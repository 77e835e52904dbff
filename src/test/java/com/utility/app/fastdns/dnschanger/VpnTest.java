/*
 * Robolectric tests of connecting and stopping the DNS VPN from the home screen. The tests act as
 * both the user and the host. As the user, they tap MainActivity's views and answer the VPN
 * consent request. As the host, runStartedCommand hands each intent the app started to a
 * DNSService controller. The service field keeps that controller between steps so that later
 * commands, and the @After stop, reach the same running instance.
 * ShadowVpnServiceBuilder.establishedDnsServers shows which DNS addresses the last establish() was
 * given. Consent must be answered before runStartedCommand, because the command is only queued
 * once the app starts the service.
 */
package com.utility.app.fastdns.dnschanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.utility.app.fastdns.MainActivity;
import com.utility.app.fastdns.R;
import com.utility.app.fastdns.Screens;
import com.utility.app.fastdns.host.ShadowVpnServiceBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    private ServiceController<DNSService> service;

    @After
    public void stopTheVpn() {
        // isEstablished is read statically, so a test that leaves the VPN up is stopped here
        // through the kept controller.
        if (DNSService.isEstablished()) {
            service.withIntent(new Intent(DNSService.ACTION_STOP)).startCommand(0, 99);
        }
    }

    @Test
    public void aChosenServerStartsTheVpnWithItsDnsAddresses() throws Exception {
        MainActivity activity = Screens.launch();
        connect(activity, "Loopback Two");
        assertTrue(DNSService.isEstablished());
        assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.21"), InetAddress.getByName("127.0.0.22")),
                ShadowVpnServiceBuilder.establishedDnsServers);
        assertEquals(activity.getString(R.string.stop), text(activity, R.id.txtdns));
        assertEquals(activity.getString(R.string.connected), text(activity, R.id.tabtoconnect));
        assertTrue(activity.findViewById(R.id.chrono).isShown());
    }

    @Test
    public void theStartButtonStopsARunningVpn() {
        MainActivity activity = Screens.launch();
        connect(activity, "Loopback One");
        activity.findViewById(R.id.startdns).performClick();
        Screens.idle(4);
        // Stopping is also a started-service intent, so it has to be delivered by hand, like the
        // start.
        runStartedCommand();
        assertFalse(DNSService.isEstablished());
        assertEquals(activity.getString(R.string.start), text(activity, R.id.txtdns));
        assertEquals(activity.getString(R.string.notconnected), text(activity, R.id.tabtoconnect));
    }

    @Test
    public void reopeningWhileConnectedBringsBackTheRunningServer() {
        connect(Screens.launch(), "Loopback Three");
        // With dnsname cleared, Screens.settle in the next launch can only stop waiting when the
        // status reads connected. The values checked below are therefore not the ones saved by the
        // first launch.
        clearSavedServer();
        MainActivity reopened = Screens.launch();
        // The VPN is still up, so this command goes to the existing controller through withIntent.
        runStartedCommand();
        Screens.idle(1);
        assertEquals(reopened.getString(R.string.connected), text(reopened, R.id.tabtoconnect));
        assertEquals("Loopback Three", text(reopened, R.id.dnsname));
        assertEquals("127.0.0.31", text(reopened, R.id.firstDnsEdit));
    }

    @Test
    public void aRevokedVpnIsStartedAgainFromItsNotification() throws Exception {
        MainActivity activity = Screens.launch();
        connect(activity, "Loopback Two");
        // onRevoke stands for the system taking the VPN away.
        service.get().onRevoke();
        Screens.idle(1);
        assertFalse(DNSService.isEstablished());
        assertEquals(activity.getString(R.string.notconnected), text(activity, R.id.tabtoconnect));
        NotificationManager notifications =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1903);
        assertNotNull(notification);

        // The notification's content intent is launched as a tap on it would launch it, and the
        // notification is expected to be gone afterwards.
        MainActivity reopened = Screens.launch(shadowOf(notification.contentIntent).getSavedIntent());
        assertNull(shadowOf(notifications).getNotification(1903));
        // Cleared so that the next assertion can only pass if a fresh establish() runs after the
        // revoke.
        ShadowVpnServiceBuilder.establishedDnsServers = null;
        consentAndRunService(reopened);
        assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.21"), InetAddress.getByName("127.0.0.22")),
                ShadowVpnServiceBuilder.establishedDnsServers);
    }

    @Test
    public void anAddressThatIsNotIpv4OrADeclinedConsentStartsNothing() {
        MainActivity activity = Screens.launch();
        EditText primary = activity.findViewById(R.id.firstDnsEdit);
        // "1.1.1" has three parts, not four, so start must set the field error and ask for no
        // consent.
        primary.setText("1.1.1");
        activity.findViewById(R.id.startdns).performClick();
        Screens.idle(4);
        assertEquals(activity.getString(R.string.enter_valid_dns), primary.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        primary.setText("127.0.0.11");
        activity.findViewById(R.id.startdns).performClick();
        Screens.idle(4);
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // Consent is declined, so the start button must stay usable and no service may be started.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        View start = activity.findViewById(R.id.startdns);
        assertTrue(start.isShown() && start.isEnabled());
        assertEquals(activity.getString(R.string.notconnected), text(activity, R.id.tabtoconnect));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(DNSService.isEstablished());
    }

    /** Picks a server in the list dialog, which starts the countdown, and connects it. */
    private void connect(MainActivity activity, String server) {
        activity.findViewById(R.id.chooseButton).performClick();
        Screens.idle(1);
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int row = Screens.rowOf(rows, server);
        rows.performItemClick(null, row, row);
        // Four seconds let the countdown that the pick starts run out; consentAndRunService then
        // idles four more before it reads the consent request.
        Screens.idle(4);
        consentAndRunService(activity);
    }

    /** Gives the VPN consent that toggleConnection asks for, then runs the start command. */
    private void consentAndRunService(MainActivity activity) {
        Screens.idle(4);
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult passes the answer to the activity's onActivityResult, which is expected to
        // start the service.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        runStartedCommand();
    }

    /** Does the host's part: delivers the command the app started to the (running) service. */
    private void runStartedCommand() {
        // Takes the intent the app passed when it started the service. The intent is removed from
        // the queue, so each command is read only once.
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // A new controller is created the first time, or when the VPN is down after a stop or
        // revoke. Otherwise the intent goes to the running instance, so that its state survives.
        // In the reopen test, for example, the second launch's command reaches the instance that
        // connected Loopback Three.
        service = service == null || !DNSService.isEstablished()
                ? Robolectric.buildService(DNSService.class, command).create()
                : service.withIntent(command);
        service.startCommand(0, 1);
        Screens.idle(1);
    }

    private static void clearSavedServer() {
        // commit() writes synchronously, so the next launch already sees empty prefs.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().clear().commit();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
