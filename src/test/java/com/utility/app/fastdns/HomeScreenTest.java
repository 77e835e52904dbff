/*
 * Covers the home screen. The server list is sorted by measured time, and the fastest or the
 * tapped server is filled in and saved. The custom DNS button and a touch on a field clear
 * entries, and the IPv6 switch shows or hides its rows. DnsListAdapter colours rows by response
 * time. Most tests open the list through chooseButton and take ShadowDialog's latest dialog.
 */
package com.utility.app.fastdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.utility.app.fastdns.fragment.DnsListAdapter;
import com.utility.app.fastdns.fragment.Dnschanger;
import com.utility.app.fastdns.model.DnsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void fillsInTheFastestServerAfterTheMeasurement() throws Exception {
        // The field is static, so its value outlives a test. It is reached by reflection and reset
        // to an empty list before launch, so this activity starts with nothing measured.
        Field measured = Dnschanger.class.getDeclaredField("listOfDnsServers");
        measured.setAccessible(true);
        // The target is null because the field is static.
        measured.set(null, new ArrayList<DnsServer>());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each ping waits up to a second for its answer, off the main thread: the screen is up at
        // once, with the default server.
        assertEquals("Cloudflare DNS", text(activity, R.id.dnsname));
        Screens.settle(activity);
        // After settling, the select area is shown and the fastest area is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dnsSelectArea).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dnsfastestArea).getVisibility());

        // The list is sorted by the measured time, and the first, fastest, is filled in and saved.
        ListAdapter rows = openDnsList(activity).getListView().getAdapter();
        assertEquals(3, rows.getCount());
        // Compares each pair from the start: for times 5, 8, 8 both checks pass. getLatency
        // unboxes here, so an unmeasured server would throw NullPointerException rather than fail
        // the check.
        for (int i = 1; i < 3; i++) {
            assertTrue(((DnsServer) rows.getItem(i - 1)).getLatency() <= ((DnsServer) rows.getItem(i)).getLatency());
        }
        DnsServer fastest = (DnsServer) rows.getItem(0);
        assertEquals(fastest.getName(), text(activity, R.id.dnsname));
        assertEquals(fastest.getPrimaryDns(), text(activity, R.id.firstDnsEdit));
        assertEquals(fastest.getSecondaryDns(), text(activity, R.id.secondDnsEdit));
        // Mode 0 is MODE_PRIVATE. The screen saves the name under dnsname and the addresses under
        // dns1 and dns2.
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", 0);
        assertEquals(fastest.getName(), prefs.getString("dnsname", null));
        assertEquals(fastest.getPrimaryDns(), prefs.getString("dns1", null));
    }

    @Test
    public void theDialogListsTheMeasuredServersAndATapFillsAndSavesOne() {
        MainActivity activity = Screens.launch();
        AlertDialog dialog = openDnsList(activity);
        ListView rows = dialog.getListView();
        ListAdapter adapter = rows.getAdapter();
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            // Passing no recycled row makes the adapter inflate a new one for each position.
            View row = adapter.getView(i, null, rows);
            assertEquals(View.VISIBLE, row.findViewById(R.id.speed_dns).getVisibility());
            // The time text is the latency followed by " ms", so 42 is shown as "42 ms".
            assertEquals(((DnsServer) adapter.getItem(i)).getLatency() + " ms",
                    ((TextView) row.findViewById(R.id.speed_dns)).getText().toString());
        }

        // The row is found by name, not by a fixed index, because the list order follows the
        // measured times.
        int two = Screens.rowOf(rows, "Loopback Two");
        rows.performItemClick(null, two, two);
        Screens.idle(1);
        assertEquals("Loopback Two", text(activity, R.id.dnsname));
        assertEquals("127.0.0.21", text(activity, R.id.firstDnsEdit));
        assertEquals("127.0.0.22", activity.getSharedPreferences("MyPrefs", 0).getString("dns2", null));
        // Picking a server also starts connecting: the tap-to-connect label switches to
        // connecting.
        assertEquals(activity.getString(R.string.connecting), text(activity, R.id.tabtoconnect));
    }

    @Test
    public void customDnsClearsTheFields() {
        MainActivity activity = Screens.launch();
        // The positive button is the custom DNS button of DnsListDialog.
        openDnsList(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(1);
        // Custom DNS empties both fields and renames the server "Custom DNS".
        assertEquals("", text(activity, R.id.firstDnsEdit));
        assertEquals("", text(activity, R.id.secondDnsEdit));
        assertEquals("Custom DNS", text(activity, R.id.dnsname));
    }

    @Test
    public void theIpv6SwitchShowsItsRowsAndTouchingAFieldMakesItCustom() {
        MainActivity activity = Screens.launch();
        SwitchMaterial ipv6 = activity.findViewById(R.id.ipv6check);
        ipv6.setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.primaryLlIpv6).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondaryLlipv6).getVisibility());
        ipv6.setChecked(false);
        assertEquals(View.GONE, activity.findViewById(R.id.primaryLlIpv6).getVisibility());

        String primary = text(activity, R.id.firstDnsEdit);
        // A synthetic ACTION_DOWN at (1, 1), with down time and event time both set to now, stands
        // in for a touch.
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.secondDnsEdit)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Only the touched field is cleared; the primary field keeps the text read before the
        // touch.
        assertEquals("", text(activity, R.id.secondDnsEdit));
        assertEquals(primary, text(activity, R.id.firstDnsEdit));
        assertEquals("Custom DNS", text(activity, R.id.dnsname));
    }

    @Test
    public void theAdapterColoursByResponseTimeAndHidesAnUnmeasuredServer() {
        // The latencies straddle the colour bounds (49 and 50, 99 and 100), and the null one comes
        // last.
        List<DnsServer> servers = new ArrayList<>(Arrays.asList(
                server(49L), server(50L), server(99L), server(100L), server(null)));
        ListView parent = new ListView(Screens.launch());
        DnsListAdapter adapter = new DnsListAdapter(parent.getContext(), servers);
        int green = Color.rgb(52, 159, 75);
        int orange = Color.rgb(255, 159, 10);
        int red = Color.rgb(178, 0, 25);
        // 49 gives green, 50 and 99 give orange, and 100 gives red: green below 50, orange from 50
        // to 99, red from 100, as far as these four points pin it.
        int[] expected = {green, orange, orange, red};
        for (int i = 0; i < expected.length; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(expected[i], ((ColorDrawable) row.findViewById(R.id.dnsColor).getBackground()).getColor());
        }
        // A recycled row of a measured server is reused for the unmeasured one.
        View row = adapter.getView(4, adapter.getView(0, null, parent), parent);
        assertEquals(View.GONE, row.findViewById(R.id.dnsColor).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.speed_dns).getVisibility());
    }

    private static AlertDialog openDnsList(MainActivity activity) {
        // chooseButton opens the server list; after the queue runs, the latest dialog must be an
        // AlertDialog.
        activity.findViewById(R.id.chooseButton).performClick();
        Screens.idle(1);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static DnsServer server(Long latency) {
        DnsServer server = new DnsServer();
        // Gives names such as "server 49", and "server null" for the unmeasured one, since
        // concatenating null yields the text null.
        server.setName("server " + latency);
        server.setLatency(latency);
        return server;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
