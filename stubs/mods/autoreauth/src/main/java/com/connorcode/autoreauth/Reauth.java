// Stand-in for Auto Reauth's Reauth: checks its own plain session; with no network it stays unverified.
package com.connorcode.autoreauth;

public final class Reauth {
    /** How many times the session status was refreshed. */
    public static int refreshes;
    /** The last status found: "unknown" before the first check. */
    public static String status = "unknown";

    private Reauth() {
    }

    public static void refreshAuthStatus() {
        refreshes++;
        status = "unverified";
    }
}
