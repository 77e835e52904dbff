package com.utility.app.fastdns;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.utility.app.fastdns.model.DnsServer;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * What the tests do as the host or the user: launch MainActivity, let time pass, pick a drawer
 * item, find a view.
 */
public final class Screens {

    private Screens() {
    }

    public static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** Launches MainActivity and lets the home screen settle. */
    public static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * Waits until the home screen has saved the server it picked (the measurement pings each one
     * off the main thread) or shows a running VPN, then lets its fastest-DNS area run its 6 s.
     */
    public static void settle(MainActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", 0);
        TextView status = activity.findViewById(R.id.tabtoconnect);
        long end = System.currentTimeMillis() + 20000;
        while (prefs.getString("dnsname", null) == null
                && !status.getText().toString().equals(activity.getString(R.string.connected))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle(7);
    }

    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Picks a drawer item, as a tap on it does, and returns the destination the app shows then. */
    public static int openFromDrawer(MainActivity activity, int itemId) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        idle(1);
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** The position of the named server in the DNS list. */
    public static int rowOf(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(((DnsServer) rows.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The first view of the type under root, and with the text when one is given. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
