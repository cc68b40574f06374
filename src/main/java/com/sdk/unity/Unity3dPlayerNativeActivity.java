/*
 * Extends the Unity native player activity to send onCreate, onStart, onStop and onDestroy
 * messages to the Unity object named "Unity", logging each only when isDebug is set. Start-side
 * messages follow the super call and stop-side messages precede it. Activity results go straight
 * to the base class.
 */
package com.sdk.unity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class Unity3dPlayerNativeActivity extends UnityPlayerNativeActivity {
	/**
	 * Off by default, so the Log calls are skipped unless this is changed.
	 */
	boolean isDebug = false;
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);	
		if(isDebug)Log.i("UnityAndroid",  "Unity3dPlayerNativeActivity onCreate() " );	
		UnityPlayer.UnitySendMessage("Unity","onCreate","Unity3dPlayerNativeActivity   onCreate()");	
	}
	@Override
	public void onStart(){
		super.onStart();	
		UnityPlayer.UnitySendMessage("Unity","onStart","Unity3dPlayerNativeActivity   onStart()");
		if(isDebug)Log.i("UnityAndroid",  "Unity3dPlayerNativeActivity onStart() " );
	}
	@Override
	public void onStop(){
		UnityPlayer.UnitySendMessage("Unity","onStop","Unity3dPlayerNativeActivity   onStop()");
		if(isDebug)Log.i("UnityAndroid",  "Unity3dPlayerNativeActivity onStop() " );
		super.onStop();
	}	
	@Override
	public void onDestroy(){
		UnityPlayer.UnitySendMessage("Unity","onDestroy","Unity3dPlayerNativeActivity   onDestroy()");
		if(isDebug)Log.i("UnityAndroid",  "Unity3dPlayerNativeActivity onDestroy() " );
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	} 
}
