/*
 * Robolectric tests of the rating prompt that MainActivity shows on start. Each test launches the
 * activity five times in a row, expects the prompt only on the fifth, then sets the star bar and
 * follows where the rating leads. A rating at the threshold leads to a store dialog, checked
 * through DrawerScreensTest. A low rating leads to a feedback form, whose text is checked as a
 * started mail intent.
 */
package com.utility.app.fastdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.codemybrainsout.ratingdialog.RatingDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Test
    public void thePromptShowsFirstOnTheFifthStart() {
        // The latest dialog may be null or some other dialog on starts one to four; instanceof is
        // false for both, so no null check is needed.
        for (int start = 1; start < 5; start++) {
            Screens.launch();
            assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        }
        Screens.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    }

    @Test
    public void aRatingAtTheThresholdLeadsToTheStore() {
        MainActivity activity = fifthStart();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Four stars, the threshold here, closes the prompt and leaves a second dialog on top for
        // the store.
        rate(prompt, 4);
        assertFalse(prompt.isShowing());
        Dialog store = ShadowDialog.getLatestDialog();
        assertTrue(store.isShowing());
        // The shared check is given the store dialog's oksure button and is expected to leave the
        // dialog dismissed.
        DrawerScreensTest.assertOwnListingOrNoStore(activity, store.findViewById(R.id.oksure));
        assertFalse(store.isShowing());
    }

    @Test
    public void aLowRatingLeadsToTheFormWhoseTextIsMailed() throws Exception {
        MainActivity activity = fifthStart();
        Dialog prompt = ShadowDialog.getLatestDialog();
        rate(prompt, 2);
        // Two stars keep the form inside the prompt's own window, so the EditText is searched for
        // there.
        EditText form = Screens.find(prompt.getWindow().getDecorView(), EditText.class, null);
        form.setText("Needs more servers");
        // The submit id comes from the rating library's R, not the app's.
        prompt.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        DrawerScreensTest.assertMail("Needs more servers", shadowOf(activity).getNextStartedActivity());
        assertFalse(prompt.isShowing());
    }

    private static MainActivity fifthStart() {
        for (int start = 1; start < 5; start++) {
            Screens.launch();
        }
        return Screens.launch();
    }

    private static void rate(Dialog prompt, float stars) {
        // idle(1) lets the prompt's reaction to the new rating run on the main looper before the
        // caller looks at the dialogs.
        Screens.find(prompt.getWindow().getDecorView(), RatingBar.class, null).setRating(stars);
        Screens.idle(1);
    }
}
