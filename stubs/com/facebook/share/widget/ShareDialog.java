// Stand-in for Facebook's ShareDialog (stubs/): starts the share activity; its result reaches the callback registered on the CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) { this.activity = activity; }

    // The share activity answers RESULT_OK (optional extra "post_id"), RESULT_CANCELED, or an "error_message" extra.
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error_message");
            if (error != null) callback.onError(new FacebookException(error));
            else if (resultCode == Activity.RESULT_OK) callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            else callback.onCancel();
        });
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putExtra("link", String.valueOf(content.getContentUrl())).putExtra("quote", content.getQuote()), REQUEST_CODE);
    }
}
