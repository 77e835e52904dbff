/*
 * Presents the rating prompt as a full fragment. Its star bar switches the screen between three
 * states: a neutral prompt, a feedback offer and a store offer. Each button and rating branch
 * writes a label into the shared eventParams bundle under ITEM_NAME, replacing the previous one.
 * The maybe button replaces this fragment with Dnschanger in the navigation host, and the ok
 * button opens the app's store listing.
 */
package com.utility.app.fastdns.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.utility.app.fastdns.R;

public class Rateus extends Fragment {
    /**
     * Shared by all the listeners, this bundle holds one ITEM_NAME at a time: the last action or
     * rating band chosen.
     */
    Bundle eventParams = new Bundle();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rateus, container, false);
        final TextView maybeBtn = view.findViewById(R.id.maybe);
        final TextView okSureBtn = view.findViewById(R.id.oksure);
        final TextView title = view.findViewById(R.id.title);
        final TextView storeTitle = view.findViewById(R.id.title2);
        final TextView feedbackTitle = view.findViewById(R.id.title3);
        final TextView nothanksBtn = view.findViewById(R.id.nothanks);
        final TextView sendfeedbackBtn = view.findViewById(R.id.sendfeedback);
        final TextView tabastar = view.findViewById(R.id.tabastar);
        final RatingBar ratingbar = view.findViewById(R.id.ratingBar);
        // Starts in the neutral state that a zero rating also produces: the prompt, the maybe
        // button and tabastar are shown, and the store and feedback controls are hidden.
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
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Rating bands: exactly 0 restores the neutral state, anything above 0 and under 4
                // (for example 2.5) offers feedback, and 4 or more (for example 4.0 or 5) offers
                // the store listing. The no-thanks button is shown in both non-neutral states.
                if ( rating == 0 ) {
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "star 0");
                    title.setVisibility(View.VISIBLE);
                    maybeBtn.setVisibility(View.VISIBLE);
                    tabastar.setVisibility(View.VISIBLE);
                    storeTitle.setVisibility(View.GONE);
                    okSureBtn.setVisibility(View.GONE);
                    nothanksBtn.setVisibility(View.GONE);
                    feedbackTitle.setVisibility(View.GONE);
                    sendfeedbackBtn.setVisibility(View.GONE);

                }else if ( rating > 0 && rating < 4 ) {
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "star 1-3");
                    title.setVisibility(View.GONE);
                    maybeBtn.setVisibility(View.GONE);
                    tabastar.setVisibility(View.GONE);
                    storeTitle.setVisibility(View.GONE);
                    okSureBtn.setVisibility(View.GONE);
                    nothanksBtn.setVisibility(View.VISIBLE);
                    feedbackTitle.setVisibility(View.VISIBLE);
                    sendfeedbackBtn.setVisibility(View.VISIBLE);

                }else {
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

        maybeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME,"maybe rateus");

                // Replaces the current content of nav_host_fragment with a new Dnschanger. Adding
                // the transaction to the back stack lets Back return to this rating screen.
                Fragment dnschanger = new Dnschanger();
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.nav_host_fragment, dnschanger);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        nothanksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only records the label; the screen stays as it is.
                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME,"nothanks rateus");

            }
        });
        okSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME,"oksure rateus");

                try {
                    // Builds a market URI from this app's package name so a store app opens its
                    // listing. If no activity handles that scheme, the nostore toast is shown
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), R.string.nostore, Toast.LENGTH_SHORT).show();
                }
            }
        });


        return view;
    }
}
