/*
 * Runs a 16-second countdown that ends the wait for attribution data; it does nothing on each
 * one-second tick. When it finishes, it marks the wait as timed out and tells the SDK listener
 * whether attribution arrived in the meantime. It then clears the waiting flag and retries SDK
 * initialisation.
 */
package app.ads;

import android.os.CountDownTimer;

import com.evlaLin.mediation.sdk.EvlaLinSdkListener;

public final class AdjustTimeoutTimer
        extends CountDownTimer {
    public AdjustTimeoutTimer() {
        super(16000L, 1000L);
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // This flag is set before the listener is notified, so listener code already sees the
        // timed-out state.
        MediationSdk.adjustTimedOut = true;
        if (MediationSdk.adjustAttribution == null) {
            EvlaLinSdkListener listener = MediationSdk.instance.getMEvlaLinSdkListener();
            if (listener != null) {
                listener.onAdjustCallBack(false);
            }
        } else {
            EvlaLinSdkListener listener = MediationSdk.instance.getMEvlaLinSdkListener();
            if (listener != null) {
                listener.onAdjustCallBack(true);
            }
        }

        // The waiting flag is cleared before tryInitSdk(false) is called, so that init attempt
        // runs with the wait already marked as over.
        MediationSdk.adjustWaiting = false;
        MediationSdk.instance.tryInitSdk(false);
    }
}
