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

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import g.a.a.g_2;

public class MainActivity extends AppCompatActivity {

    private FirebaseAnalytics firebaseAnalytics;
    Bundle analyticsParams = new Bundle();
    private AppBarConfiguration appBarConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Must follow setContentView, since binding looks up views in the inflated layout.
        ButterKnife.bind(this);

        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
        // Inflated once with no parent; the rating callback below attaches this same view to the
        // alert dialog.
        final LinearLayout sendStoreView = (LinearLayout) LinearLayout.inflate(this, R.layout.sendstore, null);
        final Drawable img = getResources().getDrawable(R.drawable.likerate);

        // The settings below are applied before z().show(), which runs on every onCreate,
        // including recreation after a configuration change.
        g_2.c clientParams = new g_2.c(MainActivity.this);
        clientParams.O(5);
        clientParams.P(4.0f);
        clientParams.E(img);
        clientParams.Q(getString(R.string.enjoying_fastdns));
        clientParams.L(getString(R.string.not_now));
        clientParams.M(R.color.primary_blue);
        clientParams.G(getString(R.string.never));
        clientParams.H(R.color.grey_200);
        clientParams.D(getString(R.string.submit_feddback));
        clientParams.B(getString(R.string.tell_us_form));
        clientParams.C(getString(R.string.submit));
        clientParams.A(getString(R.string.cancel));
        clientParams.N(R.color.marine_blue);
        clientParams.K("https://play.google.com/store/apps/details?id=com.utility.app.fastdns");
        clientParams.J(new g_2.c.c_2() {

            @Override
            public void a(g_2 ratingDialog, float rating, boolean canceled) {

                TextView maybe = (TextView) sendStoreView.findViewById(R.id.maybe);
                TextView oksure = (TextView) sendStoreView.findViewById(R.id.oksure);
                TextView nothanks = (TextView) sendStoreView.findViewById(R.id.nothanks);

                alertDialogBuilder.setView(sendStoreView);
                // analyticsParams is shared, so each putString overwrites "item_name". logEvent
                // reads the bundle only when it is called, so each choice is logged as it is made.
                analyticsParams.putString("item_name", "send feedback rate logic");
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
                final Dialog alertDialog5 = alertDialogBuilder.create();
                alertDialog5.show();

                maybe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analyticsParams.putString("item_name", "maybe rate logic");
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
                        alertDialog5.dismiss();
                    }
                });
                nothanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analyticsParams.putString("item_name", "nothanks rate logic");
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
                        alertDialog5.dismiss();
                    }
                });
                oksure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analyticsParams.putString("item_name", "oksure rate logic");
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), R.string.nostore, Toast.LENGTH_SHORT).show();
                        }
                        alertDialog5.dismiss();
                    }
                });

                // The rating dialog is dismissed only after the store prompt is already showing.
                ratingDialog.dismiss();
            }
        });
        clientParams.I(new g_2.c.a() {
            @Override
            public void a(String feedback) {
                analyticsParams.putString("item_name", "send email");
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);

                // The feedback text arrives unchanged as the mail body.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822"); // email
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "DNS Changer Feedback");
                i.putExtra(Intent.EXTRA_TEXT, feedback);

                // The chooser throws if no app handles the intent; the toast replaces a crash in
                // that case.
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        clientParams.z().show();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Sends whatever "item_name" the bundle holds at this moment.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, analyticsParams);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_rate, R.id.nav_sendfeedback, R.id.nav_aboutus)
                .setDrawerLayout(drawer)
                .build();
        // Throws IllegalStateException if nav_host_fragment holds no NavController, so it needs
        // the layout set at the top of onCreate.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // With a drawer configured, this opens the drawer at top-level destinations and pops back
        // elsewhere. It falls back to super when it returns false.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }
}
