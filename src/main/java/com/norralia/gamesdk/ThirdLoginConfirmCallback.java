/*
 * Confirm handler for the third-party second-login dialog: on confirm it calls doThirdLogin again
 * with the name and JSON stored in the prompt, passing 1 as the last argument.
 */
package com.norralia.gamesdk;

import com.norralia.gamesdk.view.SecondLoginDialog;

//SecondLoginDialog
    class ThirdLoginConfirmCallback implements SecondLoginDialog.ConfirmListener {

        final ThirdLoginPrompt prompt;

    ThirdLoginConfirmCallback(ThirdLoginPrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public void onConfirm() {
            prompt.activity.doThirdLogin(prompt.name, prompt.json, 1);
        }

    }
