/*
 * Instance methods, each of which compares the running API level for exact equality with one
 * release constant. Each returns true only on that release, and a device on any later level gets
 * false from all of them.
 */
package com.library.framework.util;

import android.os.Build;

public class SDKUtil {
	
	public boolean isHoneycombSDK() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB;
	}
	
	public boolean isHoneycombMR1SDK() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1;
	}
	
	public boolean isHoneycombMR2SDK() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	public boolean isSandwichSDK() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public boolean isIceCreamSandwichMRSDK() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
	}	
	
	public boolean isJellyBeanSDK() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN;
	}
	
	public boolean isJellyBeanMRSDK() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

}
