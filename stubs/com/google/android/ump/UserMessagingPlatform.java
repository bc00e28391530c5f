// Stand-in for Google UMP (stubs/): entry point; the consent form is an AlertDialog the user answers.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation info;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (info == null) info = new ConsentInformation(context.getApplicationContext());
        return info;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation ci = getConsentInformation(activity);
        if (ci.status() != ConsentInformation.REQUIRED) { listener.onConsentFormDismissed(null); return; }
        if (activity.isFinishing()) { listener.onConsentFormDismissed(new FormError(1, "Activity is finishing")); return; }
        // Either answer is a choice made: consent is then "obtained" (ads may be requested, personalised or not).
        new AlertDialog.Builder(activity).setTitle("Privacy")
                .setMessage("This app and its partners ask for your consent to use your data for ads.")
                .setPositiveButton("Consent", null).setNegativeButton("Do not consent", null).setCancelable(false)
                .setOnDismissListener(d -> { ci.setStatus(ConsentInformation.OBTAINED); listener.onConsentFormDismissed(null); })
                .show();
    }
}
