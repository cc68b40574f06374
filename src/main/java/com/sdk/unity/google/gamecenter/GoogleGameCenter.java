/*
 * Exposes Google Play Games sign-in, achievements and leaderboards to Unity through one shared
 * instance obtained with instance(). beginSignIn builds a GameHelper around the current activity
 * and registers a listener that reports sign-in success or failure to the Unity object named by
 * SetCallbackHandlerName. Achievement and score calls act only when isSignedIn reports a signed-in
 * helper, and otherwise do nothing. The player activity drives the helper's lifecycle by
 * reflection through StartGameHelper, StopGameHelper and onActivityResult. Methods that
 * dereference mHelper without a check, such as signOut and getApiClient, must be called only after
 * beginSignIn.
 */
package com.sdk.unity.google.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.unity3d.player.UnityPlayer;

public class GoogleGameCenter implements GameHelper.GameHelperListener{
	 public GameHelper.GameHelperListener gameHelperListener;
	 /**
	  * Created by instance() on first use and never reset, so every caller, including the player
	  * activity's reflective calls, shares one object.
	  */
	 private static GoogleGameCenter _instance = null;
	 /**
	  * Name of the Unity object that receives every UnitySendMessage in this class; empty until
	  * SetCallbackHandlerName is called.
	  */
	 String handlerName = "";
	 public Activity _activity;
	 public static final int CLIENT_GAMES = 0x01;
	 public static final int CLIENT_PLUS = 0x02;
	 public static final int CLIENT_ALL = 0x0B;
	 //instance of google Help
		public GameHelper mHelper = null;
	    /**
	     * Read only when getGameHelper builds the helper, so setRequestedClients has no effect
	     * after the first sign-in.
	     */
	    public int mRequestedClients = CLIENT_GAMES;
	 // Whether to output debug logging. 
		public boolean mDebugLog = true;
		private static final String TAG = "GoogleGameCenter";
		
	    public static GoogleGameCenter instance() {
	       if(_instance == null) {
	          _instance = new GoogleGameCenter();
	         
	       }
	       return _instance;
	    }
	    public void setContext(Activity client) {
	    	
	    	_activity = client;
		}
	    public Activity getActivity() {
	    	if(_activity != null)
	    		return _activity;
	    	// Falls back to Unity's current activity when setContext was never called.
	    	return UnityPlayer.currentActivity;
		}
	    public void SetCallbackHandlerName (String name)
	    {
	    	handlerName = name;
	    }
	    public void UnlockAchievement(String achievementId)
	    {
	    	if (isSignedIn())
		    	Games.Achievements.unlock(getApiClient(), achievementId);
	    }
	    public void ShowAchievements()
	    {
	    	// The screen is started with request code 1, so its result comes back through the
	    	// player activity's onActivityResult, which forwards it to this class.
	    	if (isSignedIn())
		    	 getActivity().startActivityForResult(
							Games.Achievements.getAchievementsIntent(getApiClient()), 1);
	    }
	    
	    public void SubmitScore( String leaderboardId , int score) 
	    {
	    	if (isSignedIn())
		    	Games.Leaderboards.submitScore(getApiClient(), leaderboardId, score);
	    }
	    
	    public void GethighScore() 
	    {
	    	// Reads the first entry of the loaded top scores if there is one, then releases the
	    	// buffer; nothing is sent back to Unity.
	    	if (isSignedIn())
	    			Games.Leaderboards.loadTopScores(getApiClient(), "", 2, 0, 5, true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
						  @Override
						  public void onResult(Leaderboards.LoadScoresResult r) {	
							  LeaderboardScoreBuffer scores = r.getScores();
							  if (scores.getCount() > 0)
								  scores.get(0);
							  scores.release();
					      }
					  }); 
	    }
	    public void ShowScore( String leaderboardId) 
	    {
	    	if (isSignedIn()){
		    	getActivity().startActivityForResult(
						Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId),
						1);
	    	}
	    }
	    
	    public GameHelper getGameHelper() {
	        if (mHelper == null) {
	        
	        	// Looper.prepare throws if the thread already has a Looper, so it runs only for a
	        	// calling thread without one, letting the helper be built there.
	        	if(Looper.myLooper() == null)
	        	{
	        		Looper.prepare();
	            }
	            mHelper = new GameHelper(getActivity(),mRequestedClients);
	            mHelper.enableDebugLog(mDebugLog);
	        }
	        return mHelper;
	    }
	    public void setRequestedClients(int requestedClients) {
	        mRequestedClients = requestedClients;
	    }
	    public void beginSignIn(){
	    	
	    	// The helper and listener are made and set up only once; later calls skip straight to
	    	// starting the sign-in again.
	    	if(mHelper == null)
	    	{
	    		// The helper reports to this listener, not to this object's own GameHelperListener
	    		// methods; both send the same Unity messages.
	    		gameHelperListener  = new GameHelper.GameHelperListener() {
					@Override
					public void onSignInSucceeded() {
				        if (mDebugLog) {
				            Log.i("google", "Sign In Succeed - Callback "+handlerName );
				        }
				        UnityPlayer.UnitySendMessage(handlerName,"onSignInSucceededEventListener", "");
				    }
				    @Override
				    public void onSignInFailed() {
				        if (mDebugLog) {
				            Log.i("google", "Sign In Failed");
				        }
				        UnityPlayer.UnitySendMessage(handlerName,"onSignInFailedEventListener", "");
				    } 
	    		};
	    		getGameHelper();
	    	mHelper.setup(gameHelperListener);
	    	}
	        
	    	beginUserInitiatedSignIn();
	    	if (mDebugLog) {
	            Log.i("google", "begining Sign In ()");
	      }
	    }
	    public void beginUserInitiatedSignIn() {
	        
	    	if (mHelper == null) {
	        	Log.i("google","GameHelper is NULL   " );
	        }
	        mHelper.beginUserInitiatedSignIn();
	         mHelper.connect(); 
	        if (mDebugLog) {
	            Log.i("google", "GameHelper beginUserInitiatedSignIn()   ");
	        }
	    }
	  
	     public  void onActivityResult(int requestCode, int responseCode,
	            Intent intent) {
	         if (mDebugLog) {
	             Log.i("google", "****   GoogleGameCenter.cs    onActivityResult Called   "+ requestCode+"   "+responseCode  );
	         }
	    	
	
	     // Results that arrive before any sign-in are ignored.
	     if (mHelper != null) {
	            mHelper.onActivityResult(requestCode, responseCode, intent);
	        }
	    }
	     public  GoogleApiClient getApiClient() {
	        return mHelper.getApiClient();
	    }
	     public boolean isSignedIn() {
	    	 if(mHelper != null)
	    	 {
	    		
	    		 // Unity is notified on every check while a helper exists, including the checks
	    		 // made inside the achievement and leaderboard methods.
	    		 UnityPlayer.UnitySendMessage(handlerName,"isSignedInEventListener", "");
	    		 return mHelper.isSignedIn();
	    	 }
	         
	         return false;
	     }
	     public  void signOut() {
	    	 if (mDebugLog) {
	             Log.i("google",  "GameHelper signingOut()   ");
	         }
	         mHelper.signOut();
	     }
	     public  void showAlert(String message) {
	       mHelper.makeSimpleDialog(message).show();
	     }
	     public void showAlert(String title, String message) {
	       mHelper.makeSimpleDialog(title, message).show();
	     }
	     public void enableDebugLog(boolean enabled) {
	    	 mDebugLog = enabled;
	         Log.d("google", "GoogleGameCenter.cs  Debugging Enabled");
	        
	         // mDebugLog is also read when the helper is first built, so enabling logging before
	         // beginSignIn carries over to the helper.
	         if(mHelper != null)
	         {
	        	 mHelper.enableDebugLog(enabled);
	             Log.d("google", "GameHelper Debugging Enabled");
	         }
	         
	     }
	     public String getInvitationId() {
	       return mHelper.getInvitationId();
	     }
	     public void reconnectClient() {
	    	 if (mDebugLog) {
	             Log.i("google",  "GameHelper reconnectingClient()   ");
	         }
	         mHelper.reconnectClient();
	     }
	     public boolean hasSignInError() {
	    	 if (mDebugLog) {
	             Log.i("google",  "hasSignInError()   ");
	         }
	    	 // Unity is notified before the result is returned.
	    	 UnityPlayer.UnitySendMessage(handlerName,"hasSignInErrorEventListener", "");
	       return mHelper.hasSignInError();
	     }
	     public GameHelper.SignInFailureReason getSignInError() {
	    	 if (mDebugLog) {
	             Log.i("google",  "getSignInErrorWithReason()   "+mHelper.getSignInError());
	         }
	       return mHelper.getSignInError();
	     }
	 //google gameHelperListener
		    @Override
		 public void onSignInFailed() {
		        if (mDebugLog) {
		            Log.i("google", "Sign In Failed");
		        }
		        UnityPlayer.UnitySendMessage(handlerName,"onSignInFailedEventListener", "");
		    }
		    @Override
		    public void onSignInSucceeded() {
		        if (mDebugLog) {
		            Log.i("google", "Sign In Succeed");
		        }
		        UnityPlayer.UnitySendMessage(handlerName,"onSignInSucceededEventListener", "");
		    }   
    
		    public void StopGameHelper()
		    {
		    	if(mHelper != null)
		    	{
		    		mHelper.onStop();
		    	}
		    }
		    public void StartGameHelper()
		    {
		    	// Uses Unity's current activity rather than getActivity, so an activity passed to
		    	// setContext is not used here.
		    	if(mHelper != null)
		   	    	mHelper.onStart(UnityPlayer.currentActivity);
		    }
		  
}
