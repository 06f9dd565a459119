/*
 * Drives the native engine from a GLSurfaceView and exposes Java methods that native code calls
 * back into. Surface creation and size changes call nativeResize with landscape-ordered
 * dimensions, and each frame calls nativeRender. GLSurfaceView callbacks run on its render thread,
 * so methods that touch views or start activities post their work with runOnUiThread. Some methods
 * instead read or call activity state directly. The static natives declare the entry points into
 * the engine library.
 */
package com.gardeza.engine;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//====================================
//
// Renderer
//
//====================================


public class KissEngineRenderer implements GLSurfaceView.Renderer {

	 boolean didInitialize = false;
	 boolean recreate = false;
	 boolean callNativeResize = false;
	 public int init = 0;
	 private KissEngineActivity activity;
	 

		public KissEngineRenderer( KissEngineActivity activity_ ) {
			activity = activity_;
		}
		
	    @Override
		public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
					Kiss.Log( "."+"\n\n"+"<#onSurfaceCreated [init=%d]>"+"\n\n"+".", init );
	            gl.glClearColor(0, 0, 0, 1);

	            // Each new surface re-sends the stored size with a last argument of 0, even when
	            // the size is unchanged.
	            nativeResize( this, activity.width, activity.height, 0 );
		}

	    @Override
		public void onSurfaceChanged( GL10 gl, int w, int h ) {
			// Orders dimensions as landscape whatever the surface reports; a 720x1280 surface
			// becomes width 1280, height 720 and aspect 1.778.
			int ww = Math.max(w, h);
			int hh = Math.min(w, h);
					Kiss.Log( "."+"\n\n"+"<#onSurfaceChanged {%d %d} -> {%d %d} [init=%d[++]]>"+"\n\n"+".", w, h, ww, hh, init );
	        // aspect is refreshed on every call, but native code is told of a resize only when
	        // width or height changed.
	        activity.aspect = (float)ww / hh;
			if( (ww != activity.width) || (hh != activity.height) ) {
				activity.width  = ww;
				activity.height = hh;
				
				nativeResize( this, activity.width, activity.height, 1 );
			}
		}

	    @Override
		public void onDrawFrame( GL10 gl ) {
		    	nativeRender();
		}

	    
	    public void showKeyboard( final int show ) {
	    	Kiss.Log( "Android: showKeyboard("+show+")" );
			activity.runOnUiThread(new Runnable() { public final void run() {
						activity.showKeyboard(show);
				}});
	    }
	    
	    /**
	     * Returns the url at once, before playback starts. Each call builds a new KissEngineMovie
	     * on the UI thread, which registers itself as activity.movie.
	     */
	    public String playMovie( String url ) {
	    	Kiss.Log( "Android: playMovie("+url+")" );
			activity.runOnUiThread(new Runnable() { public final void run() {
				new KissEngineMovie( activity ).playMovie( url );
				}});
	    	return url;
	    }
	    
	    /**
	     * Reads the flag that KissEngineFacebook sets, on the calling thread.
	     */
	    public int facebookIsLogged() {
	    	return activity.isFacebookLogged;
	    	}
	    public void facebookLogin() {
			activity.runOnUiThread(new Runnable() { public final void run() {
	    		activity.facebookLogin();
				}});
	    }
	    public void facebookLogout() {
			activity.runOnUiThread(new Runnable() { public final void run() {
	    		activity.facebookLogout();
				}});
	    }
	    public void facebookPostAchievement( String ID, String link, String picture, String name, String description, String message, String actionLink ) {
			activity.runOnUiThread(new Runnable() { public final void run() {
	    		activity.facebookPostAchievement( ID, link, picture, name, description, message, actionLink );
				}});
	    }
	    /**
	     * Unlike storeBuy, availability and restore run on the calling thread without posting to
	     * the UI thread.
	     */
	    public int storeCanMakePayments() {
	    	return activity.store.available();
	    }
	    public void storeBuy( String product ) {
	    	Kiss.Log( "storeBuy(%s)", product );
			activity.runOnUiThread(new Runnable() { public final void run() {
			activity.store.buy(product);
	    	}});
		}
	    public void storeRestore() {
	    	activity.store.restore();
	    }
	    public void openBrowser( String url ) {
	    	Kiss.Log( "Android openBrowser(%s)", url );
	        activity.runOnUiThread(new Runnable() { public final void run() {
	        	if( url.indexOf( "nook://" ) == 0 ) {
	        		String ean = url.substring(7);
	        		ean = ean.substring( 0, ean.indexOf("$") );
	        		Intent i = new Intent();
	        		i.setAction( "com.bn.sdk.shop.details" );
	        		i.putExtra( "product_details_ean", ean );
	        		activity.startActivity(i);
	        	}
	        	else {
	        		// Any other URL opens through a generic ACTION_VIEW intent chosen by the
	        		// system.
	        		Intent i = new Intent( Intent.ACTION_VIEW );
	        		i.setData( Uri.parse( url ) );
	        		activity.startActivity( i );
	        	}
	        }});
	    }
	    public void goSleep() {
	        activity.runOnUiThread(new Runnable() { public final void run() {
	    	activity.goSleep();
	        }});
	    }
	    

	    
	    // ~ JNI INTERACTION 
	    
	    public Object getEngineActivity() { return activity; } // not a native
	    	    
	    /**
	     * Implemented in the native engine library; each Java signature must match its native
	     * counterpart, or the call fails with UnsatisfiedLinkError.
	     */
	    public static native void nativeInit( int width, int height, String sdCardPath, String internalPath, String obbPath, int scale, String advId, String advUrl, boolean mayNonAdv, String androidId, String deviceId );
	    public static native void nativeKey( int key, int kton, int up );
	    public static native void nativeResize( Object engineActivity, int w, int h, int fromFile );
	    public static native void nativeRender();
	    public static native void nativePause();
	    public static native void nativeResume();
	    public static native void nativeDone();
	    public static native void nativeClickEx( int tapCnt, int b0, int b1, int b2, int b3, int t0, int t1, int t2, int t3, int angle );
	    public static native void nativeVideoEnd();
	    public static native void nativeFacebookDidLogout();
	    public static native void nativeFacebookDidLogin();
	    public static native void nativeFacebookPosted( String achievementId );
	    
	    public static native void nativeIAPAddProduct( String productId, String info );
	    public static native void nativeIAPFinished( String productId, String info );
	    public static native void nativeIAPFinishProducts();
	    public static native void nativeIAPResetProducts();
	    
	    public static native void nativeGcAchievementAccepted( String achievementId );
	    public static native void nativeGcConnected();
	
	public static native KissFileDescription nativeQueryFile( String path );
	public static native String nativeTranslate( String str );
	    public static native void nativeLog( String str );
	    public static native void saveEngineActivityInstance( Object engineActivity );
}
