// Stand-in for the Odeeo audio-ads SDK (stubs/): init result callback.
package io.odeeo.sdk.common;

public interface SdkInitializationListener {
    void onInitializationSucceed();
    void onInitializationFailed(int code, String message);
}
