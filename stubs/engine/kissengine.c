/* Stand-in for the native game engine (libkissengine.so), which is not part of this project.
 * It has only the natives that the Java code calls; each writes one line, its name and the
 * arguments it received, to the Android log (tag KissEngine) through android.util.Log.i. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say( JNIEnv *env, const char *format, ... ) {
	char line[2048];
	va_list args;
	va_start( args, format );
	vsnprintf( line, sizeof line, format, args );
	va_end( args );
	jclass log = (*env)->FindClass( env, "android/util/Log" );
	jmethodID i = (*env)->GetStaticMethodID( env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I" );
	(*env)->CallStaticIntMethod( env, log, i, (*env)->NewStringUTF( env, "KissEngine" ), (*env)->NewStringUTF( env, line ) );
}

/* Copies a Java string into buf, "null" for none. */
static char *str( JNIEnv *env, jstring s, char *buf ) {
	const char *c = s ? (*env)->GetStringUTFChars( env, s, NULL ) : NULL;
	snprintf( buf, 256, "%s", c ? c : "null" );
	if( c ) (*env)->ReleaseStringUTFChars( env, s, c );
	return buf;
}

#define NATIVE( cls, name ) JNIEXPORT void JNICALL Java_com_gardeza_engine_##cls##_##name
#define NO_ARGS( cls, name ) NATIVE( cls, name )( JNIEnv *env, jclass c ) { say( env, #name "()" ); }
#define TWO_STRINGS( name ) NATIVE( KissEngineRenderer, name )( JNIEnv *env, jclass c, jstring a, jstring b ) { \
	char sa[256], sb[256]; say( env, #name "(%s, %s)", str( env, a, sa ), str( env, b, sb ) ); }

NATIVE( KissEngineRenderer, nativeInit )( JNIEnv *env, jclass c, jint width, jint height, jstring sdCardPath, jstring internalPath,
		jstring obbPath, jint scale, jstring advId, jstring advUrl, jboolean mayNonAdv, jstring androidId, jstring deviceId ) {
	char s[7][256];
	say( env, "nativeInit(%d, %d, %s, %s, %s, %d, %s, %s, %d, %s, %s)", width, height, str( env, sdCardPath, s[0] ),
		str( env, internalPath, s[1] ), str( env, obbPath, s[2] ), scale, str( env, advId, s[3] ), str( env, advUrl, s[4] ),
		mayNonAdv, str( env, androidId, s[5] ), str( env, deviceId, s[6] ) );
}

NATIVE( KissEngineRenderer, nativeKey )( JNIEnv *env, jclass c, jint key, jint kton, jint up ) {
	say( env, "nativeKey(%d, %d, %d)", key, kton, up );
}

NATIVE( KissEngineRenderer, nativeResize )( JNIEnv *env, jclass c, jobject engineActivity, jint w, jint h, jint fromFile ) {
	say( env, "nativeResize(%d, %d, %d)", w, h, fromFile );
}

NO_ARGS( KissEngineRenderer, nativeRender )
NO_ARGS( KissEngineRenderer, nativePause )
NO_ARGS( KissEngineRenderer, nativeResume )
NO_ARGS( KissEngineRenderer, nativeVideoEnd )
NO_ARGS( KissEngineRenderer, nativeFacebookDidLogin )
NO_ARGS( KissEngineRenderer, nativeFacebookDidLogout )
NO_ARGS( KissEngineRenderer, nativeIAPResetProducts )
NO_ARGS( KissEngineRenderer, nativeIAPFinishProducts )
TWO_STRINGS( nativeIAPAddProduct )
TWO_STRINGS( nativeIAPFinished )
NO_ARGS( KissEngineMovie, VideoSkipped )
