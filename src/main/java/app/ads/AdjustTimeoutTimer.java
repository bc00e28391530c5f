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
        SdkManager.adjustTimedOut = true;
        if (SdkManager.adjustAttribution == null) {
            EvlaLinSdkListener listener = SdkManager.instance.getMEvlaLinSdkListener();
            if (listener != null) {
                listener.onAdjustCallBack(false);
            }
        } else {
            EvlaLinSdkListener listener = SdkManager.instance.getMEvlaLinSdkListener();
            if (listener != null) {
                listener.onAdjustCallBack(true);
            }
        }

        SdkManager.adjustWaiting = false;
        SdkManager.instance.tryInitSdk(false);
    }
}
