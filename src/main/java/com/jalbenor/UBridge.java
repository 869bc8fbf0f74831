/*
 * The field is static and stays null until Start runs, so every later call must come after Start.
 */
package com.jalbenor;

/** The bridge between the game's scripts and Android: it keeps the activity that the game's calls reach. */
public class UBridge {
    public static BaseActivity activity;

    public static void Start(BaseActivity activity) {
        UBridge.activity = activity;
    }
}
