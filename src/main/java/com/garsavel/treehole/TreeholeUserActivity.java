/*
 * Builds the user screen: a menu list whose row count and entries depend on whether the session
 * reports a verified user, plus a version label, a check-update button and a back button.
 * initViews gets the services from DiManager and reads the verified flag. It then wires the list
 * to MenuAdapter and registers a NoticeReceiver for "has_new_notice". That receiver runs
 * RefreshMenuRunnable, which redraws the list so the notice row's red dot follows CacheManager. A
 * click on a row logs an analytics event, then opens the matching screen or the share panel.
 * onActivityResult passes results to the share service's SSO handler. The back key opens
 * TreeholeActivity instead of only closing this screen.
 */
package com.garsavel.treehole;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.treehole.share.ShareUtils;
import com.garsavel.treehole.common.ScreenMetrics;
import com.garsavel.treehole.data.CacheManager;
import com.garsavel.treehole.data.DataStore;
import com.garsavel.treehole.data.SessionManager;
import com.garsavel.treehole.data.SettingsStore;
import com.garsavel.treehole.data.ShareTextProvider;
import com.garsavel.treehole.receiver.NoticeReceiver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class TreeholeUserActivity extends Activity implements
		AdapterView.OnItemClickListener {

	public final static String TAG = "TreeholeUserActivity";

	/**
	 * Row counts for the two menus; getCount returns one of these, so each must not exceed the
	 * length of its title and icon arrays (6 and 5 here).
	 */
	public static final int MAX_MENU_ITEMS_VERIFIED = 6;
	public static final int MAX_MENU_ITEMS = 5;

	/**
	 * List positions in the verified menu. The guest menu has no verification row, so share and
	 * about sit one position lower there (3 and 4 instead of 4 and 5).
	 */
	public static final int MENU_NOTICE = 0;
	public static final int MENU_MY_POST = 1;
	public static final int MENU_OTHER_HOLE = 2;
	public static final int MENU_VERIFY = 3;
	public static final int MENU_SHARE = 4;
	public static final int MENU_ABOUT = 5;

	/**
	 * Titles and icons are parallel arrays indexed by list position, so an entry added to one
	 * array must be added to the other at the same index.
	 */
	String[] verifiedMenuTitles = { "我的消息", "我发过的内容", "其他树洞", "认证状态", "分享",
			"关于" };
	int[] verifiedMenuIcons = { R.drawable.treehole_user_notice,
			R.drawable.treehole_user_my_post,
			R.drawable.treehole_user_other_hole,
			R.drawable.treehole_user_verify, R.drawable.treehole_user_share,
			R.drawable.treehole_user_about };

	String[] guestMenuTitles = { "我的消息", "我发过的内容", "其他树洞", "分享", "关于" };
	int[] guestMenuIcons = { R.drawable.treehole_user_notice,
			R.drawable.treehole_user_my_post,
			R.drawable.treehole_user_other_hole,
			R.drawable.treehole_user_share, R.drawable.treehole_user_about };

	/**
	 * Holds the last value getView read from the notice store for row 0.
	 */
	boolean hasUnreadNotice;

	/**
	 * Set once in initViews. getCount, getView and onItemClick all branch on it, so the menu
	 * layout is fixed for the life of this activity.
	 */
	boolean isVerified = false;

	SessionManager userRepository;

	CacheManager noticeStore;

	ShareTextProvider hostRepository;

	NoticeReceiver noticeReceiver;

	DataStore dataService;

	ListView menuList;

	BaseAdapter menuAdapter;

	ScreenMetrics appInfo;

	SettingsStore configStore;

	ImageView backgroundImage;

	LinearLayout checkUpdateButton;

	DiManager injector;

	Context appContext;

	RelativeLayout backButton;

	TextView versionText;

	Dialog dialog;

	UMSocialService socialService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treehole_user);
		initViews();
	}

	private void initViews() {

		// The share service is created first because onActivityResult and startSocialAuth both use
		// it.
		socialService = ShareUtils.createShareService(this);
		injector = DiManager.get();
		appContext = injector.get(Context.class);
		noticeStore = injector.get(CacheManager.class);
		hostRepository = injector.get(ShareTextProvider.class);
		userRepository = injector.get(SessionManager.class);
		appInfo = injector.get(ScreenMetrics.class);
		configStore = injector.get(SettingsStore.class);

		isVerified = userRepository.isVerified();

		backButton = (RelativeLayout) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new BackButtonListener(this));

		menuList = (ListView) findViewById(R.id.treehole_user_menu_list);
		menuList.setOnItemClickListener(this);
		menuAdapter = new MenuAdapter(this);
		menuList.setAdapter(menuAdapter);

		backgroundImage = (ImageView) findViewById(R.id.user_back);

		versionText = (TextView) findViewById(R.id.version_text);
		String text = "v " + appInfo.getVersionName();
		versionText.setText(text);

		checkUpdateButton = (LinearLayout) findViewById(R.id.check_update_btn);
		checkUpdateButton.setOnClickListener(new CheckUpdateListener(this));

		// Refreshes the rows once all views and the verified flag are in place.
		menuAdapter.notifyDataSetChanged();

		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver outlives the activity.
		noticeReceiver = new NoticeReceiver(new RefreshMenuRunnable());
		IntentFilter filter = new IntentFilter();
		filter.addAction("has_new_notice");
		registerReceiver(noticeReceiver, filter);

	}

	@Override
	protected void onResume() {

		// The background reloads on every resume. If loading fails, the trace is printed and the
		// screen carries on without the image.
		try {
			backgroundImage.setImageBitmap(BitmapUtils
					.loadBitmap(R.drawable.treehole_me_background));
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in initViews.
		unregisterReceiver(noticeReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every child screen is started with request code 0. The share config returns a handler
		// only for codes it owns, so other results are ignored.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Passed to NoticeReceiver; redrawing the rows makes getView read the notice flag again and
	 * show or hide the dot.
	 */
	class RefreshMenuRunnable implements Runnable {
		@Override
		public void run() {
			menuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Cached child views stored as the row's tag so recycled rows skip findViewById.
	 */
	class MenuViewHolder {
		TextView titleText;
		ImageView iconView;
		ImageView redDotView;
	}

	class MenuAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public MenuAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return isVerified ? MAX_MENU_ITEMS_VERIFIED : MAX_MENU_ITEMS;
		}

		/**
		 * Rows have no backing object; clicks are handled by position in onItemClick.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder holder;
			// A null convertView means a new row is inflated and its holder attached; otherwise
			// the recycled row's holder is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.treehole_user_menu_item,
						null);
				holder = new MenuViewHolder();
				holder.titleText = (TextView) convertView
						.findViewById(R.id.treehole_menu_text);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.treehole_menu_icon);
				holder.redDotView = (ImageView) convertView
						.findViewById(R.id.user_red_dot_iv);
				convertView.setTag(holder);
			} else {
				holder = (MenuViewHolder) convertView.getTag();
			}

			// the verified menu has an extra verification entry
			if (isVerified) {
				holder.titleText.setText(verifiedMenuTitles[position]);
				holder.iconView.setImageResource(verifiedMenuIcons[position]);
			} else {
				holder.titleText.setText(guestMenuTitles[position]);
				holder.iconView.setImageResource(guestMenuIcons[position]);
			}

			// Only row 0 can show the dot. Other rows are set invisible explicitly because a
			// recycled row may still have the dot visible.
			if (position == MENU_NOTICE) {
				hasUnreadNotice = noticeStore.hasNewNotice();
				if (hasUnreadNotice) {
					holder.redDotView.setVisibility(View.VISIBLE);
				} else {
					holder.redDotView.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.redDotView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i;
		// Cases are list positions, so their meaning depends on the menu. For a verified user, 3
		// opens the verification screen, 4 shares and 5 opens about. For a guest, 3 shares, 4
		// opens about, and 5 never occurs because the guest list has five rows.
		switch (position) {
		case 0:
			MobclickAgent.onEvent(this, "NOTICE_CLICK");
			// The flag is cleared before the redraw so that row 0 loses its dot before the notices
			// screen opens.
			noticeStore.setHasNewNotice(false);
			menuAdapter.notifyDataSetChanged();
			i = new Intent(this, TreeholeNoticesActivity.class);
			startActivityForResult(i, 0);
			break;
		case 1:
			MobclickAgent.onEvent(this, "SENT_CLICK");
			i = new Intent(this, TreeholeMsgHistoryActivity.class);
			startActivityForResult(i, 0);
			break;
		case 2:
			MobclickAgent.onEvent(this, "OTHER_HOLE_CLICK");
			i = new Intent(this, TreeholeChangeHoleActivity.class);
			startActivityForResult(i, 0);
			break;
		case 3:
			MobclickAgent.onEvent(this, "VERIFICATION_CLICK");
			if (isVerified) {
				i = new Intent(this, TreeholeAuthActivity.class);
				startActivityForResult(i, 0);
			} else {
				startSocialAuth();
			}
			break;
		case 4:
			MobclickAgent.onEvent(this, "MY_SHARE");
			if (isVerified) {
				startSocialAuth();
			} else {
				i = new Intent(this, WebViewActivity.class);
				Bundle data = new Bundle();
				data.putString("webapp", "http://portal.example/m/share/about");
				i.putExtras(data);
				startActivityForResult(i, 0);
			}

			break;
		case 5:
			MobclickAgent.onEvent(this, "ABOUT_CLICK");
			if (isVerified) {
				i = new Intent(this, WebViewActivity.class);
				Bundle data = new Bundle();
				data.putString("webapp", "http://portal.example/m/share/about");
				i.putExtras(data);
				startActivityForResult(i, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the share panel from the service built in initViews.
	 */
	private void startSocialAuth() {
		socialService.openShare(this, false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed (returns true): it starts the main screen with a slide-in-from-left
		// animation and finishes this activity. Other keys fall through to the default handling.
		case KeyEvent.KEYCODE_BACK:
			Intent i = new Intent(this, TreeholeActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
