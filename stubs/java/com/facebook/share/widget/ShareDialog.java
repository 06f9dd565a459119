// Stand-in for the Facebook SDK's share dialog; Facebook's sharing service can't be reached here.
// show() starts the share screen (action SHARE_LINK) for a result through the activity, with the
// content as extras; the result reaches the registered callback as success (RESULT_OK), cancel
// (RESULT_CANCELED) or error (a result with an "error" extra, its message).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public static final String SHARE_LINK = "com.facebook.share.SHARE_LINK";
	public static final int REQUEST_CODE = 0xface;
	private final Activity activity;

	public ShareDialog( Activity activity ) { this.activity = activity; }

	public static boolean canShow( Class<?> contentType ) { return contentType == ShareLinkContent.class; }

	public void show( ShareLinkContent content ) {
		Intent i = new Intent( SHARE_LINK );
		i.putExtra( "title", content.title );
		i.putExtra( "description", content.description );
		i.putExtra( "link", String.valueOf( content.contentUrl ) );
		i.putExtra( "picture", String.valueOf( content.imageUrl ) );
		activity.startActivityForResult( i, REQUEST_CODE );
	}

	public void registerCallback( CallbackManager manager, final FacebookCallback<Sharer.Result> callback ) {
		manager.registerCallback( REQUEST_CODE, ( resultCode, data ) -> {
			if( (data != null) && data.hasExtra( "error" ) ) { callback.onError( new FacebookException( data.getStringExtra( "error" ) ) ); }
			else if( resultCode == Activity.RESULT_OK ) { callback.onSuccess( new Sharer.Result() ); }
			else { callback.onCancel(); }
		});
	}
}
