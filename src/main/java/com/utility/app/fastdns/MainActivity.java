/*
 * Main screen: sets up the toolbar, shows a rating prompt, logs analytics events and ties the
 * navigation drawer to the navigation controller. A rating that clears the threshold opens a
 * second dialog offering the store, while a submitted feedback form opens an email chooser. Every
 * event goes through firebaseAnalytics and the single analyticsParams bundle, and
 * onSupportNavigateUp relies on the appBarConfiguration built at the end of onCreate.
 */
package com.utility.app.fastdns;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.codemybrainsout.ratingdialog.RatingDialog;

public class MainActivity extends AppCompatActivity {

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Each activity instance gets a new, empty bundle, so the APP_OPEN event at the end of
     * onCreate is logged before any tap-driven callback can add item_name.
     */
    Bundle analyticsParams = new Bundle();
    private AppBarConfiguration appBarConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Binding must follow setContentView so the views it looks up already exist.
        ButterKnife.bind(this);

        // The builder and the inflated layout are created once here and captured by the threshold
        // listener, which reuses them each time it runs.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
        final LinearLayout sendStoreView = (LinearLayout) LinearLayout.inflate(this, R.layout.sendstore, null);
        final Drawable icon = getResources().getDrawable(R.drawable.likerate);

        // The settings below are applied before build().show(), which runs on every onCreate,
        // including recreation after a configuration change.
        RatingDialog.Builder ratingDialogBuilder = new RatingDialog.Builder(MainActivity.this);
        // The session count and the 4.0 rating threshold are handed to the library, which decides
        // when the dialog appears and which of the two listeners below it calls.
        ratingDialogBuilder.session(5);
        ratingDialogBuilder.threshold(4.0f);
        ratingDialogBuilder.icon(icon);
        ratingDialogBuilder.title(getString(R.string.enjoying_fastdns));
        ratingDialogBuilder.positiveButtonText(getString(R.string.not_now));
        ratingDialogBuilder.positiveButtonTextColor(R.color.primary_blue);
        ratingDialogBuilder.negativeButtonText(getString(R.string.never));
        ratingDialogBuilder.negativeButtonTextColor(R.color.grey_200);
        ratingDialogBuilder.formTitle(getString(R.string.submit_feddback));
        ratingDialogBuilder.formHint(getString(R.string.tell_us_form));
        ratingDialogBuilder.formSubmitText(getString(R.string.submit));
        ratingDialogBuilder.formCancelText(getString(R.string.cancel));
        ratingDialogBuilder.ratingBarColor(R.color.marine_blue);
        ratingDialogBuilder.playstoreUrl("https://play.google.com/store/apps/details?id=com.utility.app.fastdns");
        // Handles a rating that clears the threshold by showing a store prompt built from
        // sendStoreView and wiring its three choices, each of which logs its own item_name and
        // dismisses the prompt.
        ratingDialogBuilder.onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {

            @Override
            public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {

                // These ids must exist in R.layout.sendstore, otherwise findViewById returns null
                // and the setOnClickListener calls below throw.
                TextView maybe = sendStoreView.findViewById(R.id.maybe);
                TextView oksure = sendStoreView.findViewById(R.id.oksure);
                TextView nothanks = sendStoreView.findViewById(R.id.nothanks);

                alertDialogBuilder.setView(sendStoreView);
                // analyticsParams is shared, so each putString overwrites "item_name". logEvent
                // reads the bundle only when it is called, so each choice is logged as it is made.
                analyticsParams.putString("item_name", "send feedback rate logic");
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
                final Dialog storePrompt = alertDialogBuilder.create();
                storePrompt.show();

                maybe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analyticsParams.putString("item_name", "maybe rate logic");
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
                        storePrompt.dismiss();
                    }
                });
                nothanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analyticsParams.putString("item_name", "nothanks rate logic");
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
                        storePrompt.dismiss();
                    }
                });
                oksure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analyticsParams.putString("item_name", "oksure rate logic");
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
                        try {
                            // Opens this app's listing through the market scheme; with no app to
                            // handle it startActivity throws ActivityNotFoundException and the
                            // nostore toast shows, and the prompt is dismissed in both cases.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), R.string.nostore, Toast.LENGTH_SHORT).show();
                        }
                        storePrompt.dismiss();
                    }
                });

                // Closing the rating dialog leaves only the store prompt on screen.
                ratingDialog.dismiss();
            }
        });
        // Runs when the dialog's feedback form is submitted; the typed text becomes the email
        // body.
        ratingDialogBuilder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {
                analyticsParams.putString("item_name", "send email");
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);

                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822"); // email
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "DNS Changer Feedback");
                email.putExtra(Intent.EXTRA_TEXT, feedback);

                try {
                    // The chooser lists apps that handle message/rfc822; if none can,
                    // ActivityNotFoundException leads to the toast instead of a crash.
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is shown before firebaseAnalytics is assigned below; the listeners read the
        // field only when they fire on user taps, after onCreate has finished.
        ratingDialogBuilder.build().show();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, analyticsParams);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_rate, R.id.nav_sendfeedback, R.id.nav_aboutus)
                .setDrawerLayout(drawer)
                .build();
        // Both setup calls share one controller, so drawer taps and the toolbar's up or drawer
        // icon follow the same graph hosted in nav_host_fragment.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // navigateUp opens the drawer at a top-level destination or pops the back stack elsewhere;
        // if it handles nothing, the default up behavior runs.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }
}
