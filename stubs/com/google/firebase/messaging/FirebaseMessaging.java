// Stand-in for Firebase Messaging (stubs/): generates and keeps this install's token; a new token is also sent to the app's messaging service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;

    private FirebaseMessaging(Context context) { this.context = context; }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (net == null || !net.isConnected()) source.setException(new IOException("SERVICE_NOT_AVAILABLE"));
            else source.setResult(token());
        });
        return source.getTask();
    }

    private synchronized String token() {
        SharedPreferences prefs = context.getSharedPreferences("fcm_stub", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // The token is random and kept only in app preferences; the real token is issued by
            // Firebase servers and can receive pushes.
            token = UUID.randomUUID().toString().replace("-", "") + ":" + Long.toHexString(new SecureRandom().nextLong());
            prefs.edit().putString("token", token).apply();
            try {
                context.startService(new Intent(FirebaseMessagingService.ACTION).setPackage(context.getPackageName())
                        .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
            } catch (RuntimeException e) { // no service declared, or not allowed to start now
            }
        }
        return token;
    }
}
