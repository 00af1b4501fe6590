/*
 * Runnable that shows the second-login dialog on the activity's context with the server message
 * from user. On confirm, ThirdLoginConfirmCallback reads name and json back from this object to
 * repeat the third-party login.
 */
package com.norralia.gamesdk;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.view.SecondLoginDialog;

import org.json.JSONObject;

/**
     * 第三方登录重试
     */
    class ThirdLoginPrompt implements Runnable {

        final LoginActivity activity;
        final User user;
        final String name;
        final JSONObject json;

        ThirdLoginPrompt(LoginActivity activity, User user, String name, JSONObject json) {
            this.activity = activity;
            this.user = user;
            this.name = name;
            this.json = json;
        }

        @Override
        public void run() {
            SecondLoginDialog dialog = new SecondLoginDialog(activity.context, user.getMessage(), new ThirdLoginConfirmCallback(ThirdLoginPrompt.this));
            dialog.show();
        }
    }
