/*
 * Shows one shared, non-cancellable spinner dialog across the app. showProgress builds it on first
 * use and reuses it after that. hideProgress dismisses it and clears the reference, so the next
 * show builds a fresh one for its context.
 */
package com.zalmenix.osxfreeringtone.ringtone;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalmenix.osxfreeringtone.R;

public class ProgressHelper {

    private static Dialog progressDialog;

    public static void showProgress(Context context) {
        if(progressDialog == null) {
            // progress dialog
            progressDialog = new Dialog(context, R.style.TransDialog);


            ProgressBar progress = new ProgressBar(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY );

            progressDialog.addContentView(progress, layoutParams);
            // Back and outside taps cannot close it, so every showProgress needs a matching
            // hideProgress.
            progressDialog.setCancelable(false);

        }

        progressDialog.show();
    }

    public static void hideProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();

            progressDialog = null;
        }
    }
}
