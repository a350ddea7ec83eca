/*
 * Failure callback for the notice fetch started by a type-6 push; it only writes the failure
 * message to the debug log.
 */
package com.garsavel.treehole.broadcastreceiver;

import android.util.Log;

import com.garsavel.treehole.account.NoticeProvider;

class PushFailureLogger implements NoticeProvider.FailCallback
{

	final TreeholePushReceiver receiver;
	PushFailureLogger(TreeholePushReceiver receiver){
		this.receiver=receiver;
	}
	@Override
	public void onFail(int status, String msg)
	{
		Log.d("pushReceiver", msg);
	}

}
