// Stand-in for Facebook's GraphRequest (stubs/): answers me / {user-id} and their /picture from the current token and profile, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback { void onCompleted(GraphResponse response); }

    public interface GraphJSONObjectCallback { void onCompleted(JSONObject object, GraphResponse response); }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;
    private String version;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken; this.graphPath = graphPath; this.httpMethod = httpMethod; this.callback = callback;
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, r -> callback.onCompleted(r.getJsonObject(), r));
    }

    public Bundle getParameters() { return parameters; }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public String getVersion() { return version; }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> { GraphResponse r = answer(); if (callback != null) callback.onCompleted(r); });
    }

    /**
     * Answers locally from the current Profile instead of calling the Graph API; parameters such
     * as fields are ignored, so every field set yields the same id, name and picture.
     */
    private GraphResponse answer() {
        Profile user = Profile.getCurrentProfile();
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken() || user == null)
            return error("An active access token must be used to query information about the current user.");
        String path = graphPath == null ? "" : graphPath.replaceFirst("^/", "");
        String[] parts = path.split("/");
        boolean self = parts[0].equals("me") || parts[0].equals(user.getId());
        // Any other path or method fails here, where the Graph API would serve it.
        if (httpMethod != HttpMethod.GET || !self || parts.length > 2 || (parts.length == 2 && !parts[1].equals("picture")))
            return error("Unsupported get request: " + graphPath);
        try {
            JSONObject picture = new JSONObject().put("data", new JSONObject()
                    .put("url", "https://graph.facebook.com/" + user.getId() + "/picture").put("is_silhouette", true));
            if (parts.length == 2) return new GraphResponse(picture, null);
            JSONObject me = new JSONObject().put("id", user.getId()).put("name", user.getName() == null ? "" : user.getName());
            return new GraphResponse(me.put("picture", picture), null);
        } catch (JSONException e) {
            return error(e.getMessage());
        }
    }

    private static GraphResponse error(String message) { return new GraphResponse(null, new FacebookRequestError(message)); }
}
