/*
 * Runnable that shows the second-login dialog on the activity's context with the server message
 * carried by user. Confirm is wired to LoginRetryCallback, which reads name and password back from
 * this object to call login again.
 */
package com.norralia.gamesdk;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.view.SecondLoginDialog;

    /**
     * 登录重试
     */
    class LoginRetryPrompt implements Runnable {

        final LoginActivity activity;
        final User user;
        final String name;
        final String password;

    LoginRetryPrompt(LoginActivity activity, User user, String name, String password) {
            this.activity = activity;
            this.user = user;
            this.name = name;
            this.password = password;
        }

        @Override
        public void run() {
        SecondLoginDialog dialog = new SecondLoginDialog(activity.context, user.getMessage(), new LoginRetryCallback(LoginRetryPrompt.this));
            dialog.show();
        }
    }
