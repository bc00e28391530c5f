// Stand-in for Facebook's LoginManager (stubs/): starts the login activity; its result makes a new token and profile and reaches the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();
    private ArrayList<String> permissions = new ArrayList<>();

    public static LoginManager getInstance() { return INSTANCE; }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putStringArrayListExtra("permissions", this.permissions), REQUEST_CODE);
    }

    // The login activity answers RESULT_OK (optional extra "name"), RESULT_CANCELED, or an "error_message" extra.
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error_message");
            if (error != null) { callback.onError(new FacebookException(error)); return; }
            if (resultCode != Activity.RESULT_OK) { callback.onCancel(); return; }
            // The user id and token are random values made here, not ones issued by Facebook as
            // with the real SDK.
            String userId = Long.toString(Math.abs(new SecureRandom().nextLong() % 1_000_000_000_000_000L));
            AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId, permissions);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(userId, data == null ? null : data.getStringExtra("name")));
            callback.onSuccess(new LoginResult(token));
        });
    }
}
