/*
 * Shows a serialized post chain in a LivePostListFragment under a top bar with a drop-down options
 * menu. createIntent packs the first post id, the post id, the live-post index and the list
 * position as extras. bindViews reads these back before it creates the fragment. Back, cancel,
 * share and report actions come from the top bar and the menu.
 */
package com.garsavel.treehole;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.account.ReportProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.fragment.LivePostListFragment;
import com.umeng.analytics.MobclickAgent;

public class SerializeActivity extends android.support.v4.app.FragmentActivity 
    implements View.OnClickListener{
	
	/**
	 * Extra keys shared by createIntent and readIntentExtras; the two must match.
	 */
	public static final String firstPostIdKey = "firstPostId";
	public static final String postIdKey = "postId";
	public static final String indexForLivePostKey = "indexForLivePost";
	public static final String positionKey = "position";
	private static final String reportTitle = "举报";
	private static final String reportQuestion = "是否举报该页的内容或者评论?";
	private static final String logTag = "SerializeActivity";
	
	DiManager injector;
	ReportProvider seriesDao;
	SyncProvider boardDao;
	
	LivePostListFragment serializeFragment;
	String firstPostId;
	String postId;
	int indexForLivePost;
	int position;
	
	View optionControl;
	View topLayout;
	View topBar;
	View backButton;
	TextView titleText;
	View moreOptionButton;
	View moreOptionView;
	View cancelReadButton;
	View reportButton;
	RelativeLayout serializeLayout;
	View shareButton;
	
	/**
	 * Builds the intent from the application context, so callers do not need an Activity to create
	 * it.
	 */
	public static Intent createIntent(String firstPostId, String postId, int indexForLivePost, int position){
		Intent intent = new Intent(TreeholeApplication.getAppContext(), SerializeActivity.class);
		intent.putExtra(firstPostIdKey, firstPostId);
		intent.putExtra(postIdKey, postId);
		intent.putExtra(indexForLivePostKey, indexForLivePost);
		intent.putExtra(positionKey, position);
		
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_only_read_serialize);
		initServices();
		bindViews();
	}
	
	private void initServices(){
		injector = DiManager.get();
		seriesDao = injector.get(ReportProvider.class);
		boardDao = injector.get(SyncProvider.class);
	}
	
	private void readIntentExtras(){
		firstPostId = this.getIntent().getStringExtra(firstPostIdKey);
        postId = this.getIntent().getStringExtra(postIdKey);
        // Both int extras default to 0 when missing.
        indexForLivePost = this.getIntent().getIntExtra(indexForLivePostKey, 0);	
        position = this.getIntent().getIntExtra(positionKey, 0);
	}
	
	private void bindViews(){
		// optionControl hides the options menu when tapped; it is shown together with the menu.
		optionControl = this.findViewById(R.id.option_control);
		optionControl.setOnClickListener(this);
		// Must come before the fragment is created, since newInstance takes these extras.
		readIntentExtras();
		topLayout = this.findViewById(R.id.top_layout);
		topBar = this.findViewById(R.id.top_bar);
		backButton = this.findViewById(R.id.back_btn);
		titleText = (TextView)this.findViewById(R.id.title_name);
		moreOptionButton = this.findViewById(R.id.more_option_btn);
		moreOptionView = this.findViewById(R.id.more_option_view);
		cancelReadButton = this.findViewById(R.id.cancel_read_serialize_btn);
		reportButton = this.findViewById(R.id.series_report_btn);
		shareButton = this.findViewById(R.id.share_live_post);
		serializeLayout = (RelativeLayout)this.findViewById(R.id.lv_serialize);
		// Reuses a fragment already attached under its class-name tag, for example after
		// recreation, so a second copy is not added.
		serializeFragment = (LivePostListFragment)this.getSupportFragmentManager().findFragmentByTag(LivePostListFragment.class.getName());
		if(serializeFragment == null){
			serializeFragment = LivePostListFragment.newInstance(firstPostId, postId, indexForLivePost, position);
			this.getSupportFragmentManager().beginTransaction().add(R.id.lv_serialize, serializeFragment, 
					LivePostListFragment.class.getName()).commit();
		}
		backButton.setOnClickListener(this);
		moreOptionButton.setOnClickListener(this);
		cancelReadButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_btn:
				// Returns to CommentActivity at the same position and live-post index, then closes
				// this screen; cancel does the same.
				startActivity(CommentActivity.newIntentForIndex(position, indexForLivePost));
				finish();
				break;
			case R.id.more_option_btn:
				// A gone menu opens along with its overlay. A visible menu is hidden, but the
				// overlay keeps its state until it is tapped.
				if(moreOptionView.getVisibility() == View.GONE){
					moreOptionView.setVisibility(View.VISIBLE);
					optionControl.setVisibility(View.VISIBLE);
				}else if(moreOptionView.getVisibility() == View.VISIBLE){
					moreOptionView.setVisibility(View.GONE);
					
				}
				
				break;
			case R.id.option_control:
				optionControl.setVisibility(View.GONE);
				moreOptionView.setVisibility(View.GONE);
				break;
			case R.id.cancel_read_serialize_btn:
				startActivity(CommentActivity.newIntentForIndex(position, indexForLivePost));
				finish();
				break;
			case R.id.share_live_post:
				//分享连读
				if(serializeFragment != null && serializeFragment.getShareService() != null)
				{
					showShareDialog();
				}
				moreOptionView.setVisibility(View.GONE);
				break;
			case R.id.series_report_btn:
				moreOptionView.setVisibility(View.GONE);
				showReportDialog();
				break;
		}
	}
	
	private void showReportDialog(){
		MobclickAgent.onEvent(this, "REPORT");
		// Confirm and cancel each run a runnable built with this activity.
		DialogHelper.showConfirmDialog(this, reportTitle, reportQuestion, new SerializeReportRunnable(this), 
				new EmptySerializeRunnable(this), "举报", "取消", true);
	}
	
	public View getTopBar(){
		return this.topBar;
	}
	
	public TextView getTitleView(){
		return this.titleText;
	}
	
	/**
	 * Builds a dialog with three share targets, each with its own listener built with this
	 * activity. A failure to show it is printed and ignored.
	 */
	private void showShareDialog(){
		Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		View content = LayoutInflater.from(this).inflate(R.layout.treehole_share_dialog, null);
		dialog.setContentView(content);
		RelativeLayout qzoneLayout = (RelativeLayout)content.findViewById(R.id.rl_qzone);
		qzoneLayout.setOnClickListener(new QzoneShareClickListener(this));
		RelativeLayout weixinLayout = (RelativeLayout)content.findViewById(R.id.rl_wechar);
		weixinLayout.setOnClickListener(new WeixinShareClickListener(this));
		RelativeLayout weixinCircleLayout = (RelativeLayout)content.findViewById(R.id.rl_moment);
		weixinCircleLayout.setOnClickListener(new WeixinCircleShareClickListener(this));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}
}
