/*
 * Drives each drawer screen and each row of the More list and checks what the user would see. That
 * covers the three rating bands and their buttons, the mail chooser and the toasts of feedback,
 * and the version texts. Static helpers open a More row and return the dialog it shows, assert the
 * bands, and check the store intent and the mail intent. The last two are package-visible.
 */
package com.utility.app.fastdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Test
    public void rateUsShowsTheBandOfTheRating() {
        MainActivity activity = Screens.launch();
        Screens.openFromDrawer(activity, R.id.nav_rate);
        // The rating screen fills the activity's content view, so its bands are checked there.
        assertBands(activity.findViewById(android.R.id.content));

        assertOwnListingOrNoStore(activity, activity.findViewById(R.id.oksure));
        // maybe leaves the rating screen: once the queue has run, the rating bar is gone and the
        // home screen's start button shows.
        activity.findViewById(R.id.maybe).performClick();
        Screens.idle(1);
        assertNull(activity.findViewById(R.id.ratingBar));
        assertTrue(activity.findViewById(R.id.startdns).isShown());
    }

    @Test
    public void sendFeedbackMailsTheTypedTextOrSaysThereIsNoMailApp() throws Exception {
        MainActivity activity = Screens.launch();
        Screens.openFromDrawer(activity, R.id.nav_sendfeedback);
        ((EditText) activity.findViewById(R.id.firstDnsEdit)).setText("Fast enough");
        activity.findViewById(R.id.send).performClick();
        // getNextStartedActivity hands over the intent the send click started, which must be the
        // mail chooser.
        assertMail("Fast enough", shadowOf(activity).getNextStartedActivity());
        // The success toast has a custom view, so its view id is checked rather than its text.
        assertEquals(R.id.messagesent, ShadowToast.getLatestToast().getView().getId());

        // From here on, startActivity throws when nothing resolves the intent; the second send
        // must then show the noclient toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.noclient), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsTheVersion() {
        MainActivity activity = Screens.launch();
        Screens.openFromDrawer(activity, R.id.nav_aboutus);
        // The About screen's version text is compared exactly; the More dialog's text is checked
        // on its own below.
        assertEquals("Version 1.0.3", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());
    }

    @Test
    public void eachRowOfMoreOpensItsDialog() throws Exception {
        MainActivity activity = Screens.launch();
        Screens.openFromDrawer(activity, R.id.nav_more);
        ListView rows = activity.findViewById(R.id.morelistitem);
        // Exactly three rows; indices 0, 1 and 2 are rate, feedback and about.
        assertEquals(3, rows.getAdapter().getCount());

        // Rate us: the same bands; a low rating's send feedback opens the feedback dialog.
        Dialog rating = openRow(rows, 0);
        assertBands(rating.getWindow().getDecorView());
        assertOwnListingOrNoStore(activity, rating.findViewById(R.id.oksure));
        // Opens a second rating dialog; the following lines work on whichever dialog ShadowDialog
        // reports as the latest.
        openRow(rows, 0);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar)).setRating(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.sendfeedback).performClick();
        // The latest dialog is now the feedback dialog that sendfeedback opened.
        sendFeedback(ShadowDialog.getLatestDialog(), "From the rating");
        assertMail("From the rating", shadowOf(activity).getNextStartedActivity());

        // Send feedback: send opens the chooser and the toast; close dismisses.
        sendFeedback(openRow(rows, 1), "From More");
        assertMail("From More", shadowOf(activity).getNextStartedActivity());
        assertEquals(R.id.messagesent, ShadowToast.getLatestToast().getView().getId());
        // A fresh feedback dialog, used only to check that close dismisses it.
        Dialog feedback = openRow(rows, 1);
        feedback.findViewById(R.id.closeImage).performClick();
        assertFalse(feedback.isShowing());

        // About us: its own version; close dismisses.
        Dialog about = openRow(rows, 2);
        assertEquals("Version 1.0.35", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
        about.findViewById(R.id.closeImage).performClick();
        assertFalse(about.isShowing());
    }

    /**
     * With no rating, only the first band shows. At 3.5 the low band shows with send feedback; at
     * 4 the high band shows with ok. The split therefore lies above 3.5 and at or below 4.
     */
    private static void assertBands(View screen) {
        RatingBar ratingBar = screen.findViewById(R.id.ratingBar);
        assertShown(screen, true, R.id.title, R.id.maybe, R.id.tabastar);
        assertShown(screen, false, R.id.title2, R.id.title3, R.id.oksure, R.id.nothanks, R.id.sendfeedback);
        ratingBar.setRating(3.5f);
        assertShown(screen, true, R.id.title3, R.id.sendfeedback, R.id.nothanks);
        assertShown(screen, false, R.id.title, R.id.maybe, R.id.title2, R.id.oksure);
        ratingBar.setRating(4);
        assertShown(screen, true, R.id.title2, R.id.oksure, R.id.nothanks);
        assertShown(screen, false, R.id.title, R.id.title3, R.id.sendfeedback);
    }

    /**
     * Each view's resource entry name is the assertion message, so a failure names the view.
     */
    private static void assertShown(View screen, boolean shown, int... ids) {
        for (int id : ids) {
            // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
            assertEquals(screen.getResources().getResourceEntryName(id), shown,
                    screen.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    private static Dialog openRow(ListView rows, int position) {
        // Clicks with a null row view and passes the position as the row id as well.
        rows.performItemClick(null, position, position);
        Screens.idle(1);
        // Takes ShadowDialog's latest dialog. A click that opened nothing would return an older
        // one, and isShowing catches that if the older dialog was closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void sendFeedback(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.firstDnsEdit)).setText(text);
        dialog.findViewById(R.id.send).performClick();
    }

    /** A tap on ok opens this app's store listing, or, with no store app, says there is none. */
    static void assertOwnListingOrNoStore(MainActivity activity, View okSure) {
        // With activity checks off, the first click is only recorded: a VIEW intent on this
        // package's market URI.
        okSure.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.utility.app.fastdns", intent.getDataString());
        // Now the market intent cannot resolve, so startActivity throws and the screen must show
        // the nostore toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        okSure.performClick();
        assertEquals(activity.getString(R.string.nostore), ShadowToast.getTextOfLatestToast());
        // Switched back off so that later starts in the same test are recorded instead of
        // throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    /** The chooser holds a mail of the text, and an installed mail app can take it. */
    static void assertMail(String text, Intent chooser) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        // message/rfc822 is the MIME type of an email message.
        assertEquals("message/rfc822", mail.getType());
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
        // Registers a fake mail activity with a SEND filter for message/rfc822. The mail intent
        // must resolve to it first, which proves its action and type match a mail app.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // IfNotPresent lets assertMail run several times in one test, as
        // eachRowOfMoreOpensItsDialog does.
        packages.addActivityIfNotPresent(mailApp);
        packages.addIntentFilterForActivity(mailApp, new IntentFilter(Intent.ACTION_SEND, "message/rfc822"));
        assertEquals(mailApp.getClassName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(mail, 0).get(0).activityInfo.name);
    }
}
