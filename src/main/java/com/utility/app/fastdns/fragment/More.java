/*
 * Builds the More tab: a list of three entries (rate us, send feedback, about us), and tapping one
 * opens a dialog rather than a new screen. Position 0 shows the rating dialog, which can lead to
 * the store listing or to a second, full-screen feedback dialog. Position 1 opens that feedback
 * dialog directly, and position 2 shows the about dialog with its version text. Every handler
 * writes its label into the single eventParams bundle, which goes to analytics with the
 * SELECT_ITEM event when the view is created.
 */
package com.utility.app.fastdns.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.utility.app.fastdns.R;

public class More extends Fragment {
    private FirebaseAnalytics analytics;
    private View rootView;
    ListView listView;
    ArrayAdapter<String> adapter;
    @BindView(R.id.under_toolbar)
    Toolbar toolbar;
    /**
     * One bundle is shared by every click and rating handler, and each put replaces the ITEM_NAME
     * value, so the bundle holds only the most recent label.
     */
    Bundle eventParams = new Bundle();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.morelist, container, false);
        ButterKnife.bind(getActivity());

        // The order of this array fixes the click positions: 0 is rate us, 1 is send feedback and
        // 2 is about us, matching the branches in the listener below.
        final String[] values = new String[]{getString(R.string.rate_us),getString(R.string.send_feedback),getString(R.string.about_us)};
        listView = rootView.findViewById(R.id.morelistitem);
        // ArrayAdapter given only a layout id needs that layout's root to be a TextView, and it
        // writes each string into that view.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.customitemmore, values);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Uses the hosting activity as context, so it must run after the fragment is attached, as
        // it does here in onCreateView.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                // The listener branches on the row position, and any position outside 0 to 2 does
                // nothing.
                if (position == 0) {
                    // The rating dialog reuses the rateus layout. Its views are looked up on the
                    // inflated layout before the layout goes to the builder, so the listeners
                    // below can capture them.
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.rateus, null);
                    final TextView maybeBtn = linearLayout.findViewById(R.id.maybe);
                    final TextView okSureBtn = linearLayout.findViewById(R.id.oksure);
                    final TextView title = linearLayout.findViewById(R.id.title);
                    final TextView storeTitle = linearLayout.findViewById(R.id.title2);
                    final TextView feedbackTitle = linearLayout.findViewById(R.id.title3);
                    final TextView nothanksBtn = linearLayout.findViewById(R.id.nothanks);
                    final TextView sendfeedbackBtn = linearLayout.findViewById(R.id.sendfeedback);
                    final TextView tabastar = linearLayout.findViewById(R.id.tabastar);
                    RatingBar ratingbar = linearLayout.findViewById(R.id.ratingBar);
                    // The initial state matches the zero-rating branch: the prompt, the maybe
                    // button and tabastar are visible, and the store and feedback controls are
                    // gone.
                    title.setVisibility(View.VISIBLE);
                    maybeBtn.setVisibility(View.VISIBLE);
                    tabastar.setVisibility(View.VISIBLE);
                    storeTitle.setVisibility(View.GONE);
                    okSureBtn.setVisibility(View.GONE);
                    nothanksBtn.setVisibility(View.GONE);
                    feedbackTitle.setVisibility(View.GONE);
                    sendfeedbackBtn.setVisibility(View.GONE);
                    ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            // These are the same three bands as in the Rateus fragment. Exactly 0
                            // is neutral; above 0 and under 4 (such as 3.5) shows the feedback
                            // offer; 4 or more shows the store offer. The no-thanks button appears
                            // in both non-neutral states.
                            if (rating == 0) {
                                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "star 0");
                                title.setVisibility(View.VISIBLE);
                                maybeBtn.setVisibility(View.VISIBLE);
                                tabastar.setVisibility(View.VISIBLE);
                                storeTitle.setVisibility(View.GONE);
                                okSureBtn.setVisibility(View.GONE);
                                nothanksBtn.setVisibility(View.GONE);
                                feedbackTitle.setVisibility(View.GONE);
                                sendfeedbackBtn.setVisibility(View.GONE);

                            } else if (rating > 0 && rating < 4) {
                                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "star 1-3");
                                title.setVisibility(View.GONE);
                                maybeBtn.setVisibility(View.GONE);
                                tabastar.setVisibility(View.GONE);
                                storeTitle.setVisibility(View.GONE);
                                okSureBtn.setVisibility(View.GONE);
                                nothanksBtn.setVisibility(View.VISIBLE);
                                feedbackTitle.setVisibility(View.VISIBLE);
                                sendfeedbackBtn.setVisibility(View.VISIBLE);

                            } else {
                                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "star 4-5");
                                title.setVisibility(View.GONE);
                                maybeBtn.setVisibility(View.GONE);
                                tabastar.setVisibility(View.GONE);
                                feedbackTitle.setVisibility(View.GONE);
                                sendfeedbackBtn.setVisibility(View.GONE);
                                storeTitle.setVisibility(View.VISIBLE);
                                okSureBtn.setVisibility(View.VISIBLE);
                                nothanksBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    dialogBuilder.setView(linearLayout);
                    // The dialog is created before the button listeners so that each listener can
                    // capture it and dismiss it.
                    final Dialog dialog = dialogBuilder.create();
                    dialog.show();
                    // The maybe and no-thanks buttons only record their label and close the
                    // dialog.
                    maybeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "maybe rateus");
                            dialog.dismiss();
                        }
                    });
                    nothanksBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "nothanks rateus");
                            dialog.dismiss();
                        }
                    });
                    okSureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "oksure rateus");
                            try {
                                // Opens the store listing for this package through the market
                                // scheme. When no app handles it, the nostore toast appears, and
                                // the dialog is dismissed in either case.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getActivity().getPackageName())));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getActivity(), R.string.nostore, Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    sendfeedbackBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the rating dialog first, then opens the feedback dialog. The
                            // inner dialog variable shadows the outer one, so the close and send
                            // handlers below dismiss only the feedback dialog.
                            dialog.dismiss();
                            eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "sendfeedback rateus");
                            // The full-screen style applies only to this second dialog; the rating
                            // dialog above uses the default style.
                            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.myFullscreenAlertDialogStyle);
                            LinearLayout feedbackLayout = (LinearLayout) View.inflate(getActivity(), R.layout.feedback, null);
                            final TextView closeImage = feedbackLayout.findViewById(R.id.closeImage);
                            final EditText feedbackEdit = feedbackLayout.findViewById(R.id.firstDnsEdit);
                            Button send = feedbackLayout.findViewById(R.id.send);
                            dialogBuilder.setView(feedbackLayout);
                            final Dialog dialog = dialogBuilder.create();
                            dialog.show();

                            closeImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            send.setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("IntentReset")
                                @Override
                                public void onClick(View v) {
                                    // Unlike the send path of the list entry, this one shows no
                                    // confirmation toast after launching the chooser.
                                    dialog.dismiss();
                                    eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "send email");
                                    Intent email = new Intent(Intent.ACTION_SEND);
                                    // The message/rfc822 type limits the chooser to mail handlers.
                                    // The subject here differs from the one used by the
                                    // send-feedback list entry.
                                    email.setType("message/rfc822");
                                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@dnsapp.example"});
                                    email.putExtra(Intent.EXTRA_SUBJECT, "DNS Changer Feedback");
                                    email.putExtra(Intent.EXTRA_TEXT, feedbackEdit.getText().toString());
                                    try {
                                        // An ActivityNotFoundException from the launch becomes a
                                        // short toast instead of escaping the click handler.
                                        startActivity(Intent.createChooser(email, "Send mail..."));
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                } else if (position == 1) {

                    // Send feedback uses the same feedback layout as the nested dialog above,
                    // shown with the full-screen dialog style.
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.myFullscreenAlertDialogStyle);
                    LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.feedback, null);
                    final TextView closeImage = linearLayout.findViewById(R.id.closeImage);
                    final EditText feedbackEdit = linearLayout.findViewById(R.id.firstDnsEdit);
                    Button send = linearLayout.findViewById(R.id.send);
                    dialogBuilder.setView(linearLayout);
                    final Dialog dialog = dialogBuilder.create();
                    dialog.show();

                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The EditText is read after dismiss. Dismissing hides the dialog, but
                            // the captured view still holds its text.
                            dialog.dismiss();
                            eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "send email");

                            final Intent email = new Intent(Intent.ACTION_SEND);
                            email.setType("message/rfc822");
                            email.putExtra(Intent.EXTRA_EMAIL,
                                    new String[]{"feedback@dnsapp.example"});
                            email.putExtra(Intent.EXTRA_SUBJECT,
                                    "Feedback DNS");
                            email.putExtra(Intent.EXTRA_TEXT, feedbackEdit.getText().toString());
                            try {
                                startActivity(Intent.createChooser(email, "Send mail..."));
                                // This runs only when the chooser launch did not throw. The custom
                                // toast spans the bottom edge and stays for the long duration.
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.custom_toast,
                                        linearLayout.findViewById(R.id.messagesent));
                                Toast toast = new Toast(getActivity());
                                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getActivity(), R.string.noclient, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if ( position == 2 ) {
                    // The label is written when the item is tapped, before the about dialog is
                    // built.
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "About us");
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.myFullscreenAlertDialogStyle);
                    // Inflates the same activity_about layout that the Aboutus fragment uses, here
                    // inside a dialog with its own close view.
                    LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.activity_about, null);
                    final TextView closeImage = linearLayout.findViewById(R.id.closeImage);
                    final TextView versionText = linearLayout.findViewById(R.id.versionText);
                    // Fills the placeholder of the version string resource with a fixed label.
                    versionText.setText(getString(R.string.version,"1.0.35"));
                    dialogBuilder.setView(linearLayout);
                    final Dialog dialog = dialogBuilder.create();
                    dialog.show();
                    // Only the close view is wired here, and it dismisses the dialog.
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // Passes the shared bundle to analytics as a SELECT_ITEM event. This runs once, while the
        // view is built, and not inside the click handlers.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventParams);

        return rootView;
    }
}
