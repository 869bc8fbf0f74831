// Stand-in for the Unity engine (not served by any registry): the game itself is not rebuilt.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    // the game's messages are logged under the tag "Unity", for a run to read
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
