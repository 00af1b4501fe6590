/*
 * The shell's settings: the game's CDN as the page reports it, and the game page's address (the
 * game_url setting).
 */
package com.raldenor.txsdk;

public class RaldenorConfig {
    public static String cdnUrl;
    public static String gameUrl;
}
