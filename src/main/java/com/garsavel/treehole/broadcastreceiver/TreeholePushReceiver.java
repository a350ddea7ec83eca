/*
 * Receives push broadcasts, decodes the JSON payload into a PushNotice and turns it into a system
 * notification whose tap opens a screen chosen by the notice type. onReceive handles only the
 * payload action and parses the bytes with Gson; handleNotice then rate-limits and dispatches on
 * the type. Types 1 to 5 build the jump intent and notify at once. Types 6, 8 and 9 first fetch
 * notices asynchronously through NoticeProvider and notify from the fetch's success callback,
 * which writes back into the shared jumpIntent field.
 */
package com.garsavel.treehole.broadcastreceiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.g.di.DiManager;
import com.g.di.Inject;
import com.garsavel.treehole.R;
import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.UserActivity;
import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.account.UpdateProvider;
import com.garsavel.treehole.entity.PushNotice;

public class TreeholePushReceiver extends BroadcastReceiver
{
	public static final int NOTICE_TYPE_ONE = 1;
	public static final int NOTICE_TYPE_SIX = 6;
	public static final int NOTICE_TYPE_SEVEN=7;
	public static final int NOTICE_TYPE_EIGHT=8;
	public static final int NOTICE_TYPE_NINE=9;
	@Inject
	UpdateProvider appConfig;
	@Inject
	NoticeProvider pushService;
	/**
	 * Looked up afresh for each handled notice in handleNotice, where pushService is also
	 * reassigned from it, replacing any injected value.
	 */
	DiManager serviceLocator;
	Gson gson = new Gson();
	Intent jumpIntent = null;
	/**
	 * Time of the last accepted notice, in milliseconds since the epoch; the starting value of 0
	 * lets the first notice through.
	 */
	private long lastPushTime=0;
	/**
	 * Accepts a notice only if more than 1000 ms have passed since the last accepted one. For
	 * example, with notices at 5000 and 5800 ms, the second is dropped and lastPushTime stays
	 * 5000.
	 */
	private boolean allowPush(){
		long pushTime=System.currentTimeMillis();
		if(pushTime-lastPushTime>1000){
			lastPushTime=pushTime;
			return true;
		}
		return false;
	}
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// Only the payload action is handled; any other action value falls to default and is
		// ignored.
		switch (bundle.getInt("action"))
		{
			case 10001://收到推送数据
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null)
				{
					// The bytes are decoded with the platform's default charset.
					String data = new String(payload);
					Log.d("GetuiSdkDemo", "Got Payload:" + data);
					// Any parse or handling exception is caught and printed, so a malformed
					// payload produces no notification.
					try{
						PushNotice notice=gson.fromJson(data, PushNotice.class);
						handleNotice(context,notice);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				break;

			default:
				break;
		}
	}
	private void handleNotice(Context context,PushNotice pushNotice){
		if(!allowPush()){
			return;
		}
		// NoticeProvider is resolved from the DiManager container on every notice, because the
		// fetch cases below call it.
		serviceLocator=DiManager.get();
		pushService=serviceLocator.get(NoticeProvider.class);
		int type = pushNotice.getType();
		switch (type)
		{
			case 1:
				jumpIntent = new Intent(context, TreeholeActivity.class);
				jumpIntent.putExtra("shortData", pushNotice.getShortData());
				jumpIntent.putExtra(
						"noticeType", NOTICE_TYPE_ONE);
				showNotification(context,jumpIntent);
				break;
			case 2:
				jumpIntent = new Intent(context, UserActivity.class);
				jumpIntent.putExtra("shortData", pushNotice.getShortData());
				jumpIntent.putExtra("IsUpdate", true);
				showNotification(context,jumpIntent);
				break;
			case 3:
				// The intent for type 3 has no target component; only its text reaches the
				// notification.
				jumpIntent = new Intent();
				jumpIntent.putExtra("shortData", pushNotice.getShortData());
				showNotification(context,jumpIntent);
				break;
			case 4:
				jumpIntent = new Intent(context, TreeholeActivity.class);
				jumpIntent
						.putExtra("shortData", pushNotice.getShortData());
				jumpIntent.putExtra("noticeType", 4);
				Log.d("topic:", pushNotice.getData());
				// commit writes the topic synchronously, so it is stored before showNotification
				// runs.
				context.getSharedPreferences("PushJumpToTopic", 0).edit()
						.putString("topic", pushNotice.getData()).commit();				
				showNotification(context,jumpIntent);
				break;
			case 5:
				jumpIntent = new Intent(context, TreeholeActivity.class);
				jumpIntent.putExtra("shortData", pushNotice.getShortData());
				jumpIntent.putExtra("IS_SHOW_POPULAR", true);
				showNotification(context,jumpIntent);
				break;
			case NOTICE_TYPE_SIX:
				//先拉取通知，成功后再弹出通知
				pushService.fetchNoticesAsync(new TreeholeJumpListener(this,context,pushNotice), 
						new PushFailureLogger(this));
				break;
			// Types 8 and 9 follow the same fetch-then-notify path as 6, but pass their own type
			// on, so the opened activity gets 8 or 9 as noticeType.
			case NOTICE_TYPE_EIGHT:
				pushService.fetchNoticesAsync(new TypedJumpListener(this, context, pushNotice, type),
						new TypedPushFailureLogger(this));
				break;
			case NOTICE_TYPE_NINE:
				pushService.fetchNoticesAsync(new TypedJumpListener(this, context, pushNotice, type),
						new TypedPushFailureLogger(this));
				break;
			// Type 7 and any unlisted type post no notification.
			case NOTICE_TYPE_SEVEN:
			default:
				break;
		}
		// jumpIntent is a field; cases 1 to 5 have already shown it, so it is cleared here and
		// a later notice cannot reuse it.
		jumpIntent = null;
	}
	/**
	 * Package-private so the fetch callbacks can call it. Request code 0 with FLAG_UPDATE_CURRENT
	 * makes every call reuse one PendingIntent whose extras are replaced by the newest intent's,
	 * and notify id 0 replaces any notification already shown.
	 */
	@SuppressLint("NewApi")
	void showNotification(Context context, Intent notificationIntent){
		String shortData=notificationIntent.getStringExtra("shortData");
		NotificationManager notiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder notificationBuilder=new Notification.Builder(context)
	        .setContentTitle("树洞")
	        .setContentText(shortData)
	        .setSmallIcon(R.drawable.treehole_logo)
	        .setContentIntent(contentIntent)
	        .setDefaults(Notification.DEFAULT_ALL);
		
		Notification nm = notificationBuilder.build();
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		nm.flags|=Notification.FLAG_AUTO_CANCEL;
		notiManager.notify(0, nm);
	}
	
	/**
	 * Opens the URL held by UpdateProvider's update info in whatever app handles ACTION_VIEW for
	 * it.
	 */
	private void openUpdateUrl(Context context) {
		Uri uri = Uri.parse(appConfig.getUpdateInfo().getUrl());
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
