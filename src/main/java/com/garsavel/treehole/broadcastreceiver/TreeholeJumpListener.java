/*
 * Success callback for the notice fetch that TreeholePushReceiver starts on a type-6 push. When
 * the fetch finishes, it builds an intent to TreeholeActivity carrying the push's short text and
 * notice type 6, and has the receiver post it as a notification.
 */
package com.garsavel.treehole.broadcastreceiver;

import android.content.Context;
import android.content.Intent;

import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.entity.PushNotice;

class TreeholeJumpListener implements NoticeProvider.FetchCallback
{
	final TreeholePushReceiver receiver;
	final Context context;
	final PushNotice notice;
	TreeholeJumpListener(TreeholePushReceiver receiver, Context context, 
			PushNotice notice){
		this.receiver=receiver;
		this.context=context;
		this.notice=notice;
	}
	@Override
	public void onFetched()
	{
		// Writes into the receiver's shared jumpIntent field rather than a local, so it replaces
		// whatever intent the receiver holds at that moment.
		receiver.jumpIntent = new Intent(context, TreeholeActivity.class);
		receiver.jumpIntent.putExtra("shortData", notice.getShortData());
		receiver.jumpIntent.putExtra("noticeType", 6);
		receiver.showNotification(context,receiver.jumpIntent);
	}
	
}
