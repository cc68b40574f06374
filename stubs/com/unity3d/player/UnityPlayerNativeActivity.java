// Stand-in for the Unity engine's UnityPlayerNativeActivity: a plain Activity that makes itself Unity's
// current activity when it is created. The engine's view and player loop are not rebuilt.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
