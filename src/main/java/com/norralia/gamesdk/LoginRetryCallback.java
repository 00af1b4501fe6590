/*
 * Confirm handler for the second-login dialog: on confirm it calls login again with the name and
 * password stored in the prompt, passing 1 as the last argument.
 */
package com.norralia.gamesdk;

import com.norralia.gamesdk.view.SecondLoginDialog;

//SecondLoginDialog
class LoginRetryCallback implements SecondLoginDialog.ConfirmListener {

    final LoginRetryPrompt prompt;

    LoginRetryCallback(LoginRetryPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onConfirm() {
        prompt.activity.login(prompt.name, prompt.password, 1);
    }

}
