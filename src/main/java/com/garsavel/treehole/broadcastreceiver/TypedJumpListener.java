/*
 * Success callback for the notice fetch started by a type-8 or type-9 push. After the fetch, it
 * builds an intent to TreeholeActivity with the push's short text and the type given at
 * construction, then has the receiver post it as a notification.
 */
package com.garsavel.treehole.broadcastreceiver;

import android.content.Context;
import android.content.Intent;

import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.entity.PushNotice;

class TypedJumpListener implements NoticeProvider.FetchCallback
{
	final TreeholePushReceiver receiver;
	final Context context;
	final PushNotice notice;
	/**
	 * Copied into the intent's noticeType extra, which lets one class serve several notice types.
	 */
	final int noticeType;
	TypedJumpListener(TreeholePushReceiver receiver, Context context, 
			PushNotice notice,int noticeType){
		this.receiver=receiver;
		this.context=context;
		this.notice=notice;
		this.noticeType=noticeType;
	}
	@Override
	public void onFetched()
	{
		receiver.jumpIntent = new Intent(context, TreeholeActivity.class);
		receiver.jumpIntent.putExtra("shortData", notice.getShortData());
		receiver.jumpIntent.putExtra("noticeType", noticeType);
		receiver.showNotification(context,receiver.jumpIntent);
	}
	
}
