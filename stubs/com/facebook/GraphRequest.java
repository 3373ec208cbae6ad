// Stand-in for the Facebook SDK: a Graph API call. Facebook is not reachable here: "me" is answered
// for the stand-in account (id and email) while its token is the current one; anything else gets
// a response with no body (an error). The callback runs on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        GraphResponse response = new GraphResponse(null, "Facebook is not reachable: " + graphPath);
        String email = System.getProperty(LoginManager.ACCOUNT_EMAIL_PROPERTY);
        if ("me".equals(graphPath) && accessToken != null && accessToken == AccessToken.getCurrentAccessToken()
                && email != null && accessToken.getUserId().equals(LoginManager.standInUserId(email))) {
            try {
                response = new GraphResponse(new JSONObject().put("id", accessToken.getUserId()).put("email", email), null);
            } catch (JSONException ignored) {
            }
        }
        GraphResponse answer = response;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onCompleted(answer);
        });
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
