/*
 * Lets the user type feedback and send it by mail. Pressing send logs a SELECT_ITEM analytics
 * event, builds an ACTION_SEND intent carrying the typed text and opens a chooser. A custom toast
 * confirms once the chooser starts, and a noclient toast shows when the launch throws
 * ActivityNotFoundException.
 */
package com.utility.app.fastdns.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.utility.app.fastdns.R;

public class SendFeedback extends Fragment {


    EditText feedbackEdit;
    Button sendButton;
    Bundle eventParams = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback, container, false);
        FirebaseAnalytics.getInstance(getActivity());
        feedbackEdit = view.findViewById(R.id.firstDnsEdit);
        sendButton = view.findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "send email");
                // The event is logged on each press, before the intent is built, so it is recorded
                // even when the chooser launch fails.
                FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventParams);

                final Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle mail messages.
                // The recipient, subject and body go in as standard extras, and the body is read
                // from the text field at press time.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"feedback@dnsapp.example"});
                email.putExtra(Intent.EXTRA_SUBJECT,
                        "Feedback DNS");
                email.putExtra(Intent.EXTRA_TEXT, feedbackEdit.getText().toString());
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                    // startActivity returns once the chooser is launched, so this toast appears
                    // then, not after a mail is actually sent.
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast,
                            view.findViewById(R.id.messagesent));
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

        return view;

    }
}
