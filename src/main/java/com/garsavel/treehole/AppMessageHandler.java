/*
 * Routes messages to per-type listeners held by the application. Each message's obj is cast to a
 * Bundle, its "type" string picks an entry in the application's listener map, and that listener
 * gets the whole bundle. Types with no registered listener are dropped.
 */
package com.garsavel.treehole;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AppMessageHandler extends Handler {
	
	final TreeholeApplication application;
	
	AppMessageHandler(TreeholeApplication application) {
		this.application = application;
	}
	
	@Override
	public void handleMessage(Message message) {
        super.handleMessage(message);
        // A message whose obj is not a Bundle fails this cast with a ClassCastException.
        Bundle bundle = (Bundle) message.obj;
        
        String type = bundle.getString("type");
        
        // With a null or empty listener map, nothing is dispatched.
        if (application.listeners != null && application.listeners.size() > 0) {
            if (application.listeners.containsKey(type)) {
            	application.listeners.get(type).onBundle(bundle);
            }
        }
    }
}
