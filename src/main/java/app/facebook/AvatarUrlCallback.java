package app.facebook;

// Answer of the Graph request for the user's avatar: the picture URL, or the reason it failed.
public interface AvatarUrlCallback {
    void onCompleted(String url);

    void onFailed(String error);
}
