/*
 * Completes a Facebook login once the avatar lookup reports back. The shared FaceBookInfo is
 * updated, passed to the mediation SDK's listener when one is registered, then turned into JSON
 * and saved to MMKV. Success and failure follow the same path, except that only success sets the
 * avatar URL.
 */
package app.facebook;

import StringCrypt.StringDecryptor;

import app.ads.MediationSdk;

import app.util.JsonMapper;
import app.util.MmkvStore;

import com.evlaLin.mediation.sdk.EvlaLinSdkListener;
import com.evlaLin.mediation.sdk.bean.FaceBookInfo;

// Sets the avatar URL on the Facebook info when available, fires onFbSuccess
// and stores the info as JSON in MMKV (also on failure)
public final class FacebookLoginCallback implements AvatarUrlCallback {

    /**
     * The caller's object is changed in place, not copied.
     */
    public final FaceBookInfo userInfo;

    public FacebookLoginCallback(FaceBookInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onCompleted(String url) {
        // A null URL becomes an empty string, so this path never stores a null avatar.
        userInfo.setAvatarUrl(url == null ? "" : url);
        EvlaLinSdkListener listener = MediationSdk.instance.getMEvlaLinSdkListener();
        if (listener != null) {
            listener.onFbSuccess(userInfo);
        }
        String json = JsonMapper.toJson(userInfo);
        MmkvStore.INSTANCE.putString(StringDecryptor.decrypt("", ""), json);
    }

    @Override
    public void onFailed(String error) {
        EvlaLinSdkListener listener = MediationSdk.instance.getMEvlaLinSdkListener();
        if (listener != null) {
            // A failure still reports onFbSuccess, passing the info with whatever avatar URL it
            // already held.
            listener.onFbSuccess(userInfo);
        }
        String json = JsonMapper.toJson(userInfo);
        MmkvStore.INSTANCE.putString(StringDecryptor.decrypt("", ""), json);
    }
}
