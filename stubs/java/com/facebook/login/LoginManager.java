/*
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service that can't be had here). The
 * sign-in starts the Facebook sign-in screen for a result; a result Intent that carries an account
 * (EXTRA_USER_ID and EXTRA_TOKEN), as that screen returns one, ends in onSuccess with it, and any
 * other result in onCancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";

    private static LoginManager instance;
    private String defaultAudience = "friends";
    private String loginBehavior = "native_with_fallback";

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            public void onActivityResult(int resultCode, Intent data) {
                String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
                String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
                if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity");
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // no account stays signed in here
    }

    public String getDefaultAudience() {
        return defaultAudience;
    }

    public void setDefaultAudience(String defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public String getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(String loginBehavior) {
        this.loginBehavior = loginBehavior;
    }
}
