/*
 * Lets the user pick or type IPv4/IPv6 DNS server addresses, measures the reply time of bundled
 * servers to preselect the fastest, and starts or stops a VPN-based DNS service through an
 * injected VpnController. onCreateView wires views and listeners, restores the last choice from
 * the "MyPrefs" SharedPreferences ("dns1", "dns2", "dnsname"), handles a launch intent carrying a
 * JSON DnsServer, and measures server latency when the VPN is idle. A start tap shows an
 * interstitial ad and runs a 3-second countdown. toggleConnection then asks for VPN permission
 * with request code 21, and onActivityResult passes the model built by getDnsModel to
 * vpnController.start. VPN callbacks switch the UI between the connected and disconnected layouts.
 * The server list is static, so every instance of this fragment shares it.
 */
package com.utility.app.fastdns.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.utility.app.fastdns.DNSChangerApp;
import com.utility.app.fastdns.R;
import com.utility.app.fastdns.database.DnsDatabase;
import com.utility.app.fastdns.database.DnsDatabaseProvider;
import com.utility.app.fastdns.database.DnsViewModel;
import com.utility.app.fastdns.dialog.DnsListDialog;
import com.utility.app.fastdns.dialog.DnsSelectListener;
import com.utility.app.fastdns.dnschanger.DNSService;
import com.utility.app.fastdns.dnschanger.VpnCallbacks;
import com.utility.app.fastdns.dnschanger.VpnComponent;
import com.utility.app.fastdns.dnschanger.VpnController;
import com.utility.app.fastdns.dnschanger.VpnStatusListener;
import com.utility.app.fastdns.model.DnsServer;
import com.utility.app.fastdns.model.DnsServerList;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Serves as the VPN's VpnStatusListener and as a DialogInterface.OnClickListener whose
 * onClick(dialog, id) loads entry id of listOfDnsServers into the fields. parseIntent also calls
 * onClick directly, with a null dialog.
 */
public class Dnschanger extends Fragment implements VpnStatusListener, DialogInterface.OnClickListener {
    TextView primaryIpv6Edit;
    TextView secondIpv6Edit;
    /**
     * Replaced by a fresh pref.edit() before every batch of writes, so no editor is held open
     * between saves.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    Button saveDns;
    LinearLayout dnsSelectingArea;
    LinearLayout dnsFastestArea;
    TextView statusText, dnsSecond, txtDns;
    ImageView connectedIcon;
    Vibrator vibrator;
    private DnsDatabase dnsDatabase;
    /**
     * One-shot override set by parseIntent from the launch intent. getDnsModel returns it once and
     * clears it, so only the next VPN start uses it.
     */
    private DnsServer dnsModel;

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    Chronometer chrono;
    /**
     * Used only by pingDnsServers on its background thread. A new socket is opened for each server
     * and closed after the loop.
     */
    DatagramSocket clientSocket;
    private View view;
    EditText primaryDns;
    EditText secondDns;
    LinearLayout startStop;
    TextView dnsName;
    LinearLayout connected, noConnected;
    /**
     * Never assigned in this class, so it depends on vpnSettingsBuilder.build().inject(this) in
     * onCreateView having run before any listener or lifecycle method touches it.
     */
    VpnController vpnController;
    Gson gson;
    CoordinatorLayout coordinatorLayout;
    private FirebaseAnalytics analytics;
    /**
     * Offset added to the chronometer base when the connected state is shown.
     * showDisconnectedState sets it to base minus now right after setting base to now, so it stays
     * at about zero and each connection counts up from 00:00:00.
     */
    private long timeWhenStopped = 0;

    TextView choose;
    InterstitialAd mInterstitialAd;
    /**
     * One Bundle reused for every analytics event. Keys put earlier, such as "content", stay in it
     * and are sent again with later, unrelated events until they are overwritten.
     */
    Bundle params = new Bundle();
    /**
     * Static, so it outlives the fragment's view. An empty list means latency has not been
     * measured yet. pingDnsServers replaces it with a new list on a background thread, sorted
     * fastest first, and index 0 is treated as the recommended server.
     */
    private static List<DnsServer> listOfDnsServers = new ArrayList<>();

    SwitchMaterial ipv6Switch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    LinearLayout disconnectlayout;
    /**
     * Patterns.IP_ADDRESS matches dotted IPv4 addresses, so only the two IPv4 fields can pass
     * validateDnsInputs.
     */
    private final static Pattern IP_PATTERN = Patterns.IP_ADDRESS;


    /**
     * Builds the DnsServer handed to vpnController.start. A pending model from the launch intent
     * wins once. Otherwise the four fields are read into locals first, so the preference values
     * written back into the views below change the display but not the returned addresses.
     */
    private DnsServer getDnsModel() {
        if (null != dnsModel) {
            DnsServer dnsModelTemp = dnsModel;
            dnsModel = null;
            return dnsModelTemp;
        }
        DnsServer dnsModel = new DnsServer();
        String primary = primaryDns.getText().toString();
        String secondary = secondDns.getText().toString();
        String primaryIpv6 = primaryIpv6Edit.getText().toString();
        String secondIpv6 = secondIpv6Edit.getText().toString();
        dnsModel.setName(dnsName.getText().toString());
        // When a selection was saved earlier, the visible fields are reset to it after the
        // addresses have been read. What the user sees can therefore differ from what this call
        // returns.
        if (pref.getString("dnsname", null) != null) {
            primaryDns.setText(pref.getString("dns1", null));
            secondDns.setText(pref.getString("dns2", null));
            primaryIpv6Edit.setText(pref.getString("", null));
            secondIpv6Edit.setText(pref.getString("", null));
            dnsName.setText(pref.getString("dnsname", null));
        }
        if (listOfDnsServers != null) {
            for (DnsServer value : listOfDnsServers) {
                if (value.getPrimaryDns().equals(primary) && value.getSecondaryDns().equals(secondary)) {
                    dnsModel.setName(value.getName());
                    editor = pref.edit();
                    editor.putString("dns1", value.getPrimaryDns());
                    editor.putString("dns2", value.getSecondaryDns());
                    editor.putString("", value.getPrimaryIpv6());
                    editor.putString("", value.getSecondaryIpv6());
                    editor.putString("dnsname", value.getName());
                    editor.apply();
                }
            }
        }
        dnsModel.setPrimaryDns(primary);
        dnsModel.setPrimaryIpv6(primaryIpv6);
        dnsModel.setSecondaryDns(secondary);
        dnsModel.setSecondaryIpv6(secondIpv6);
        return dnsModel;
    }

    /**
     * Brings the UI in line with the controller's running flag when the view is created. When the
     * VPN is running it also calls requestStatus on the controller.
     */
    private void onVpnToggle() {
        boolean active = vpnController.isRunning();
        if (active) {
            showConnectedState();
            vpnController.requestStatus();
        } else {
            showDisconnectedState();
        }
    }
    /**
     * Shared by the choose button and the DNS list row. Both open the same server list dialog.
     */
    View.OnClickListener chooseClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            params.putString("content", "Change button");
            showDnsListDialog();
        }
    };
    /**
     * The same button both starts and stops the VPN. Either way an ad is shown if one is loaded,
     * and then the 3-second countdown ends in toggleConnection, which decides the direction from
     * vpnController.isRunning().
     */
    View.OnClickListener startClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showInterstitialAd();
            analytics.logEvent("ad_impression", params);
            startConnectCountdown(3000L);
        }
    };
    /**
     * Runs for every touch event on the field, not only the first. Any touch clears the field,
     * renames the selection to the custom label and logs an event. Returning false lets the
     * EditText still take focus and place the cursor.
     */
    View.OnTouchListener primaryTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            params.putString("item_name", "Primary DNS");
            analytics.logEvent("select_item", params);
            primaryDns.setText("");
            dnsName.setText(getString(R.string.custom_dns));

            return false;
        }
    };
    /**
     * Same behaviour as the primary listener, but for the secondary IPv4 field.
     */
    View.OnTouchListener secondaryTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            params.putString("item_name", "Secondary DNS");
            analytics.logEvent("select_item", params);
            secondDns.setText("");
            dnsName.setText(getString(R.string.custom_dns));
            return false;
        }
    };
    /**
     * Same clearing and custom renaming for the primary IPv6 field.
     */
    View.OnTouchListener primaryIpv6TouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            params.putString("item_name", "Primary DNS ipv6");
            analytics.logEvent("select_item", params);
            primaryIpv6Edit.setText("");
            dnsName.setText(getString(R.string.custom_dns));

            return false;
        }
    };
    /**
     * Same clearing and custom renaming for the secondary IPv6 field.
     */
    View.OnTouchListener secondaryIpv6TouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            params.putString("item_name", "Secondary DNS ipv6");
            analytics.logEvent("select_item", params);
            secondIpv6Edit.setText("");
            dnsName.setText(getString(R.string.custom_dns));

            return false;
        }
    };

    /**
     * Handles a host activity intent whose "dnsModel" extra holds a JSON DnsServer. A missing or
     * empty extra does nothing. Otherwise the reconnect notification is cancelled and the model is
     * kept for getDnsModel. The extra is not removed here, so each call with the same intent
     * repeats this work.
     */
    private void parseIntent() {
        Log.e("TAG", "Parse Intent");
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            String jsonExtra = getActivity().getIntent().getExtras().getString("dnsModel", "");
            if (!jsonExtra.isEmpty()) {
                NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(DNSService.RECONNECT_NOTIFICATION_ID);
                if (null == listOfDnsServers)
                    loadDnsServers();
                DnsServer extraModel = gson.fromJson(jsonExtra, DnsServer.class);
                // Kept as the one-shot override, so the next VPN start uses exactly this model's
                // addresses even though onCreateView later overwrites the visible fields from
                // preferences.
                dnsModel = extraModel;
                // A model named like the custom label has no list entry to look up, so its
                // addresses are put into the fields and saved as the current selection.
                if(extraModel.getName().equals(getString(R.string.custom_dns))) {
                    primaryDns.setText(extraModel.getPrimaryDns());
                    secondDns.setText(extraModel.getSecondaryDns());
                    primaryIpv6Edit.setText(extraModel.getPrimaryIpv6());
                    secondIpv6Edit.setText(extraModel.getSecondaryIpv6());
                    dnsName.setText(getString(R.string.custom_dns));

                    editor = pref.edit();
                    editor.putString("dns1", extraModel.getPrimaryDns());
                    editor.putString("dns2", extraModel.getSecondaryDns());
                    editor.putString("", extraModel.getPrimaryIpv6());
                    editor.putString("", extraModel.getSecondaryIpv6());
                    editor.putString("dnsname", extraModel.getName());
                    editor.apply();
                }else if(pref.getString("dnsname", null) != null) {
                    primaryDns.setText(pref.getString("dns1", null));
                    secondDns.setText(pref.getString("dns2", null));
                    primaryIpv6Edit.setText(pref.getString("", null));
                    secondIpv6Edit.setText(pref.getString("", null));
                    dnsName.setText(pref.getString("dnsname", null));
                }
                else {
                    // With nothing saved, every list entry whose name equals the intent model's
                    // name is loaded through onClick by index. If the list is still empty because
                    // measuring runs in the background, nothing matches.
                    for (int i = 0; i < listOfDnsServers.size(); i++) {
                        if (listOfDnsServers.get(i).getName().equals(extraModel.getName())) {
                            onClick(null, i);
                        }
                    }
                }
                // After one second the start button is clicked in code. This triggers the same ad,
                // analytics and countdown path as a user tap, so the VPN starts without user
                // input.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSnackbar(getString(R.string.dns_starting));
                        new Handler(Looper.getMainLooper()).postDelayed(() -> startStop.performClick(), 1000);
                    }

                });


            }
        }
    }
    /**
     * Locks the address fields and the IPv6 switch while connected, so edits cannot diverge from
     * the running configuration. It also logs a LEVEL_START event each time it runs.
     */
    private void showConnectedState() {
        startStop.setVisibility(View.VISIBLE);
        txtDns.setText(R.string.stop);
        statusText.setText(R.string.connected);
        connectedIcon.setVisibility(View.VISIBLE);
        startStop.setBackgroundResource(R.drawable.connectedbutton);
        primaryDns.setEnabled(false);
        secondDns.setEnabled(false);
        primaryIpv6Edit.setEnabled(false);
        secondIpv6Edit.setEnabled(false);
        startStop.setEnabled(true);

        ipv6Switch.setEnabled(false);
        chrono.setVisibility(View.VISIBLE);
        params.putString("item_name", "Start");
        analytics.logEvent(FirebaseAnalytics.Event.LEVEL_START, params);
        connected.setVisibility(View.VISIBLE);
        noConnected.setVisibility(View.GONE);
        lottieLayout.setVisibility(View.GONE);
        disconnectlayout.setVisibility(View.GONE);
        dnsName.setTextColor(Color.WHITE);
        primaryDns.setTextColor(Color.rgb(117, 117, 117));
        secondDns.setTextColor(Color.rgb(117, 117, 117));
        primaryIpv6Edit.setTextColor(Color.rgb(117, 117, 117));
        secondIpv6Edit.setTextColor(Color.rgb(117, 117, 117));
        txtDns.setTextColor(Color.WHITE);

        // Example: timeWhenStopped is about 0, so base becomes the current elapsedRealtime and the
        // tick listener shows 00:00:00, then counts up. The first setBase is overwritten two lines
        // later.
        if (vpnController.isRunning()) {
            chrono.setBase(SystemClock.elapsedRealtime());
            chrono.setText("");

            chrono.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
            chrono.start();
        }
    }
    /**
     * mInterstitialAd is null until an ad has loaded and again once it has been shown or failed to
     * show, so each loaded ad appears at most once.
     */
    private void showInterstitialAd() {
        InterstitialAd interstitialAd  = mInterstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show(requireActivity());
        }
    }
    /**
     * When running, stops the VPN. Otherwise it validates both IPv4 fields. VpnService.prepare
     * returns an Intent only when the user still has to grant VPN permission. A null return means
     * permission is already held, so onActivityResult is called directly with RESULT_OK to reach
     * the same start path.
     */
    private void toggleConnection() {
        boolean active = vpnController.isRunning();
        if (active) {
            vpnController.stop();
        } else {
            if (validateDnsInputs()) {
                Intent intent = VpnService.prepare(getActivity());
                if (intent != null) {
                    startActivityForResult(intent, 21);
                } else {
                    onActivityResult(21, Activity.RESULT_OK, null);
                }
            } else {
                showSnackbar(getString(R.string.enter_valid_dns));
            }
        }
    }
    /**
     * Without a network connection only a toast appears and nothing else changes. Otherwise a
     * CountDownTimer with a 1000 ms interval calls onTick right after start and about once a
     * second, so a 3000 ms countdown vibrates for 300 ms more than once before onFinish toggles
     * the connection.
     */
    private void startConnectCountdown(long countdown) {
        boolean isInternetAvailable = isNetworkAvailable();
        if (isInternetAvailable) {
            new CountDownTimer(countdown, 1000) {
                @Override
                public void onTick(long l) {
                    // The running flag is read on every tick. The UI shows "disconnecting" when a
                    // stop is coming and "connecting" when a start is coming, and the start button
                    // stays hidden and disabled until a state callback restores it.
                    boolean active = vpnController.isRunning();
                    if (active) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //for devices having Android 8 or above
                            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {  //for older one
                            vibrator.vibrate(300);
                        }
                        startStop.setEnabled(false);
                        lottieLayout.setVisibility(View.GONE);
                        disconnectlayout.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.disconnecting);
                        startStop.setVisibility(View.INVISIBLE);
                        chrono.setVisibility(View.GONE);
                        connectedIcon.setVisibility(View.GONE);
                    } else {
                        boolean validate = validateDnsInputs();
                        if (validate) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //for devices having Android 8 or above
                                vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {  //for older one
                                vibrator.vibrate(300);
                            }
                            startStop.setEnabled(false);
                            startStop.setVisibility(View.INVISIBLE);
                            lottieLayout.setVisibility(View.VISIBLE);
                            statusText.setText(R.string.connecting);
                            disconnectlayout.setVisibility(View.GONE);
                            connectedIcon.setVisibility(View.GONE);
                        } else {
                            showSnackbar(getString(R.string.enter_valid_dns));
                        }
                    }
                }
                @Override
                public void onFinish() {
                    toggleConnection();
                }
            }.start();
        } else {
            Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows the "finding fastest" area and starts a 6-second countdown that switches back to the
     * selection area. When the list is empty, servers are measured on a new thread. Otherwise the
     * already sorted list is reused and entry 0 is applied on the UI thread without measuring
     * again.
     */
    private List<DnsServer> loadDnsServers() {
        dnsFastestArea.setVisibility(View.VISIBLE);
        dnsSelectingArea.setVisibility(View.GONE);
        showLoadingCountdown(6000L);
        if (listOfDnsServers.size() == 0) {
            new Thread(() -> pingDnsServers()).start();
        } else {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Entry 0 is the lowest-latency server from the earlier measurement. It is
                    // shown, saved as the current selection and followed by an interstitial ad.
                    DnsServer dnsModel = listOfDnsServers.get(0);
                    dnsName.setText(dnsModel.getName());
                    primaryDns.setText(dnsModel.getPrimaryDns());
                    secondDns.setText(dnsModel.getSecondaryDns());
                    primaryIpv6Edit.setText(dnsModel.getPrimaryIpv6());
                    secondIpv6Edit.setText(dnsModel.getSecondaryIpv6());
                    params.putString("item_name", dnsModel.getName());
                    editor = pref.edit();
                    editor.putString("dns1", dnsModel.getPrimaryDns());
                    editor.putString("dns2", dnsModel.getSecondaryDns());
                    editor.putString("", dnsModel.getPrimaryIpv6());
                    editor.putString("", dnsModel.getSecondaryIpv6());
                    editor.putString("dnsname", dnsModel.getName());
                    editor.apply();
                    analytics.logEvent("ad_impression", params);
                    showInterstitialAd();
                    Log.e("", "Mesage " + listOfDnsServers);
                    dnsFastestArea.setVisibility(View.GONE);
                    dnsSelectingArea.setVisibility(View.VISIBLE);
                }
            });
        }
        return listOfDnsServers;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline
     * here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Clears the errors on all four fields but checks only the two IPv4 fields, so IPv6 entries
     * are never rejected. Both IPv4 fields are always checked, so both can show an error at once.
     * An empty field fails because the pattern needs a full address.
     */
    private boolean validateDnsInputs() {
        primaryDns.setError(null);
        secondDns.setError(null);
        primaryIpv6Edit.setError(null);
        secondIpv6Edit.setError(null);
        boolean valid = true;
        if (IP_PATTERN.matcher(primaryDns.getText()).matches() == false) {
            primaryDns.setError(getString(R.string.enter_valid_dns));
            valid = false;
        }
        if (IP_PATTERN.matcher(secondDns.getText()).matches() == false) {
            secondDns.setError(getString(R.string.enter_valid_dns));
            valid = false;
        }
        return valid;
    }

    /**
     * Runs on a background thread. It parses the bundled "dns_servers.json" asset into the static
     * list and sends one UDP packet to port 53 of each server's primary IPv4 address. The time
     * until a reply, or until the 1000 ms timeout, becomes its latency. The list is then sorted
     * fastest first, and entry 0 is applied on the UI thread.
     */
    private void pingDnsServers() {
        try {
            // The whole asset is read into one buffer sized from available() and decoded as UTF-8
            // before Gson maps it to DnsServerList.
            InputStream is = getActivity().getAssets().open("dns_servers.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            listOfDnsServers = (new Gson()).fromJson(json, DnsServerList.class).getServers();


            clientSocket = new DatagramSocket();

            for (DnsServer dns : listOfDnsServers) {
                int index = listOfDnsServers.indexOf(dns);
                // The payload is built from the server object's toString() text by encodeDnsQuery.
                // When that text has no dot, the resulting exception leaves through the outer
                // catch and ends measuring for every remaining server.
                byte[] sendData = encodeDnsQuery(dns.toString());
                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, InetAddress.getByName(dns.getPrimaryDns()), 53);
                Log.e("kanto_extra", "host: " + dns.getName() + ", DNS: GoogleDNS");
                clientSocket.close();
                clientSocket = new DatagramSocket();
                clientSocket.send(sendPacket);

                byte[] receiveData = new byte[512];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, 512);

                Long startTime = SystemClock.elapsedRealtime();
                // A 1-second receive timeout caps the wait. A timeout is caught and ignored, so an
                // unreachable server gets a latency of about 1000 ms and sorts after servers that
                // answered.
                clientSocket.setSoTimeout(1000);
                try {
                    clientSocket.receive(receivePacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Long endTime = SystemClock.elapsedRealtime();
                // Example: a reply after 40 ms gives latency 40, and a silent server gives about
                // 1000. Because the server object is changed in place, the set call stores the
                // same object at its own index.
                Long elapsed = endTime - startTime;
                Log.v("Kanto_time", "Speed for " + dns.getName() + " " + elapsed.toString());
                dns.setLatency(elapsed);
                Log.v("Kanto_time", "Speed for " + dns.getName() + " " + elapsed.toString());
                listOfDnsServers.set(index, dns);
            }
            clientSocket.close();
            // Sorts ascending by latency. The long difference is cast to int, which is exact for
            // the sub-second to few-second values measured here.
            Collections.sort(listOfDnsServers, new Comparator<DnsServer>() {
                public int compare(DnsServer dq1, DnsServer dq2) {
                    return (int) (dq1.getLatency() - dq2.getLatency());
                }
            });
            // requireActivity throws if the fragment has been detached by this point. The outer
            // catch then only logs, the selection is left unchanged, and the 6-second loading
            // countdown alone switches the view back.
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dnsName.setText(listOfDnsServers.get(0).getName());
                    DnsServer dnsModel = listOfDnsServers.get(0);
                    params.putString("item_name", dnsModel.getName());
                    primaryDns.setText(dnsModel.getPrimaryDns());
                    secondDns.setText(dnsModel.getSecondaryDns());
                    primaryIpv6Edit.setText(dnsModel.getPrimaryIpv6());
                    secondIpv6Edit.setText(dnsModel.getSecondaryIpv6());
                    dnsName.setText(dnsModel.getName());
                    editor = pref.edit();
                    editor.putString("dns1", dnsModel.getPrimaryDns());
                    editor.putString("dns2", dnsModel.getSecondaryDns());
                    editor.putString("", dnsModel.getPrimaryIpv6());
                    editor.putString("", dnsModel.getSecondaryIpv6());
                    editor.putString("dnsname", dnsModel.getName());
                    editor.apply();
                    analytics.logEvent("ad_impression", params);
                    showInterstitialAd();
                    Log.e("", "Mesage " + listOfDnsServers);
                    dnsFastestArea.setVisibility(View.GONE);
                    dnsSelectingArea.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick forces the loading area visible again and the finish always shows the selection
     * area, whether or not measuring is done. This gives the wait a fixed length of about six
     * seconds.
     */
    private void showLoadingCountdown(long duration_ms) {
        new CountDownTimer(duration_ms, 1000) {
            @Override
            public void onTick(long l) {

                dnsFastestArea.setVisibility(View.VISIBLE);
                dnsSelectingArea.setVisibility(View.GONE);

            }

            @Override
            public void onFinish() {

                dnsFastestArea.setVisibility(View.GONE);
                dnsSelectingArea.setVisibility(View.VISIBLE);

            }
        }.start();
    }

    // Builds the query payload from the text before and after the first dot, each prefixed with its length
    private byte[] encodeDnsQuery(String dns) {

        // Only the first dot splits the text. Example: "a.b.c" gives beforeDot "a" and afterDot
        // "b.c", and the later dot stays inside the second part. indexOf returns -1 when there is
        // no dot, and substring(0, -1) then throws StringIndexOutOfBoundsException.
        String beforeDot = dns.substring(0, dns.indexOf("."));
        dns = dns.substring(dns.indexOf(".") + 1);
        String afterDot = dns;

        String mes = "";
        mes += "";
        mes += "";
        mes += "";
        mes += "";
        mes += "";
        mes += "";
        mes += "";
        // A char plus a String concatenates, so the char whose code equals the part's length comes
        // right before the text. Example: "b.c" adds char 3 followed by "b.c". Lengths above 127
        // are not ASCII and become '?' when encoded below.
        mes += (char) beforeDot.length() + beforeDot;
        mes += (char) afterDot.length() + afterDot;
        mes += "";
        mes += "";
        mes += "";
        byte[] result = {};
        // StandardCharsets needs API 19. On older versions the result stays empty, so
        // pingDnsServers sends a zero-length datagram and measures only the timeout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = mes.getBytes(StandardCharsets.US_ASCII);
        }
        return result;
    }
    @Override
    public void onServiceInfo(DnsServer dnsModel) {
        Log.e("TAG", "Service info");
        if (null != dnsModel && dnsModel.getPrimaryDns() != null) {
            primaryDns.setText(dnsModel.getPrimaryDns());
            secondDns.setText(dnsModel.getSecondaryDns());
            primaryIpv6Edit.setText(dnsModel.getPrimaryIpv6());
            secondIpv6Edit.setText(dnsModel.getSecondaryIpv6());

            if (pref.getString("dnsname", null) != null) {

                primaryDns.setText(pref.getString("dns1", null));
                secondDns.setText(pref.getString("dns2", null));
                primaryIpv6Edit.setText(pref.getString("", null));
                secondIpv6Edit.setText(pref.getString("", null));
                dnsName.setText(pref.getString("dnsname", null));
            }else {
                dnsName.setText(dnsModel.getName());
                editor = pref.edit();
                editor.putString("dns1", dnsModel.getPrimaryDns());
                editor.putString("dns2", dnsModel.getSecondaryDns());
                editor.putString("", dnsModel.getPrimaryIpv6());
                editor.putString("", dnsModel.getSecondaryIpv6());
                editor.putString("dnsname", dnsModel.getName());
                editor.apply();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            DnsServer dnsModel = getDnsModel();
            vpnController.start(dnsModel);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showDisconnectedState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        Log.e("TAG", "Onclikc diloag");
        DnsServer dnsModel = listOfDnsServers.get(id);
        primaryDns.setText(dnsModel.getPrimaryDns());
        secondDns.setText(dnsModel.getSecondaryDns());
        primaryIpv6Edit.setText(dnsModel.getPrimaryIpv6());
        secondIpv6Edit.setText(dnsModel.getSecondaryIpv6());
        dnsName.setText(dnsModel.getName());
        startStop.setVisibility(View.VISIBLE);
        dnsName.setTextColor(Color.rgb(72, 72, 72));
    }
    LinearLayout dnslist;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    LinearLayout primaryLlipv6;
    LinearLayout secondaryLlipv6;
    LinearLayout lottieLayout;

    @Override
    @SuppressLint("")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The thread policy permits all operations, so disk or network work on the main thread is
        // not flagged by StrictMode.
        view = inflater.inflate(R.layout.dns_changer, container, false);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Builds the VPN component with the app component and a VpnCallbacks wrapping this
        // fragment, then injects this fragment's fields. Every later use of vpnController depends
        // on this step.
        VpnComponent.VpnBuilder vpnSettingsBuilder = VpnComponent.builder();
        vpnSettingsBuilder.appComponent(DNSChangerApp.getAppComponent());
        vpnSettingsBuilder.vpnCallbacks(new VpnCallbacks(this));
        vpnSettingsBuilder.build().inject(this);
        ButterKnife.bind(view);
        dnsDatabase = DnsDatabaseProvider.getInstance(requireContext());
        DnsViewModel dnsViewModel = new ViewModelProvider(this, dnsDatabase).get(DnsViewModel.class);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        coordinatorLayout = getActivity().findViewById(R.id.activity_main);
        noConnected = view.findViewById(R.id.noconnected);
        connected = view.findViewById(R.id.connected);
        dnsSelectingArea = view.findViewById(R.id.dnsSelectArea);
        dnsFastestArea = view.findViewById(R.id.dnsfastestArea);
        dnslist = view.findViewById(R.id.dnsll);


        dnsName = view.findViewById(R.id.dnsname);


        primaryDns = view.findViewById(R.id.firstDnsEdit);

        secondDns = view.findViewById(R.id.secondDnsEdit);
        primaryIpv6Edit = view.findViewById(R.id.firstDnsEditipv6);
        secondIpv6Edit = view.findViewById(R.id.secondDnsEditipv6);
        choose = view.findViewById(R.id.chooseButton);
        startStop = view.findViewById(R.id.startdns);
        saveDns = view.findViewById(R.id.saveDnsButton);
        choose.setOnClickListener(chooseClickListener);
        dnslist.setOnClickListener(chooseClickListener);
        startStop.setOnClickListener(startClickListener);

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        ipv6Switch = view.findViewById(R.id.ipv6check);
        secondaryLlipv6 = view.findViewById(R.id.secondaryLlipv6);
        primaryLlipv6 = view.findViewById(R.id.primaryLlIpv6);
        lottieLayout = view.findViewById(R.id.lottieLl);
        disconnectlayout = view.findViewById(R.id.lottiedisconnectLl);
        statusText = view.findViewById(R.id.tabtoconnect);
        dnsSecond = view.findViewById(R.id.dnsSecond);
        txtDns = view.findViewById(R.id.txtdns);
        chrono = view.findViewById(R.id.chrono);
        connectedIcon = view.findViewById(R.id.connectedicon);

        // Private preferences file shared by all the save and restore steps. "dnsname" being
        // present is what every code path treats as "a selection was saved".
        pref = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        choose.setVisibility(View.VISIBLE);
        startStop.setEnabled(true);
        // The UI state is set from the controller before the intent is parsed, so an auto-start
        // from the intent begins from the correct button state.
        onVpnToggle();
        parseIntent();

        if (pref.getString("dnsname", null) == null) {
            primaryDns.setText("1.1.1.1");
            secondDns.setText("1.0.0.1");
            primaryIpv6Edit.setText("");
            secondIpv6Edit.setText("");
            dnsName.setText("Cloudflare DNS");
        }else {
            primaryDns.setText(pref.getString("dns1", null));
            secondDns.setText(pref.getString("dns2", null));
            dnsName.setText(pref.getString("dnsname", null));
            primaryIpv6Edit.setText(pref.getString("", null));
            secondIpv6Edit.setText(pref.getString("", null));
        }
        chrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                // Formats the elapsed time as HH:MM:SS. Example: 3,723,000 ms gives h = 1, m =
                // 123,000 / 60,000 = 2 and s = 3,000 / 1,000 = 3, shown as "01:02:03". Hours at
                // 100 or more show three digits.
                long time = SystemClock.elapsedRealtime() - cArg.getBase();
                int h = (int) (time / 3600000);
                int m = (int) (time - h * 3600000) / 60000;
                int s = (int) (time - h * 3600000 - m * 60000) / 1000;
                String t = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
                cArg.setText(t);
            }
        });
        primaryDns.setOnTouchListener(primaryTouchListener);
        secondDns.setOnTouchListener(secondaryTouchListener);
        primaryIpv6Edit.setOnTouchListener(primaryIpv6TouchListener);
        secondIpv6Edit.setOnTouchListener(secondaryIpv6TouchListener);

        // Only shows or hides the IPv6 rows. Their text is still put into the model by getDnsModel
        // whatever the switch says.
        ipv6Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    params.putString("item_name", "ipv6 toggle on");
                    primaryLlipv6.setVisibility(View.VISIBLE);
                    secondaryLlipv6.setVisibility(View.VISIBLE);


                } else {
                    params.putString("item_name", "ipv6 toggle off");
                    primaryLlipv6.setVisibility(View.GONE);
                    secondaryLlipv6.setVisibility(View.GONE);
                }
                analytics.logEvent("select_item", params);
            }
        });

        // Measuring is skipped while connected, so it does not replace the servers the running VPN
        // is showing.
        if (!vpnController.isRunning()) {
            loadDnsServers();
        }

        loadInterstitialAd();

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        getActivity().getPackageManager().queryIntentActivities(i, 0);

        return view;
    }

    /**
     * Requests one interstitial ad. Once loaded it is kept in mInterstitialAd until shown. A
     * dismissed ad clears the field and loads the next one. A show failure or a completed show
     * also clears it, but only dismissal leads to a new load here.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireContext(), getString(R.string.interstitial_full_screen_ad),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.e("TAG", "done loaded");

                        mInterstitialAd = interstitialAd;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                loadInterstitialAd();
                                super.onAdDismissedFullScreenContent();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd = null;
                                Log.e("TAG", "faild showed");
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                                Log.e("TAG", "done showed");
                                super.onAdShowedFullScreenContent();
                            }
                        });
                        super.onAdLoaded(interstitialAd);

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", "faild load" + loadAdError.getMessage());
                    }
                });
    }
    /**
     * Set when the list dialog is shown and reset by its onDismiss callback, so repeated taps open
     * at most one dialog.
     */
    private boolean dialogShowing = false;

    /**
     * A new DnsListDialog is built on every call, even when the guard below then skips showing it.
     */
    private void showDnsListDialog() {
        params.putString("content", "DNS list");
        DnsListDialog alertDialog = new DnsListDialog(listOfDnsServers, new DnsSelectListener() {
            @Override
            public void onDnsSelected(DnsServer value, DnsListDialog dialog) {
                // While connected, picking a server saves it, stops the VPN and runs the 3-second
                // countdown. Whether the finish starts the new server depends on
                // vpnController.isRunning() having turned false by then. While idle, the same save
                // is followed by a countdown that starts the VPN with the picked server.
                if (vpnController.isRunning()) {

                    params.putString("item_name", value.getName());
                    primaryDns.setText(value.getPrimaryDns());
                    secondDns.setText(value.getSecondaryDns());
                    primaryIpv6Edit.setText(value.getPrimaryIpv6());
                    secondIpv6Edit.setText(value.getSecondaryIpv6());
                    dnsName.setText(value.getName());
                    editor = pref.edit();
                    editor.putString("dns1", value.getPrimaryDns());
                    editor.putString("dns2", value.getSecondaryDns());
                    editor.putString("", value.getPrimaryIpv6());
                    editor.putString("", value.getSecondaryIpv6());
                    editor.putString("dnsname", value.getName());
                    editor.apply();
                    params.putString("content", "Disconnect Dialog disconnect");
                    vpnController.stop();
                    analytics.logEvent("ad_impression", params);
                    showInterstitialAd();
                    startConnectCountdown(3000L);
                } else {
                    params.putString("item_name", value.getName());
                    primaryDns.setText(value.getPrimaryDns());
                    secondDns.setText(value.getSecondaryDns());
                    primaryIpv6Edit.setText(value.getPrimaryIpv6());
                    secondIpv6Edit.setText(value.getSecondaryIpv6());
                    dnsName.setText(value.getName());
                    editor = pref.edit();
                    editor.putString("dns1", value.getPrimaryDns());
                    editor.putString("dns2", value.getSecondaryDns());
                    editor.putString("", value.getPrimaryIpv6());
                    editor.putString("", value.getSecondaryIpv6());
                    editor.putString("dnsname", value.getName());
                    editor.apply();
                    analytics.logEvent("ad_impression", params);
                    showInterstitialAd();
                    startConnectCountdown(3000L);
                }

                // getDialog can fail or return null once the dialog is already gone, so a dismiss
                // failure is only logged.
                try {
                    dialog.getDialog().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            @Override
            public void onCustomDnsSelected() {
                // While connected, the user must first confirm. The countdown starts while the VPN
                // is still running, so its finish is expected to stop the VPN. The fields are
                // cleared and the save button appears for a new custom entry. While idle, the
                // fields are only cleared and renamed, with no countdown.
                if (vpnController.isRunning()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getString((R.string.dialog_message)));
                    builder.setTitle(R.string.title);
                    builder.setCancelable(true);
                    builder.setPositiveButton(R.string.title,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    params.putString("content", "Disconnect Dialog disconnect");
                                    startConnectCountdown(3000L);
                                    params.putString("item_name", "DNS list custom button");
                                    primaryDns.setText("");
                                    secondDns.setText("");
                                    primaryIpv6Edit.setText("");
                                    secondIpv6Edit.setText("");
                                    dnsName.setText(R.string.custom_dns);
                                    saveDns.setVisibility(View.VISIBLE);
                                    analytics.logEvent("ad_impression", params);
                                    showInterstitialAd();
                                }
                            });

                    builder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    params.putString("content", "Disconnect Dialog cancel");
                                    dialog.cancel();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    params.putString("item_name", "DNS list custom button");
                    primaryDns.setText("");
                    secondDns.setText("");
                    primaryIpv6Edit.setText("");
                    secondIpv6Edit.setText("");
                    dnsName.setText(R.string.custom_dns);
                    analytics.logEvent("ad_impression", params);
                    showInterstitialAd();
                }

            }
            @Override
            public void onDismiss() {
                dialogShowing = false;
                Log.e("TAG", "reset " + dialogShowing);
            }
        });
        // Any leftover dialog fragment under the "CustomDNs" tag is removed before showing, and
        // any failure in that removal is only logged. dialogShowing stays true until onDismiss
        // runs.
        if (!dialogShowing) {
            try {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                Fragment previous = getChildFragmentManager().findFragmentByTag("CustomDNs");
                transaction.remove(previous);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            alertDialog.show(getChildFragmentManager(), "CustomDNs");
            dialogShowing = true;
        }
        Log.e("TAG", "IsClikced " + dialogShowing);
    }

    @Override
    public void onResume() {

        super.onResume();
        if (!DnsListDialog.fromAd) {
            Log.e("TAG", " not from ad");
            try {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                Fragment previous = getChildFragmentManager().findFragmentByTag("CustomDNs");
                transaction.remove(previous);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("TAG", " from ad");

        }
    }
    @Override
    public void onStart() {
        super.onStart();


    }


    @Override
    public void onStop() {
        super.onStop();

    }
    /**
     * Public reverse of showConnectedState. It unlocks the fields and the IPv6 switch, resets
     * colours and layouts, and logs LEVEL_END every time it runs, including at view creation when
     * the VPN is idle.
     */
    public void showDisconnectedState() {

        txtDns.setText(R.string.start);
        startStop.setVisibility(View.VISIBLE);
        connectedIcon.setVisibility(View.GONE);
        startStop.setBackgroundResource(R.drawable.disconnectbutton);
        dnsSecond.setVisibility(View.GONE);
        primaryDns.setEnabled(true);
        secondDns.setEnabled(true);
        primaryIpv6Edit.setEnabled(true);
        secondIpv6Edit.setEnabled(true);
        startStop.setEnabled(true);
        ipv6Switch.setEnabled(true);
        params.putString("item_name", "Stop");
        analytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, params);
        statusText.setText(R.string.notconnected);
        chrono.setVisibility(View.GONE);
        connected.setVisibility(View.GONE);
        noConnected.setVisibility(View.VISIBLE);
        lottieLayout.setVisibility(View.GONE);
        disconnectlayout.setVisibility(View.GONE);
        dnsName.setTextColor(Color.WHITE);
        primaryDns.setTextColor(Color.rgb(59, 59, 59));
        secondDns.setTextColor(Color.rgb(59, 59, 59));
        primaryIpv6Edit.setTextColor(Color.rgb(59, 59, 59));
        secondIpv6Edit.setTextColor(Color.rgb(59, 59, 59));
        txtDns.setTextColor(Color.rgb(2, 44, 110));

        // Resets the chronometer. base is set to now, so timeWhenStopped becomes base minus now, a
        // value of zero or a few milliseconds below it, and the next connection counts from zero.
        if (!vpnController.isRunning()) {
            chrono.setBase(SystemClock.elapsedRealtime());
            chrono.setText("");
            timeWhenStopped = chrono.getBase() - SystemClock.elapsedRealtime();
            chrono.stop();
        }
    }

    @Override
    public void onStatusChanged(int status) {
        Log.e("TAG", "Status " + status);

        // 1 means the VPN is connected
        if (status == 1) {
            showConnectedState();
        } else {
            showDisconnectedState();
        }
    }


    // Shows a long snackbar with the given text
    public void showSnackbar(String text) {
        // Anchored to the activity's coordinatorLayout, found in onCreateView, rather than to this
        // fragment's view.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG);
        snackbar.show();
    }
}
