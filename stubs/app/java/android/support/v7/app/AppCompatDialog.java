package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for the support library's AppCompatDialog, which no registry here serves; the rating
 * dialog library (ratingdialog 1.0.8) extends it. It hands everything on to androidx's.
 */
public class AppCompatDialog extends androidx.appcompat.app.AppCompatDialog {

    public AppCompatDialog(Context context) {
        super(context);
    }
}
