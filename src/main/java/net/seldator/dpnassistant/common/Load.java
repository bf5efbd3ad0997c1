/*
 * Loads the native library nav when the class loads and exposes nativeMethod.
 */
package net.seldator.dpnassistant.common;

import android.content.Context;

public class Load{

	static {
		System.loadLibrary("nav");
	}
	public native String nativeMethod(Context context);

}
