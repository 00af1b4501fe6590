/*
 * Told when the player has confirmed leaving the game.
 */
package com.norralia.gamesdk.interfa;

public interface IExitEventsListener {
    void onExitEventDispatch();
}
