/*
 * Bridges the game's native code to the Facebook SDK for login state and link sharing. The
 * constructor initialises the SDK and wires a share dialog to a callback manager. The activity
 * must forward its results through onActivityResult into that manager, or shareCallback never
 * fires. Login and logout set the activity's isFacebookLogged flag and notify native code on the
 * game thread. post builds link content from achievement fields and shows the share dialog when
 * the device can present it.
 */
package com.gardeza.engine;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

//====================================
//
// Facebook
//
//====================================


public class KissEngineFacebook {
	
	String link;
	String picture;
	String name;
	String description;
	String message;

	KissEngineActivity m_activity;

   private AccessToken accessToken;

	private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
	private CallbackManager callbackManager;
    /**
     * Publish step waiting for permission; handlePendingAction reads it and resets it to NONE.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Permission name looked for in the current token's granted permissions, and requested by
     * performPublish when it is absent.
     */
    private static final String PERMISSION = "publish_actions";
	/**
	 * Computed once in the constructor from ShareDialog.canShow for link content; when false, post
	 * builds the content but shows nothing.
	 */
	private boolean canPresentShareDialog;
	private ShareDialog shareDialog;
    
    /**
     * Returns true only when a current access token exists and its granted permissions include
     * publish_actions; with no token the result is false.
     */
    private boolean hasPublishPermission() {
    	Kiss.Log("KissEngineFacebook.hasPublishPermission()");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean value = false;
        if( accessToken != null ) {
        	Kiss.Log("KissEngineFacebook -> accessToken not null");
	        if( accessToken.getPermissions().contains( PERMISSION ) ) {
	        	value = true;
	        	Kiss.Log("KissEngineFacebook -> we have publish permission granted");
	        }
        }
        return value;
    }
    
   /**
    * Receives share dialog outcomes through the callback manager. Only errors reach the user, as
    * an alert built on the game activity; cancel and success are just logged.
    */
   private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
           Log.d("KissEngineFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
           String title = "Error";
           String alertMessage = "There was an error. Make sure you are connected to the internet.";
           Log.d("KissEngineFacebook", String.format("Error: %s", error.toString()));
           showResult(title, alertMessage);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
           Log.d("KissEngineFacebook", "Success!");
        }

        private void showResult(String title, String alertMessage) {
        	Log.d("KissEngineFacebook", "ShowAlert!");
           new AlertDialog.Builder(m_activity)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton("OK", null)
                    .show();
        }
    };

   public KissEngineFacebook( KissEngineActivity activity ) {
        m_activity = activity;
		String app_id = activity.readMeta("facebook_id").substring(1);
        Kiss.Log( "Facebook ID = %s", app_id );
        // The SDK is initialised before the callback manager and share dialog are created, since
        // both rely on it.
        FacebookSdk.sdkInitialize( activity.getApplicationContext() );
        callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(m_activity);
		// With this registration, shareCallback runs only after onActivityResult passes results
		// into callbackManager.
		shareDialog.registerCallback(callbackManager, shareCallback);
		canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
	}

	/**
	 * Always reports logged in, so login() always takes the notify path and isFacebookLogged
	 * becomes 1.
	 */
	public boolean isLogged() {
		return true;
	}

	public void updateToken() {

	}
	public void setUsername( String s ) {

	}
    public String username() {
    	return "";
    }
    boolean isLogged = false;
    private boolean isLoggingIn = false;
    /**
     * Sets the activity's login flag on the calling thread, then tells native code on the game
     * thread.
     */
    public void notifyDidLogin() {
    	Kiss.Log( "Facebook login complete" );
        m_activity.isFacebookLogged = ((isLogged())?1:0);
		m_activity.runOnGameThread( new Runnable() { public final void run() { KissEngineRenderer.nativeFacebookDidLogin(); } });
    }
    
	public void login() {
		if( isLogged() ) {
			notifyDidLogin();
			return;
		}
	}
	public void logout() {
		Kiss.Log( "Facebook logout" );
		m_activity.isFacebookLogged = 0;
		m_activity.runOnGameThread( new Runnable() { public final void run() { KissEngineRenderer.nativeFacebookDidLogout(); } });
	}
    
    /**
     * Stores the raw fields so handlePendingAction can re-post them, then substitutes [USERNAME]
     * in description and message. Because username() returns an empty string, the placeholder is
     * simply removed: "[USERNAME] won" becomes " won".
     */
    public void post( String ID, String link, String picture, String name, String description, String message, String actionLinkCode ) {
    	Kiss.Log( "facebook post\nID = %s\nlink = %s\npicture = %s\nname = %s\ndescription = %s\nmessage = %s\nactionLink = %s", ID, link, picture, name, description, message, actionLinkCode );
    	
    	this.name = name;
    	this.link = link;
    	this.picture = picture;
    	this.description = description;
    	this.message = message;
    	// Nulls are replaced only in the local copies after the fields were stored, so the fields
    	// can still hold null.
    	if( description == null ) { description = ""; }
    	if( message == null ) { message = ""; }
    	
		description = description.replace( "[USERNAME]", username() );
		message = message.replace( "[USERNAME]", username() );

		String actionLink = String.format( "[ { \"name\":\"%s\", \"link\":\"%s\" } ]", actionLinkCode, link );
		Kiss.Log( "ActionLink = %s", actionLink );
		Profile.getCurrentProfile();
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentTitle(name)
				.setContentDescription(description)
				.setContentUrl(Uri.parse(link))
				.setImageUrl(Uri.parse(picture))
				.build();

		// When the dialog cannot be shown, the post is dropped without a callback to native code.
		if( canPresentShareDialog ) {
			Kiss.Log("ShareDialog");
			shareDialog.show(content);
		}
    }
    
    public void onResume() {
    	
    }
    
    /**
     * Must be called from the activity's own onActivityResult so the SDK can finish share and
     * login flows and invoke shareCallback.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    	Log.w("KissEngineFacebook", "facebook onActivityResult");
    	callbackManager.onActivityResult(requestCode, responseCode, data);
    }
    
    /**
     * With a token, it records the action and runs it at once if publish permission is present;
     * otherwise it asks LoginManager for that permission. With no token, it runs the action only
     * when allowNoToken is true, and otherwise does nothing.
     */
    private void performPublish(PendingAction action, boolean allowNoToken) {
    	Kiss.Log( "KissEngineFacebooperformPublish()" );
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	if( accessToken != null ) {
	       pendingAction = action;
	       if( hasPublishPermission() ) {
	       // We can do the action right away.
	           handlePendingAction();
	       } 
	       else {
	       // We need to get new permissions, then complete the action when we get called back.
           LoginManager loginManager = LoginManager.getInstance();
	           loginManager.logInWithPublishPermissions( m_activity, Arrays.asList( PERMISSION ) );
	       }
	    }
	    else if( allowNoToken ) {
	       pendingAction = action;
	       handlePendingAction();
	    }
	}

    /**
     * Clears pendingAction before dispatching, so each request runs once. POST_STATUS_UPDATE
     * re-posts the stored fields with an empty ID and action link; POST_PHOTO and NONE do nothing.
     */
    private void handlePendingAction() {
    	Kiss.Log( "KissEngineFacebook.handlePendingAction()" );
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;
        switch (previouslyPendingAction) {
		    case POST_STATUS_UPDATE:
				post( "", link, picture, name, description, message, "" );
			   break;
		    default:
		       break;
		    }
    }

}
