/*
 * The game account the page reports when the player enters the game.
 */
package com.raldenor.txsdk.controller;

import android.os.Bundle;

public class TxGameData {
    private static TxGameData instance;
    public final Bundle account = new Bundle();

    public static synchronized TxGameData getIns() {
        if (instance == null) {
            instance = new TxGameData();
        }
        return instance;
    }
}
