/*
 * Extends the Unity player activity so each lifecycle step is reported to the Unity object named
 * "Unity" through UnitySendMessage and, where present, handed on to the Google game center bridge.
 * onCreate looks up that bridge class and its methods by reflection and fetches its singleton.
 * onStart, onStop and onActivityResult later invoke those cached methods only when the lookup
 * succeeded. Activity results are also passed to an in-app billing class, which is looked up again
 * on every call. Any reflection failure is printed and skipped, so the activity keeps running
 * whether or not either class is packaged.
 */
package com.sdk.unity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity3dPlayerActivity extends UnityPlayerActivity {
	 // Whether to output debug logging. 
	boolean mDebugLog = true;
	/**
	 * Reflective handles filled in by onCreate; each stays null if the class or that method is not
	 * found, and the later null checks rely on that.
	 */
	Class GPG_Class = null;
	Method GPG_Instance = null;
	Method GPG_OnActivityResult = null;
	Method GPG_OnStop = null;
	Method GPG_OnStart = null;
	Object GPGObject ;
	
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
			try {
				GPG_Class = Class.forName("com.sdk.unity.google.gamecenter.GoogleGameCenter");
				if(GPG_Class != null)
				{
					GPG_Instance = GPG_Class.getDeclaredMethod("instance");
					GPG_OnActivityResult = GPG_Class.getDeclaredMethod("onActivityResult", int.class , int.class , Intent.class);
					GPG_OnStop = GPG_Class.getDeclaredMethod("StopGameHelper");
					GPG_OnStart = GPG_Class.getDeclaredMethod("StartGameHelper");
					
					// instance is static, so it is invoked with a null target; the returned
					// singleton is the receiver for every later reflective call.
					GPGObject = GPG_Instance.invoke(null);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		
		if (mDebugLog) {
			Log.i("Unity",  "Unity3dPlayerActivity onCreate() " );
		}
		// Unlike the other lifecycle messages, this one goes to the "UnityCallbackHandler" method.
		UnityPlayer.UnitySendMessage("Unity","UnityCallbackHandler", "Unity3dPlayerActivity  Bundle onCreate");	
	}
	@Override
	public void onStart(){
		super.onStart();
		if (mDebugLog) {
			Log.i("Unity",  "Unity3dPlayerActivity onStart() " );
		}
		try {
			if(GPG_OnStart != null)
			{
				// The bridge's StartGameHelper has no effect until a sign-in has created its
				// helper.
				GPG_OnStart.invoke(GPGObject);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage("Unity","onStart","Unity3dPlayerNativeActivity   onStart()");
	}
	@Override
	public void onStop(){
		// Unity and the bridge are told about the stop before super.onStop runs, the reverse of
		// onStart, which calls super first.
		UnityPlayer.UnitySendMessage("Unity","onStop","Unity3dPlayerNativeActivity   onStop()");
		if (mDebugLog) {
			Log.i("Unity",  "Unity3dPlayerActivity onStop() " );
		}
		try {
			if(GPG_OnStop != null)
			{
				GPG_OnStop.invoke(GPGObject);
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		
		
		super.onStop();
	}	
	@Override
	public void onDestroy(){
		UnityPlayer.UnitySendMessage("Unity","onDestroy","Unity3dPlayerNativeActivity   onDestroy()");
		if (mDebugLog) {
			Log.i("Unity",  "Unity3dPlayerActivity onDestroy() " );
		}
		super.onDestroy();
	}
	@Override	
	protected void onResume(){
		UnityPlayer.UnitySendMessage("Unity","onResume","Unity3dPlayerNativeActivity   onDestroy()");
		if (mDebugLog) {
			Log.i("Unity",  "Unity3dPlayerActivity onResume() " );
		}
		super.onResume();
	}
	@Override
	protected void onPause(){
		UnityPlayer.UnitySendMessage("Unity","onPause","Unity3dPlayerNativeActivity   onDestroy()");
		if (mDebugLog) {
			Log.i("Unity",  "Unity3dPlayerActivity onPause() " );
		}
		super.onPause();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
	  // do activity handling
	  if (mDebugLog) {
		  Log.i("Unity",  "GameHelper   onActivity Result Called " + requestCode + "  "+ resultCode);
		 }
		try {
			if(GPG_OnActivityResult != null)
			{
				// Forwarded first so the game center helper sees results from the achievement and
				// leaderboard screens, which the bridge starts with request code 1.
				GPG_OnActivityResult.invoke(GPGObject,requestCode,resultCode,data);
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		Class clz_inGame;
		try {
			// Looked up again on every result rather than cached, so a missing billing class
			// prints a ClassNotFoundException each time.
			clz_inGame = Class.forName("com.google.inapp.AndroidInAppBilling");
			if(clz_inGame != null)
			{
				Method method_getInstance = clz_inGame.getDeclaredMethod("getInstance");
				Method method_onActivityResult = clz_inGame.getDeclaredMethod("onActivityResult", int.class , int.class , Intent.class);
				
				Object inGameBilling = method_getInstance.invoke(null);
				method_onActivityResult.invoke(inGameBilling,requestCode,resultCode,data);
			}
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	  
	  // Base handling runs last, after both forwards.
	  super.onActivityResult(requestCode, resultCode, data);
	} 
	
	
	
}
