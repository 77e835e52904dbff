package g.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Stand-in for a third-party rating dialog library that MainActivity names by its minified name
 * (no registry serves it so), written from MainActivity's calls alone. It counts the app's starts
 * and shows on every c.O-th one. A rating at or above the threshold goes to c.c_2; one below it
 * opens a feedback form whose text goes to c.a. "Never" stops it for good.
 */
public class g_2 extends AppCompatDialog {
    private static final String PREFS = "g_2";
    private static final String STARTS = "starts";
    private static final String NEVER = "never";

    private final c params;
    private final SharedPreferences prefs;

    g_2(Context context, c params) {
        super(context);
        this.params = params;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Counts one start of the app and shows the dialog when the count is a multiple of c.O.
     */
    @Override
    public void show() {
        if (prefs.getBoolean(NEVER, false)) {
            return;
        }
        int starts = prefs.getInt(STARTS, 0) + 1;
        prefs.edit().putInt(STARTS, starts).apply();
        if (starts % params.sessions == 0) {
            super.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(params.icon);
        RatingBar ratingBar = new RatingBar(getContext());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating >= params.threshold) {
                if (params.thresholdListener != null) {
                    params.thresholdListener.a(this, rating, false);
                } else {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params.storeUrl)));
                    dismiss();
                }
            } else {
                showFeedbackForm();
            }
        });
        setContentView(column(icon, text(params.title), ratingBar,
                button(params.notNow, params.notNowColor, v -> dismiss()),
                button(params.never, params.neverColor, v -> {
                    prefs.edit().putBoolean(NEVER, true).apply();
                    dismiss();
                })));
    }

    private void showFeedbackForm() {
        EditText feedback = new EditText(getContext());
        feedback.setHint(params.formHint);
        setContentView(column(text(params.formTitle), feedback,
                button(params.submit, params.formColor, v -> {
                    if (params.feedbackListener != null) {
                        params.feedbackListener.a(feedback.getText().toString());
                    }
                    dismiss();
                }),
                button(params.cancel, params.neverColor, v -> dismiss())));
    }

    private LinearLayout column(View... views) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(48, 48, 48, 48);
        for (View view : views) {
            column.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return column;
    }

    private TextView text(String value) {
        TextView text = new TextView(getContext());
        text.setText(value);
        text.setTextSize(18);
        return text;
    }

    private Button button(String label, int colorRes, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        int color = ContextCompat.getColor(getContext(), colorRes);
        button.setText(label);
        button.setBackgroundColor(color);
        button.setTextColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        button.setOnClickListener(onClick);
        return button;
    }

    /**
     * The builder: each setter keeps one setting, and z() makes the dialog.
     */
    public static class c {
        private final Context context;
        int sessions = 1;
        float threshold = 1;
        Drawable icon;
        String title;
        String notNow;
        int notNowColor;
        String never;
        int neverColor;
        String formTitle;
        String formHint;
        String submit;
        String cancel;
        int formColor;
        String storeUrl;
        c_2 thresholdListener;
        a feedbackListener;

        public c(Context context) {
            this.context = context;
        }

        /** Shows the dialog on every n-th start of the app. */
        public c O(int n) {
            sessions = n;
            return this;
        }

        /** The rating from which the rating goes to the c_2 listener instead of the form. */
        public c P(float rating) {
            threshold = rating;
            return this;
        }

        public c E(Drawable drawable) {
            icon = drawable;
            return this;
        }

        public c Q(String value) {
            title = value;
            return this;
        }

        public c L(String value) {
            notNow = value;
            return this;
        }

        public c M(int colorRes) {
            notNowColor = colorRes;
            return this;
        }

        public c G(String value) {
            never = value;
            return this;
        }

        public c H(int colorRes) {
            neverColor = colorRes;
            return this;
        }

        public c D(String value) {
            formTitle = value;
            return this;
        }

        public c B(String value) {
            formHint = value;
            return this;
        }

        public c C(String value) {
            submit = value;
            return this;
        }

        public c A(String value) {
            cancel = value;
            return this;
        }

        /** The colour of the form's submit button. */
        public c N(int colorRes) {
            formColor = colorRes;
            return this;
        }

        /** The store listing, opened at the threshold when no c_2 listener is set. */
        public c K(String url) {
            storeUrl = url;
            return this;
        }

        public c J(c_2 listener) {
            thresholdListener = listener;
            return this;
        }

        public c I(a listener) {
            feedbackListener = listener;
            return this;
        }

        public g_2 z() {
            return new g_2(context, this);
        }

        /** Hears a rating at or above the threshold. */
        public interface c_2 {
            void a(g_2 dialog, float rating, boolean canceled);
        }

        /** Hears the text submitted in the feedback form. */
        public interface a {
            void a(String feedback);
        }
    }
}
