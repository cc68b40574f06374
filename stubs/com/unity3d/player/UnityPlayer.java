// Stand-in for the Unity engine's UnityPlayer: only the members the bridges call. The engine is not
// rebuilt; a message sent to Unity is logged under the tag TAG, so a run or a test reads what reached it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    /** The activity that Unity runs in, set by UnityPlayerActivity and UnityPlayerNativeActivity. */
    public static Activity currentActivity;

    /** Logs "object.method(message)": the call that would reach method on Unity's game object. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
    }
}
