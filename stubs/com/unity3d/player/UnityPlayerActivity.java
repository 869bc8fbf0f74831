// Stand-in for the Unity engine (not served by any registry): the activity that the game runs in.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
