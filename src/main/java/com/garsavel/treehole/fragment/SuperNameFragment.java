/*
 * Fragment page for claiming a super name. It parses the account service's names JSON into
 * NickNames, chooses which name to show and sets canChange. A touch on the share icon then opens
 * the confirm dialog. Confirming sets the isStart preference and calls fetchNewName, which sends
 * matureName once and clears the flag. SuperNameFetchCallback then calls showSuccess, and the
 * confirm button of that dialog calls onNameChanged(1). All dependencies are resolved in
 * initViews, so the other methods need onCreateView to have run first.
 */
package com.garsavel.treehole.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.log.core.ErrorLogger;
import com.google.gson.Gson;
import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.ScoreProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.entity.NickNames;
import com.treehole.share.BitmapUtils;
import com.treehole.share.ShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

public class SuperNameFragment extends Fragment {
	/**
	 * Name of the SharedPreferences file that holds the isStart flag.
	 */
	private static final String PREFS_NAME = "ChangeAliasActivity";
	TextView aliasText;
	TextView newSuperNameHint;
	TextView currentNameText;
	TextView hintText;
	TextView hintOneText;
	TextView hintTwoText;
	View hintLayout;
	RelativeLayout ruleLayout;
	RelativeLayout shareLayout;
	RelativeLayout progressLayout;
	TextView progressText;
	View scoreNotEnoughLayout;
	TextView notEnoughText;

	NickNames nickNames;

	ScoreProvider scoreRepository;
	MessageProvider topicRepository;
	AccountManager nickNameService;
	SyncProvider nickNameStore;
	/**
	 * Read by SuperNameTouchListener before it opens the dialog. refreshNameState recomputes it
	 * from the names and the score.
	 */
	boolean canChange = true;
	DiManager container;
	Gson gson;
	/**
	 * Application Context from the DI container, set in initViews. getPrefs uses it.
	 */
	Context appContext;
	/**
	 * Set in onAttach. Dialog layouts are inflated with it, and it is passed to the share call.
	 */
	Context attachedContext;
	UMSocialService shareService;
	int pendingMode;
	String pendingName;
	/**
	 * The dialog currently shown. showNewNameDialog and showSuccess each replace it, and the
	 * listeners dismiss whichever dialog is stored here.
	 */
	Dialog dialog;
	ImageView shareIcon;
	ImageView iconView;
	View rootView;
	boolean loaded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.change_super_name_layout,
				container, false);
		// Must follow the inflate, because initViews finds every child view inside rootView.
		initViews();
		
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// onAttach runs before onCreateView, so this context is ready by the time any dialog is
		// inflated.
		attachedContext = activity.getApplicationContext();
		super.onAttach(activity);
	}

	/**
	 * Uses appContext, so it works only after initViews has run. Mode 0 is private.
	 */
	SharedPreferences getPrefs() {
		return appContext.getSharedPreferences(PREFS_NAME, 0);
	}

	private void initViews() {
		// Dependencies are resolved here and not in onCreate, so they exist only once the view has
		// been created.
		container = DiManager.get();
		appContext = container.get(Context.class);
		gson = new Gson();
		topicRepository = container.get(MessageProvider.class);
		nickNameService = container.get(AccountManager.class);
		nickNameStore = container.get(SyncProvider.class);
		scoreRepository = container.get(ScoreProvider.class);
		shareService = ShareUtils.createShareService(this.getActivity());
		ErrorLogger.log("USERID:", nickNameService.getUserId());

		aliasText = (TextView) rootView.findViewById(R.id.user_alias);

		hintLayout = rootView.findViewById(R.id.ll_hint);

		newSuperNameHint = (TextView) rootView
				.findViewById(R.id.new_super_name_hint);

		currentNameText = (TextView) rootView
				.findViewById(R.id.tv_now_super_name);

		hintText = (TextView) rootView.findViewById(R.id.tv_hint);
		hintOneText = (TextView) rootView.findViewById(R.id.tv_hint_one);
		hintTwoText = (TextView) rootView.findViewById(R.id.tv_hint_two);
		// The second hint starts hidden. refreshNameState and showSuccess show it only for a
		// claimed super name.
		hintTwoText.setVisibility(View.GONE);
		scoreNotEnoughLayout = rootView
				.findViewById(R.id.score_not_enough_one);

		notEnoughText = (TextView) rootView.findViewById(R.id.tv_not_enough_two);

		progressText = (TextView) rootView.findViewById(R.id.progress_text);
		shareIcon = (ImageView) rootView.findViewById(R.id.iv_share);

		// Runs before progressLayout is looked up below, which is fine only because
		// refreshNameState never touches progressLayout.
		refreshNameState();

		// Touching this icon is the only way into the new-name dialog. The listener checks
		// canChange first.
		shareIcon.setOnTouchListener(new SuperNameTouchListener(this));

		// progressLayout stays null until this line, which is why setUserVisibleHint checks it for
		// null.
		progressLayout = (RelativeLayout) rootView
				.findViewById(R.id.progress_layout);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before the view exists, while progressLayout is still null. In that
		// case only the analytics page event runs and the name state is not refreshed.
		if (isVisibleToUser) {
			if(progressLayout!=null){
				progressLayout.setVisibility(View.GONE);
				refreshNameState();
			}
			MobclickAgent.onPageStart("CHANGE_SUPER_NAME_PAGE");
		} else {
			MobclickAgent.onPageEnd("CHANGE_SUPER_NAME_PAGE");
		}
	}

	private void refreshNameState() {
		// The names string is parsed again on every refresh, so the page follows the latest stored
		// names.
		nickNames = gson.fromJson(nickNameService.getNames(),
				NickNames.class);
		// An exception here, such as a null NickNames when the names string is empty, stops the
		// update midway and is only printed.
		try {
			// There are three cases. If the main name is set and equals mayMainName, the name is
			// already claimed. If the main name is set but differs, the current name is shown with
			// the candidate. With no main name, only the candidate is shown.
			if (!TextUtils.isEmpty(nickNames.getMainName())) {
				// 有超级名
				if (TextUtils.equals(nickNames.getMainName(), nickNames.getMayMainName())) {
					// 有超级名，换超级名成功
					currentNameText.setVisibility(View.GONE);
					newSuperNameHint.setText("超级名");
					this.aliasText.setText(nickNames.getMainName());
					hintTwoText.setVisibility(View.VISIBLE);
					shareIcon
							.setImageResource(R.drawable.change_super_succ);
					canChange = false;
					// Returning here skips the score check, so a claimed name keeps the success
					// icon whatever the score.
					return;
				} else {
					// 有超级名，可换超级名
					currentNameText.setText("现拥有超级名："
							+ nickNames.getMainName());
					shareIcon
							.setImageResource(R.drawable.change_super_name_enable);
					currentNameText.setVisibility(View.VISIBLE);
					this.aliasText.setText(nickNames.getMayMainName());
					this.aliasText.setVisibility(View.VISIBLE);
					hintTwoText.setVisibility(View.GONE);
					canChange = true;
				}
			} else {
				// 无超级名
				currentNameText.setVisibility(View.GONE);
				newSuperNameHint.setText("超级名");
				this.aliasText.setText(nickNames.getMayMainName());
				canChange = true;
			}
			// A low score overrides both changeable cases. For example, a score of 2999 shows the
			// not-enough icon and sets canChange to false, while 3000 leaves it changeable.
			if (scoreRepository.getScore() < 3000) {
				shareIcon
						.setImageResource(R.drawable.super_score_not_enough);
				scoreNotEnoughLayout.setVisibility(View.VISIBLE);
				notEnoughText.setVisibility(View.VISIBLE);

				hintLayout.setVisibility(View.GONE);
				hintOneText.setVisibility(View.GONE);
				hintTwoText.setVisibility(View.GONE);
				canChange = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the disabled image on the share icon, stops it taking input and hides the progress
	 * overlay.
	 */
	private void disableShare() {
		shareIcon.setEnabled(false);
		shareIcon
				.setImageResource(R.drawable.change_super_name_disable);
		progressLayout.setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void shareNewName() {
		// Sets isStart so that a later fetchNewName call goes through.
		getPrefs().edit().putBoolean("isStart", true).commit();
		String shareText = nickNameStore.getShareText();
		String shareUrl = nickNameStore.getShareUrl();
		// Falls back to fixed text and a fixed URL when the sync provider has none stored.
		if (shareText == null)
			shareText = "改名就是那么任性";
		if (shareUrl == null)
			shareUrl = "http://app.example";

		ErrorLogger.log("ChangeAliasActivity", shareText + shareUrl);
		MobclickAgent.onEvent(appContext, "TREEHOLE_CHANGE_NAME");
		// ShareResultRunnable is passed as the completion callback and only logs.
		ShareUtils.shareToCircle(shareService, attachedContext, shareText,
				shareUrl, " ", R.drawable.treehole_logo,
				new ShareResultRunnable(this));
	}

	@SuppressLint("InflateParams") 
	final void showNewNameDialog() {  
		// Replaces the dialog field so that ConfirmSuperNameListener and CancelSuperNameListener
		// dismiss this dialog.
		dialog = new Dialog(getActivity(),
				R.style.Theme_dialog);
		// Reads the names again instead of using the field, so the dialog shows the latest
		// mayMainName.
		NickNames nickNames = gson.fromJson(nickNameService.getNames(),
				NickNames.class);
		View view = LayoutInflater.from(attachedContext).inflate(
				R.layout.treehole_new_super_name_dialog, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_bg);
		TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
		imageView.setImageBitmap(BitmapUtils.decodeResource(R.drawable.dialog_bg));
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.treehole_new_alias))
				.setText(nickNames.getMayMainName());
		Button confirmBtn = (Button) view
				.findViewById(R.id.treehole_new_alias_confirm_btn);
		Button cancelBtn = (Button) view
				.findViewById(R.id.treehole_new_alias_cancel_btn);
		confirmBtn.setOnClickListener(new ConfirmSuperNameListener(this));
		cancelBtn.setOnClickListener(new CancelSuperNameListener(this));
		// Any exception from show() is printed instead of thrown, and the dialog then stays
		// unshown.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams") 
	void showSuccess(String name) {
		// Switches the page to the claimed state first, then opens a hint dialog that has only a
		// confirm button.
		shareIcon
				.setImageResource(R.drawable.change_super_name_finish);

		hintTwoText.setVisibility(View.VISIBLE);
		currentNameText.setVisibility(View.GONE);
		newSuperNameHint.setText("成功获得超级名");
		aliasText.setText(name);
		// Replaces the dialog field, and ConfirmHintListener dismisses this one.
		dialog = new Dialog(getActivity(),
				R.style.Theme_dialog);
		View view = LayoutInflater.from(attachedContext).inflate(
				R.layout.treehole_hint_new_alias_dialog, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_bg);
		imageView.setImageBitmap(BitmapUtils.decodeResource(R.drawable.dialog_bg));
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.treehole_new_alias)).setText(name);
		Button confirmBtn = (Button) view
				.findViewById(R.id.treehole_new_alias_confirm_btn);
		confirmBtn.setOnClickListener(new ConfirmHintListener(this));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void fetchNewName(int requestCode) {
		getPrefs().getBoolean("isStart", false);
		// isStart works as a one-shot gate. A confirm sets it to true, and it is reset right after
		// matureName is sent, so a repeated call without a new confirm sends nothing.
		if (getPrefs().getBoolean("isStart", false)) {
			progressText.setText("获取新名中");
			NickNames nickNames = gson.fromJson(nickNameService.getNames(),
					NickNames.class);
			String name = "";
			// Prefers the main name and falls back to mayMainName. When both are empty, an empty
			// string is sent.
			if (!TextUtils.isEmpty(nickNames.getMainName())) {
				name = nickNames.mainName;
			} else if (!TextUtils.isEmpty(nickNames.getMayMainName())) {
				name = nickNames.getMayMainName();
			}
			// Success goes to SuperNameFetchCallback, which calls showSuccess. Failure goes to
			// NameCheckCallback along with this request code.
			nickNameService.matureName(name, new SuperNameFetchCallback(this),
					new NameCheckCallback(this, requestCode));
			// The flag is cleared as soon as the request is issued, not when the request
			// completes.
			getPrefs().edit().putBoolean("isStart", false).commit();
		}
	}

	/**
	 * Only code 1, which ConfirmHintListener sends, hides progress and clears the stored and
	 * temporary post names. Any other code does nothing.
	 */
	final void onNameChanged(int requestCode) {
		if (requestCode == 1) {
			progressLayout.setVisibility(View.GONE);
			nickNameService.clearSendPostName();
			nickNameService.clearTempSendPostName();
		}
	}

}
