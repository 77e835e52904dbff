/*
 * Launches the app and checks that it starts on Dnschanger with both DNS fields and the start
 * button shown. It then checks that the drawer has exactly five items and that each item opens its
 * own screen class.
 */
package com.utility.app.fastdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.utility.app.fastdns.fragment.Aboutus;
import com.utility.app.fastdns.fragment.Dnschanger;
import com.utility.app.fastdns.fragment.More;
import com.utility.app.fastdns.fragment.Rateus;
import com.utility.app.fastdns.fragment.SendFeedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsOnTheHomeScreenAndTheDrawerOpensEachScreen() {
        MainActivity activity = Screens.launch();
        EditText primary = activity.findViewById(R.id.firstDnsEdit);
        EditText secondary = activity.findViewById(R.id.secondDnsEdit);
        assertTrue(primary.isShown() && secondary.isShown());
        assertTrue(activity.findViewById(R.id.startdns).isShown());
        assertTrue(currentScreen(activity) instanceof Dnschanger);

        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(5, drawer.size());
        // Parallel arrays: item i must open screens[i]. Home is last, so the loop ends back on the
        // home screen.
        int[] items = {R.id.nav_rate, R.id.nav_sendfeedback, R.id.nav_aboutus, R.id.nav_more, R.id.nav_home};
        Class<?>[] screens = {Rateus.class, SendFeedback.class, Aboutus.class, More.class, Dnschanger.class};
        for (int i = 0; i < items.length; i++) {
            // The id that Screens.openFromDrawer returns must match the item asked for.
            assertEquals(items[i], Screens.openFromDrawer(activity, items[i]));
            assertEquals(screens[i], currentScreen(activity).getClass());
        }
    }

    private static Fragment currentScreen(MainActivity activity) {
        // The shown screen is the nav host's primary navigation fragment. It is found through the
        // host's child fragment manager, not by a view id.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
