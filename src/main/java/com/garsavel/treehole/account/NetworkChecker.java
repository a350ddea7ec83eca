/*
 * Reports whether the device has any connected network, either as a boolean or through a pair of
 * callbacks. checkNetwork calls exactly one listener: success with code 0, or error with -3 and
 * the network-failure message.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker
{
	public static final int CODE_CONNECTED = 0;
	public static final String MESSAGE_CONNECTED = "网络已经连接好";
	
	public void checkNetwork(Context context, SuccessListener successCallback, ErrorListener errorCallback) {
		boolean connected = isConnected(context);
	    if (connected) {
	    	successCallback.onSuccess(CODE_CONNECTED, MESSAGE_CONNECTED);
	    }
	    else {
	    	errorCallback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
	    }
	}
	
	/**
	 * Returns true as soon as any entry from getAllNetworkInfo is in the CONNECTED state; a
	 * missing service or a null array gives false.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (manager != null) {
	    	NetworkInfo[] info = manager.getAllNetworkInfo();
	        if (info != null) {
	        	for (int i=0;i<info.length;i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	        	}
	        }
	    }
	    return false;
	}
	
	public interface SuccessListener {
		public void onSuccess(int code, String message);
	}
	
	public interface ErrorListener {
		public void onError(int code, String message);
	}
}
