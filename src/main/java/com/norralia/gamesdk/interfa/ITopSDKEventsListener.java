/*
 * The game's login callback: onEventDispatch carries the logged-in User under "user", onLogout
 * tells that the player logged out.
 */
package com.norralia.gamesdk.interfa;

import android.content.Intent;

public interface ITopSDKEventsListener {
    void onEventDispatch(int eventType, Intent data);

    void onLogout();
}
