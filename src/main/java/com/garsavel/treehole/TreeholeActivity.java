/*
 * Runs the app's main screen: a ViewPager with four tab pages (new posts, hot, discover, notices),
 * a top bar and a bottom bar built from fragments, and a comment fragment that takes the bottom
 * bar's place while the user replies to a post. onCreate takes its collaborators from a shared
 * container, starts polling and an update check, and registers three broadcast receivers, which
 * onDestroy unregisters. Intents arriving through onNewIntent or onResume go through
 * handleNoticeIntent, which picks a tab, notice page or topic screen. onResume can also open a
 * post from a pending deep link held by InitActivity. Tab fragments' tags are kept in static
 * fields so that a recreated activity reuses the fragments its fragment manager restored.
 */
package com.garsavel.treehole;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.CompatibilityChecker;
import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.account.GuideManager;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.account.PushProvider;
import com.garsavel.treehole.account.ScoreProvider;
import com.garsavel.treehole.account.ServerTimeManager;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.account.UpdateProvider;
import com.garsavel.treehole.broadcastreceiver.NewNoticeReceiver;
import com.garsavel.treehole.broadcastreceiver.NewScoreReceiver;
import com.garsavel.treehole.broadcastreceiver.NewVersionReceiver;
import com.garsavel.treehole.config.AppSettings;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.config.FeatureToggle;
import com.garsavel.treehole.entity.Board;
import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.fragment.CommentPostFragment;
import com.garsavel.treehole.fragment.HotPostFragment;
import com.garsavel.treehole.fragment.InteractiveNoticeFragment;
import com.garsavel.treehole.fragment.NoticeFragment;
import com.garsavel.treehole.fragment.NoticeTopBarFragment;
import com.garsavel.treehole.fragment.NoticeViewPagerFragment;
import com.garsavel.treehole.fragment.PostListFragment;
import com.garsavel.treehole.fragment.SectionFragment;
import com.garsavel.treehole.fragment.SinkPostListFragment;
import com.garsavel.treehole.fragment.SysNoticeFragment;
import com.garsavel.treehole.fragment.TabhostFragment;
import com.garsavel.treehole.fragment.TabhostFragment.TabType;
import com.garsavel.treehole.fragment.TopBarFragment;
import com.garsavel.treehole.fragment.TopicListFragment;
import com.garsavel.treehole.widget.WhisperEditText;
import com.garsavel.treehole.widget.XListView;

import com.dalvilia.tracking.PageTracker;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the callback target for its fragments (comment box, notice lists, notice top bar, post
 * lists, tab host), so they reach each other only through the fields and methods below.
 */
public class TreeholeActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener,
		CommentPostFragment.CommentPostListener, NoticeFragment.NoticeCallback, NoticeTopBarFragment.TopBarListener,
		NoticeViewPagerFragment.NoticeHost, PostListFragment.PostSelectedListener, TabhostFragment.TabhostCallback {

	/**
	 * Request code for the send screen; onActivityResult refreshes the new tab when this request
	 * returns ACTIVITY_RESULT_OK.
	 */
	private static final int SEND_REQUEST_CODE = 1;
	/**
	 * Scheme of deep links: the part of the URI string before "://" must equal this value.
	 */
	private static final String TREEHOLE_TAG = "treehole";
	/**
	 * Key read from the JSON payload of a deep link to get the post id.
	 */
	private static final String POST_ID_KEY = "postId";
	private static final String HANDLE_URI_TAG = "handle_uri";
	private static final String TAG = "TreeholeActivity";
	/**
	 * Must equal the number of positions getItem fills (0 to 3).
	 */
	private static final int TAB_COUNT = 4;

	/**
	 * Also passed as the request code when the topic screen is opened from a push, so that result
	 * never matches SEND_REQUEST_CODE.
	 */
	public static final int ACTIVITY_RESULT_OK = 0;
	/**
	 * Checked on every returning result whatever its request code; it pushes the repository's
	 * current post into the new and hot lists.
	 */
	public static final int RESULT_POST_CREATED = 10;
	/**
	 * Pager positions; they must match the cases in getItem, TabPageChangeListener.onPageSelected
	 * and getCurrentTab.
	 */
	public static final int TAB_NEW_INDEX = 0;
	public static final int TAB_HOT_INDEX = 1;
	public static final int TAB_FIND_INDEX = 2;
	public static final int TAB_NOTICE_INDEX = 3;
	public static final long NO_POST_ID = -1L;

	/**
	 * Filled from the container in initDependencies, before initViews runs; the field names do not
	 * follow the types, so go by the type when tracing calls.
	 */
	AccountManager userSession;
	SyncProvider boardRepository;
	BackgroundProvider cacheManager;
	NoticeProvider appInitializer;
	AppSettings shortcutPreferences;
	MapAuthProvider loginChecker;
	ScoreProvider statusTracker;
	UpdateProvider startupLoader;
	FeatureToggle featureToggle;
	NewNoticeReceiver noticeReceiver;
	NewScoreReceiver scoreReceiver;
	NewVersionReceiver updateReceiver;
	DeviceInfo preferenceStore;
	ServerTimeManager sessionRefresher;
	PushProvider feedService;

	RelativeLayout topBar;
	TextView schoolAliasView;
	LinearLayout contentLayout;
	LinearLayout spareLayout;
	LinearLayout bottomLayout;
	/**
	 * Tab pages; the pager adapter may replace these with the instances the fragment manager hands
	 * back.
	 */
	HotPostFragment hotFragment;
	SectionFragment newFragment;
	NoticeViewPagerFragment noticeFragment;
	TabhostFragment bottomBarFragment;
	private RelativeLayout pagerLayout;
	CommentPostFragment commentFragment;
	TopicListFragment discoverFragment;
	SinkPostListFragment sinkPostFragment;
	/**
	 * Page of the selected tab; null while the notice tab is shown, which makes onCommentPosted
	 * and onClick skip their list refresh.
	 */
	Fragment currentFragment;
	/**
	 * Both bars live in the R.id.top_bar container; tab switches show one and hide the other.
	 */
	TopBarFragment topFragment;
	NoticeTopBarFragment tabFragment;
	/**
	 * Created anew in initViews and handed to the notice pager through getOtherFragment and
	 * getInteractiveFragment.
	 */
	SysNoticeFragment sideFragment;
	InteractiveNoticeFragment postPanel;

	//animations
	TranslateAnimation slideUpAnimation;
	TranslateAnimation slideDownAnimation;
	SharedPreferences prefs;
	/**
	 * Measured heights are zero until the first layout pass, so they are read in
	 * onWindowFocusChanged and cached once nonzero.
	 */
	int topBarHeight;
	int pagerHeight;
	ViewPager messagePager;

	RelativeLayout controlLayout;
	ImageView planeImage;

	com.g.di.DiManager injector;
	Context appContext;
	MessageProvider postRepository;
	boolean unusedFlag = false;
	/**
	 * True only between onResume and onPause; onNeedLogin changes fragments only while this is
	 * true.
	 */
	boolean resumed = false;
	/**
	 * Post the user is replying to; set in onPostSelected before isOwnPost reads it.
	 */
	Post currentPost = null;
	/**
	 * Index of the previously selected page; onPageSelected compares it before overwriting it to
	 * know whether the notice tab's bar must be swapped back.
	 */
	int currentTab = TAB_NEW_INDEX;
	/**
	 * Set by onActivityResult, which runs before onResume, so the verification check in onResume
	 * is skipped once after a child screen returns.
	 */
	boolean returnedFromActivity = false;
	/**
	 * Duration in milliseconds for both slide animations.
	 */
	final int animDuration = 500;

	public void setSideFragment(SysNoticeFragment sideFragment) {
		this.sideFragment = sideFragment;
	}

	public void setPostPanel(InteractiveNoticeFragment postPanel) {
		this.postPanel = postPanel;
	}

	boolean waitingFlag = false;
	@Override
	public void onDismiss(){
	}
	boolean pausedFlag = false;
	/**
	 * Static so they outlive a recreated activity; TabPagerAdapter.instantiateItem writes them and
	 * initViews uses them to find restored pages by tag.
	 */
	private static String NEW_FRAGMENT_TAG;
	private static String HOT_FRAGMENT_TAG;
	private static String DISCOVER_FRAGMENT_TAG;
	private static String NOTICE_FRAGMENT_TAG;
	boolean loadingFlag = false;
	XListViewListener scrollListener = new XListViewListener((TreeholeActivity) TreeholeActivity.this);

	long lastActionTime = 0;
	/**
	 * Intent from onNewIntent; handleNoticeIntent clears it at its end, so if it is still set at
	 * onResume it is handled again there.
	 */
	private Intent pendingIntent = null;
	/**
	 * 这个还是个上次的intent的引用
	 */
	private Intent lastIntent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout must be set before initDependencies, because initViews, called from it, looks
		// views up by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treehole);
		initDependencies(savedInstanceState);
		if (shortcutPreferences.shouldShowShortcut()) {
			createShortcut();
		}

		// The client id is uploaded only when the toggle asks for it; the listeners handle success
		// and failure.
		if (this.featureToggle.needsClientIdUpdate()) {
			feedService.uploadClientId(new ClientIdUpdateListener(this), new ClientIdErrorListener(this));
		}

		com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
		// Automatic per-activity duration tracking is turned off; onResume and onPause report to
		// the same agent themselves.
		com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);

		showGuideDialog();

		PageTracker.start();
	}

	/**
	 * Shows the name guide once, on a fresh install: the flag is cleared before the dialog is
	 * built, so even a failure below does not bring the guide back.
	 */
	private void showGuideDialog() {
		try {
			GuideManager guideManager = this.injector.get(GuideManager.class);
			if (CompatibilityChecker.noLocalData && guideManager.isNameGuideEnabled()) {
				guideManager.setNameGuideEnabled(false);
				Dialog dialog = new Dialog(this, R.style.Theme_dialog);
				View contentView = LayoutInflater.from(this).inflate(R.layout.treehole_guide_dialog, null);
				String userName = this.injector.get(AccountManager.class).getUserName();
				String schoolAlias = this.injector.get(AccountManager.class).getSchoolAliasOrDefault();
				this.setTextById(contentView, R.id.guide_user_name, userName);

				// With an empty alias the text from the dialog layout is left as it is.
				if (!TextUtils.isEmpty(schoolAlias)) {
					this.setTextById(contentView, R.id.guide_school_alias, schoolAlias);
				}
				// The OK button's listener gets the dialog so it can close it.
				this.setClickById(contentView, R.id.guide_ok_button, new DialogDismissListener(this, dialog));

				dialog.setContentView(contentView);
				dialog.show();
			}
		} catch (Exception e) {
			// Any failure while building the dialog, such as a missing view id, ends here without
			// showing it.
			com.b.a.a.a.c.b(TAG, "" + e.getMessage(), e);
		}
	}

	/**
	 * Casts the found view to TextView; a missing id throws, which the caller catches.
	 */
	private void setTextById(View contentView, int id, String text) {
		TextView view = (TextView) contentView.findViewById(id);
		view.setText(text);
	}

	private void setClickById(View contentView, int id, View.OnClickListener listener) {
		View view = contentView.findViewById(id);
		view.setOnClickListener(listener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Stays 0 if focus arrives before layout; a later focus change then reads it again.
		if (topBarHeight == 0) {
			topBarHeight = topBar.getMeasuredHeight();
		}

		if (pagerHeight == 0) {
			pagerHeight = pagerLayout.getMeasuredHeight();
		}

		if (pagerHeight != 0 && topBarHeight != 0) {
		}
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause so comment-panel swaps stop once the activity is pausing.
		this.resumed = false;
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Kept and handled at once; handleNoticeIntent clears it again when it finishes.
		this.pendingIntent = intent;
		this.handleNoticeIntent(intent);
	}

	@SuppressWarnings("unused")
	public void jumpToTopicFromPush(){//jump to topic
		com.google.gson.Gson mJsonParser = new com.google.gson.Gson();
		SharedPreferences mIntentPrefs = null;
		mIntentPrefs = getSharedPreferences("PushJumpToTopic",MODE_PRIVATE);
		String topicStr = mIntentPrefs.getString("topic", "");
		if (!TextUtils.isEmpty(topicStr)){
			Topic topic = mJsonParser.fromJson(topicStr, Topic.class);
			Intent intentTopic = new Intent(TreeholeActivity.this,
					TopicMsgActivity.class);
			// The topic is stored on the repository before the topic screen starts.
			postRepository.setCurrentTopic(topic);
			this.startActivityForResult(intentTopic,ACTIVITY_RESULT_OK);
		}
	}


	/**
	 * 当新的通知进入
	 * @param intent
	 */
	private void handleNoticeIntent(Intent intent) {
		// A missing noticeType reads as -1, which matches none of the checks.
		if (intent != null) {
			// The checks are separate ifs, not else-ifs, so the last match wins the tab:
			// noticeType 1 with IS_SHOW_POPULAR true selects the notice tab and then the hot tab,
			// ending on hot.
			if (intent.getIntExtra("noticeType", -1) == 1) {
				this.messagePager.setCurrentItem(TAB_NOTICE_INDEX);
			}
			if (intent.getIntExtra("noticeType", -1) == 4) {
				try {
					jumpToTopicFromPush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (intent.getBooleanExtra("IS_SHOW_POPULAR", false)) {
				this.messagePager.setCurrentItem(TAB_HOT_INDEX);
			}

			if (intent.getIntExtra("noticeType", -1) == 6) {
				this.messagePager.setCurrentItem(TAB_NOTICE_INDEX);
				try {
					// Notice page 1 is the system list and page 0 the interactive list, matching
					// onSystemTabSelected and onInteractiveTabSelected.
					this.noticeFragment.showPage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (intent.getIntExtra("noticeType", -1) == 8 || intent.getIntExtra("noticeType", -1) == 9) {
				this.messagePager.setCurrentItem(TAB_NOTICE_INDEX);
				try {
					this.noticeFragment.showPage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Runs for every call, including a null intent, so each handled intent refreshes the new
		// tab's current list.
		try {
			newFragment.refreshCurrent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing pendingIntent keeps onResume from handling it twice; lastIntent is what
		// onResume compares getIntent() against.
		this.pendingIntent = null;
		this.lastIntent = intent;
	}

	@Override
	protected void onResume() {
		// Set first so fragment swaps started by the intent handling below are allowed.
		this.resumed = true;
		try {
			topFragment.setScore(userSession.getScore());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Closes a keyboard left open by the comment box before the activity went to the
		// background.
		if (this.commentFragment != null) {
			this.commentFragment.hideKeyboard();
		}

		// When an intent from onNewIntent is still waiting, only that intent is handled on this
		// resume.
		if (this.pendingIntent != null) {
			this.handleNoticeIntent(this.pendingIntent);
		}else{
			// Once any intent has been processed, the activity's launching intent is processed
			// on a resume only while it is not the intent processed last.
			if(this.lastIntent != null){
				if (getIntent() != this.lastIntent) {
					handleNoticeIntent(getIntent());
				}
			}
			

			// Deep link waiting in InitActivity. The URI text is read by reflection from a private
			// "uriString" field of the Uri's runtime class; a class without that field throws and
			// is caught below.
			Intent uriIntent = InitActivity.getPendingIntent();
			if (uriIntent != null && uriIntent.getData() != null) {
				Uri uri = uriIntent.getData();
				try {
					Field uriStringField = uri.getClass().getDeclaredField("uriString");
					uriStringField.setAccessible(true);
					String urlString = (String) uriStringField.get(uri);
					String[] prefix = urlString.split("://");
					if (prefix.length == 2 && prefix[0].equals(TREEHOLE_TAG)) {
						String decoded = URLDecoder.decode(prefix[1], "UTF-8");
						// A numeric postId in the JSON fails this String cast and is caught like
						// any other parse failure.
						String postId = (String) new JSONObject(decoded).get(POST_ID_KEY);
						// super.onResume runs before the early return, so time sync, badge update,
						// verification check and analytics resume are skipped when a post is being
						// opened.
						super.onResume();
						this.loadPostAndOpen(postId, uriIntent);
						return;
					}
				}
				catch(Exception e) {
					com.b.a.a.a.c.b(HANDLE_URI_TAG, "", e);
				}
				finally {
					// Runs on the early return as well, so each pending deep link is used at most
					// once.
					InitActivity.setPendingIntent(null);
				}
			}

			this.sessionRefresher.syncTime();
			this.bottomBarFragment.updateNoticeBadge();
			// An expired verification sends the user to VerifyActivity and finishes this screen,
			// unless we just came back from a child screen.
			if (!this.returnedFromActivity && this.loginChecker.isVerifyExpired()) {
				this.startActivity(new Intent(TreeholeActivity.this, VerifyActivity.class));
				finish();
			}
			// Cleared so the check applies again on the next resume.
			this.returnedFromActivity = false;
			com.umeng.analytics.MobclickAgent.onResume(this);
			super.onResume();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Read and cleared by the onResume that follows this callback.
		this.returnedFromActivity = true;
		switch (requestCode) {
			case SEND_REQUEST_CODE:
				if (resultCode == ACTIVITY_RESULT_OK) {
					newFragment.refreshCurrent();
				}
				break;
		}

		// Switches on the result code alone, so any child screen returning RESULT_POST_CREATED
		// updates the lists.
		switch (resultCode) {
			case RESULT_POST_CREATED:
				try {
					// The repository's current post is pushed into the visible page of the new
					// tab, if that page is a post list, and into the hot list; any failure is
					// caught.
					Post post = this.postRepository.getCurrentPost();
					if(newFragment != null){
						Fragment page = newFragment.getCurrentFragment();
						if (page instanceof PostListFragment) {
							((PostListFragment)page).updatePost(post);
						}

					}
					if(hotFragment != null){
						hotFragment.updatePost(post);
					}

				} catch (Throwable t) {
					com.b.a.a.a.c.b(TAG, "Fuck", t);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the post by id; the success callback gets the deep-link intent and the error
	 * callback gets this activity.
	 */
	public void loadPostAndOpen(String postId, final Intent intent) {
		this.postRepository.fetchPostInfo(postId, new PostCommentCallback(this, intent), new TreeholeErrorCallback(this));
	}



	private void initDependencies(final Bundle savedInstanceState) {//dependency injection by container

		this.injector = com.g.di.DiManager.get();
		this.appContext = this.injector.get(Context.class);

		this.userSession = this.injector.get(AccountManager.class);
		this.postRepository = this.injector.get(MessageProvider.class);
		this.cacheManager = this.injector.get(BackgroundProvider.class);

		this.appInitializer = this.injector.get(NoticeProvider.class);
		// Polling starts on every onCreate, before the views exist.
		this.appInitializer.startPolling();

		this.shortcutPreferences = this.injector.get(AppSettings.class);
		this.loginChecker = this.injector.get(MapAuthProvider.class);
		this.statusTracker = this.injector.get(ScoreProvider.class);
		this.startupLoader = this.injector.get(UpdateProvider.class);
		this.preferenceStore = this.injector.get(DeviceInfo.class);
		this.sessionRefresher = this.injector.get(ServerTimeManager.class);
		this.featureToggle = this.injector.get(FeatureToggle.class);
		this.feedService = this.injector.get(PushProvider.class);
		this.boardRepository = this.injector.get(SyncProvider.class);

	
		// Registered here and unregistered in onDestroy; it is in place before the update check
		// starts on the next line.
		this.updateReceiver = new NewVersionReceiver(new UpdateCheckCallback(TreeholeActivity.this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("has_new_version_to_update");
		this.registerReceiver(this.updateReceiver, filter);
		this.startupLoader.checkUpdateAsync();
		// Views are built last, after all collaborators are set.
		initViews(savedInstanceState);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews(Bundle savedState) {
		
		// Created anew each time; the notice pager asks for them through the getters below.
		postPanel = new InteractiveNoticeFragment();
		sideFragment = new SysNoticeFragment();
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Bars are looked up by their class-name tag first, so after recreation the restored
		// fragments are reused and not added a second time.
		topFragment = (TopBarFragment) getSupportFragmentManager().findFragmentByTag(TopBarFragment.class.getName());
		if (topFragment == null) {
			topFragment = new TopBarFragment();
			transaction.add(R.id.top_bar, topFragment, TopBarFragment.class.getName());
		}
		tabFragment = (NoticeTopBarFragment) getSupportFragmentManager().findFragmentByTag(NoticeTopBarFragment.class.getName());
		if (tabFragment == null) {
			tabFragment = new NoticeTopBarFragment();
			transaction.add(R.id.top_bar, tabFragment, NoticeTopBarFragment.class.getName());
		}
		// The notice bar starts hidden because the pager starts on the new tab.
		transaction.hide(tabFragment).commit();

		android.support.v4.app.FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
		bottomBarFragment = (TabhostFragment) getSupportFragmentManager().findFragmentByTag(TabhostFragment.class.getName());
		if (bottomBarFragment == null) {
			bottomBarFragment = new TabhostFragment();
			transaction2.add(R.id.bottom_layout, bottomBarFragment, TabhostFragment.class.getName());
		}

		commentFragment = (CommentPostFragment) getSupportFragmentManager().findFragmentByTag(CommentPostFragment.class.getName());
		if (commentFragment == null) {
			commentFragment = new CommentPostFragment();
			transaction2.add(R.id.bottom_layout, commentFragment, CommentPostFragment.class.getName());
		}
		// The comment box stays hidden until onPostSelected shows it in place of the tab bar.
		transaction2.hide(commentFragment).commit();

		this.topBar = (RelativeLayout) findViewById(R.id.top_bar);
		// Taps on the top bar go to a listener that gets this activity.
		this.topBar.setOnClickListener(new TitleDoubleClickListener((TreeholeActivity) TreeholeActivity.this));
		this.schoolAliasView = (TextView) findViewById(R.id.school_alias);
		this.bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		this.contentLayout = (LinearLayout) findViewById(R.id.treehole_content);
		this.pagerLayout = (RelativeLayout) findViewById(R.id.treehole_viewpager);

		// Slides a view from one own height below its place up to its place; fillAfter keeps it at
		// the end position.
		this.slideUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		this.slideUpAnimation.setFillAfter(true);
		this.slideUpAnimation.setDuration(animDuration);
		this.slideUpAnimation.setAnimationListener(new TreeholeAnimationListener((TreeholeActivity) TreeholeActivity.this));

		// The reverse move: from its place down by one own height, left there afterwards.
		this.slideDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		this.slideDownAnimation.setFillAfter(true);
		this.slideDownAnimation.setDuration(animDuration);
		this.slideDownAnimation.setAnimationListener(new AnimationEndListener((TreeholeActivity) TreeholeActivity.this));

		this.sinkPostFragment = new SinkPostListFragment();

		this.messagePager = (ViewPager) findViewById(R.id.treehole_messages);
		// Each page is first sought by the tag saved in the static field; on a first launch the
		// tag is empty, and a page not found is created anew.
		if (this.hotFragment == null) {
			if (!TextUtils.isEmpty(HOT_FRAGMENT_TAG)) {
				this.hotFragment = (HotPostFragment) getSupportFragmentManager().findFragmentByTag(HOT_FRAGMENT_TAG);
			}
			if (this.hotFragment == null) {
				this.hotFragment = new HotPostFragment();
			}
		}
		if (this.newFragment == null) {
			if (!TextUtils.isEmpty(NEW_FRAGMENT_TAG)) {
				this.newFragment = (SectionFragment) getSupportFragmentManager().findFragmentByTag(NEW_FRAGMENT_TAG);
			}
			if (this.newFragment == null) {
				this.newFragment = new SectionFragment();
			}
		}
		// Matches pager position 0, the page shown first.
		this.currentFragment = this.newFragment;
		if (this.noticeFragment == null) {
			if (!TextUtils.isEmpty(NOTICE_FRAGMENT_TAG)) {
				this.noticeFragment = (NoticeViewPagerFragment) getSupportFragmentManager().findFragmentByTag(NOTICE_FRAGMENT_TAG);
			}
			if (this.noticeFragment == null) {
				this.noticeFragment = new NoticeViewPagerFragment();
			}
		}
		if (this.discoverFragment == null) {
			if (!TextUtils.isEmpty(DISCOVER_FRAGMENT_TAG)) {
				this.discoverFragment = (TopicListFragment) getSupportFragmentManager().findFragmentByTag(DISCOVER_FRAGMENT_TAG);
			}
			if (this.discoverFragment == null) {
				this.discoverFragment = new TopicListFragment();
			}
		}
		// A new adapter on each creation; its instantiateItem re-points the page fields at the
		// fragments actually shown.
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		this.messagePager.setAdapter(adapter);
		com.b.a.a.a.c.a("LISTFRAGMENT", "ACTIVITY USING NEW ADAPTER " + adapter);
		this.messagePager.setOnPageChangeListener(new TabPageChangeListener());

		this.controlLayout = (RelativeLayout) findViewById(R.id.control_layout);
		this.controlLayout.setOnClickListener(this);

		this.planeImage = (ImageView) findViewById(R.id.plane_animation);

		// Receivers run these tasks when their broadcast arrives: new notices refresh the badge,
		// new scores refresh the top bar.
		BottomBarRefreshTask bottomBarRefreshTask = new BottomBarRefreshTask();
		TopBarRefreshTask topBarRefreshTask = new TopBarRefreshTask();

		this.noticeReceiver = new NewNoticeReceiver(bottomBarRefreshTask);
		IntentFilter filter = new IntentFilter();
		filter.addAction("has_new_notice");
		this.registerReceiver(this.noticeReceiver, filter);

		this.scoreReceiver = new NewScoreReceiver(topBarRefreshTask);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("new_score");
		this.registerReceiver(this.scoreReceiver, filter2);
	}

	class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each case sets the bottom bar's tab and the top bar title; leaving the notice tab
			// swaps the normal top bar back in, because the notice tab hid it.
			switch (arg0) {
				case 0: {
					List<Board> l = boardRepository.getBoards(userSession.getSchoolAlias());
					// With no boards the post button is reset; otherwise it is set for the board
					// at the new tab's current page index.
					if (l == null || l.size() == 0) {
						bottomBarFragment.resetPostButton();
					} else {
						bottomBarFragment.updateButtons(l.get(newFragment.getCurrentItem()));
					}

					bottomBarFragment.setCurrentTab(TabType.TAB_NEW);
					if (currentTab == TAB_NOTICE_INDEX) {
						android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.show(topFragment).hide(tabFragment).commit();
					}
					// Title shows the user's school alias when in school, else the shared
					// "universal" string.
					String s = loginChecker.isInSchool() ? userSession
							.getSchoolAlias() : getResources().getString(R.string.universal);
					topFragment.setSchoolAlias(s);
					currentFragment = newFragment;
				}
				break;
				case 1:

					bottomBarFragment.resetPostButton();
					bottomBarFragment.setCurrentTab(TabType.TAB_HOT);
					if (currentTab == TAB_NOTICE_INDEX) {
						android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.show(topFragment).hide(tabFragment).commit();
					}
					topFragment.setSchoolAlias("今日热榜");
					currentFragment = hotFragment;
					break;
				case 2:
					bottomBarFragment.resetPostButton();
					bottomBarFragment.setCurrentTab(TabType.TAB_FIND);
					if (currentTab == TAB_NOTICE_INDEX) {
						android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.show(topFragment).hide(tabFragment).commit();
					}

					topFragment.setSchoolAlias("树洞发现");
					currentFragment = discoverFragment;
					break;
				// The notice tab hides the normal top bar and shows the notice bar;
				// currentFragment is null so list refresh paths skip it.
				case 3: //notice tab
					bottomBarFragment.resetPostButton();
					scrollListener.resetRefresh();
					bottomBarFragment.setCurrentTab(TabType.TAB_NOTICE);
					bottomBarFragment.refreshNotice();

					android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.hide(topFragment).show(tabFragment).commit();
					currentFragment = null;
					break;
			}
			// Stored after the switch so every case above still sees the previous tab.
			currentTab = arg0;

		}

	}

	class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		/**
		 * The manager can hand back a restored fragment without calling getItem, so the fields and
		 * static tags are updated from whatever page it returns.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object page = super.instantiateItem(container, position);
			if (page instanceof SectionFragment) {
				newFragment = (SectionFragment) page;
				NEW_FRAGMENT_TAG = newFragment.getTag();
			} else
				if (page instanceof HotPostFragment) {
					hotFragment = (HotPostFragment) page;
					HOT_FRAGMENT_TAG = hotFragment.getTag();
				} else if (page instanceof TopicListFragment) {
					discoverFragment = (TopicListFragment) page;
					DISCOVER_FRAGMENT_TAG = discoverFragment.getTag();
				} else
					if (page instanceof NoticeViewPagerFragment) {
						noticeFragment = (NoticeViewPagerFragment) page;
						NOTICE_FRAGMENT_TAG = noticeFragment.getTag();
					}

			return page;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment page = null;
			switch (position) {
				case 0:
					page = newFragment;
					break;
				case 1:
					page = hotFragment;
					break;
				case 2:
					page = discoverFragment;
					break;
				case 3:
					page = noticeFragment;
					break;
			}
			return page;
		}

		@Override
		public int getCount() {
			// The count must stay equal to the number of cases in getItem(int) above.
			return getTabCount();
		}


	}

	@Override
	public void onNewTabDoubleTap() {
		try {
			if (this.newFragment != null) {
				com.b.a.a.a.c.a("doubleclick", "doubleclick in treehole activity, newFragment not null");
				this.newFragment.scrollToTop();
			}else{
				com.b.a.a.a.c.a("doubleclick", "doubleclick in treehole activity, newFragment null");
			}
			this.newFragment.loadMoreCurrent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNewTabSelected(boolean needRefresh) {
		// Changing the pager page fires onPageSelected, which updates the bars; choosing the page
		// already shown does not.
		this.messagePager.setCurrentItem(TAB_NEW_INDEX);
		if (needRefresh) {
			try {
				this.newFragment.loadMoreCurrent();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onHotTabSelected(boolean needRefresh) {
		this.messagePager.setCurrentItem(TAB_HOT_INDEX);
		if (needRefresh) {
			try {
				this.hotFragment.reloadList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPostGuideClicked() {
		Intent intent = new Intent(TreeholeActivity.this, SendActivity.class);
		if (this.newFragment != null) {
			intent.putExtra("currentBoardsPosition", newFragment.getCurrentItem());
		}
		if (bottomBarFragment.isPostGuideShown()) {
			SharedPreferences sp = getSharedPreferences("ChooseTopic", MODE_PRIVATE);
			sp.edit().putString("topic_name", "#新人自曝三件事#").commit();
			bottomBarFragment.hidePostGuide();
		}
		com.dalvilia.tracking.PageTracker.track("发帖按钮");
		// Using SEND_REQUEST_CODE makes onActivityResult refresh the new tab when the send screen
		// returns ACTIVITY_RESULT_OK.
		startActivityForResult(intent, SEND_REQUEST_CODE);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.anim_y_no_move);
	}

	@Override
	public void onFindTabSelected(boolean needRefresh) {
		this.messagePager.setCurrentItem(TAB_FIND_INDEX);
		if (needRefresh) {
			try {
				this.discoverFragment.refreshList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNoticeTabClicked() {
		this.messagePager.setCurrentItem(TAB_NOTICE_INDEX);
		this.noticeFragment.refreshAllLists();
	}

	@Override
	public TabType getCurrentTab() {
		TabType currentTabType;
		switch (currentTab) {
			case TAB_NEW_INDEX:
				currentTabType = TabType.TAB_NEW;
				break;
			case TAB_HOT_INDEX:
				currentTabType = TabType.TAB_HOT;
				break;
			case TAB_FIND_INDEX:
				currentTabType = TabType.TAB_FIND;
				break;
			case TAB_NOTICE_INDEX:
				currentTabType = TabType.TAB_NOTICE;
				break;
			default: currentTabType = TabType.TAB_NEW;
				break;
		}
		return currentTabType;
	}

	/*
	 * 回复完成后进入的回调方法
	 *
	 * (non-Javadoc)
	 * @see com.garsavel.treehole.fragment.CommentPostFragment.CommentPostListener#onCommentPosted(com.garsavel.treehole.entity.Comment)
	 */
	@Override
	public void onCommentPosted(Comment comment) {
		// Refreshes the list the comment was posted from, then closes the comment box through
		// onNeedLogin.
		if (this.currentFragment != null && this.currentFragment instanceof PostListFragment) {
			PostListFragment plf = (PostListFragment) currentFragment;
			plf.refreshList();
		}
		this.onNeedLogin();
	}

	@Override
	public Post getPost() {
		return this.currentPost;
	}

	
	/**
	 * 重点需要一个隐藏评论框的操作
	 */
	@Override
	public void onNeedLogin() {
		// The comment box is hidden and the tab bar shown again only while resumed; a Throwable
		// from the transaction is caught and does not reach the caller.
		if (this.resumed) {
			com.b.a.a.a.c.a(TAG, "etLostFocus");
			try {
				commentFragment.hideKeyboard();
				android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(bottomBarFragment).hide(commentFragment).commitAllowingStateLoss();
			} catch (Throwable e) {
				com.b.a.a.a.c.b(TAG,
						"Error in replace fragment when edit text lose focus", e);
			}
		}

	}

	/**
	 * 回复某条评论
	 */
	@Override
	public void onPostSelected(Post post) {
		com.b.a.a.a.c.a(TAG, "onCommentBtnClick");
		// Stored first, because updateCommentHint and updateCommentVisibility read it through
		// isOwnPost.
		this.currentPost = post;
		getSupportFragmentManager().beginTransaction().show(commentFragment).hide(bottomBarFragment).commit();
		commentFragment.showKeyboard();
		updateCommentHint();
		updateCommentVisibility();
		// The control layout becomes visible over the content; tapping it in onClick refreshes the
		// list and closes the comment box.
		controlLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * True only if the post has a user id and name, has post type 0, and both its name and id
	 * match the current user. For example, a post of type 1 is never own, even with matching name
	 * and id.
	 */
	private boolean isOwnPost() {
		String sendPostName = userSession.getSendPostName();
		boolean isOwnPost = this.currentPost.getUserId() != null
				&& this.currentPost.getUserName() != null
				&& this.currentPost.getPostType() == 0
				&& this.currentPost.getUserName().equals(sendPostName)
				&& this.currentPost.getUserId().equals(this.userSession.getUserId());
		return isOwnPost;
	}

	/**
	 * Authors replying to their own post get the author input type; everyone else gets the default
	 * type.
	 */
	public void updateCommentHint() {
		if (isOwnPost()) {
			commentFragment.setWhisperType(WhisperEditText.TYPE_AUTHOR);
		} else {
			commentFragment.setWhisperType(WhisperEditText.TYPE_DEFAULT);
		}
	}

	/**
	 * 用于设置悄悄话的默认开关状态
	 * true 设置成开的状态
	 * false 设置关闭
	 */
	public void updateCommentVisibility() {
		// Passes isOwnPost() as the whisper switch: on for own posts, off otherwise.
		commentFragment.setWhisperHint(isOwnPost());
	}

	@Override
	public void setPage(int page) {
		// Called by the notice pager to keep the notice bar's selected tab in step with its page.
		tabFragment.selectTab(page);
	}

	@Override
	public SysNoticeFragment getOtherFragment() {
		return this.sideFragment;
	}

	@Override
	public InteractiveNoticeFragment getInteractiveFragment() {
		return this.postPanel;
	}

	/**
	 * 第一个listView 互动信息的点击
	 */
	@Override
	public void onInteractiveTabSelected() {
		this.noticeFragment.showPage(0);
	}

	/**
	 * 第二个listView 系统信息的点击
	 */
	@Override
	public void onSystemTabSelected() {
		this.noticeFragment.showPage(1);
	}

	/*
	 * ingore键，刷新列表，刷新tab的badge
	 */
	@Override
	public void onIgnoreClicked() {
		// Ignoring a notice refreshes the shown notice page and recounts the badge on the notice
		// tab.
		this.noticeFragment.refreshCurrentPage();
		this.bottomBarFragment.updateNoticeBadge();

	}

	

	@Override
	public int getSelectedTab() { //获得指定tab
		// Falls back to page 0 when the notice fragment cannot report its page.
		int currentShowTab = 0;
		try {
			currentShowTab = this.noticeFragment.currentPageIndex();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentShowTab;
	}

	@Override
	public void onNoticesChanged() {
		this.bottomBarFragment.updateNoticeBadge();
	}

	public TabhostFragment getBottomFragment() {
		return this.bottomBarFragment;
	}

	
	/**
	 * The confirm runnable and the cancel runnable both get this activity.
	 */
	public void showDesktopDialog() {
		DialogHelper.showConfirmDialog(this, "提示",
				"是否将树洞君放在桌面，这样你就可以时刻临幸我了", new TreeholeRefreshRunnable((TreeholeActivity) TreeholeActivity.this), new EmptyTreeholeRunnable((TreeholeActivity) TreeholeActivity.this), true);
	}
	
	/**
	 * Sends the launcher's install-shortcut broadcast with duplicates off, the app name, the logo
	 * icon and an intent that opens InitActivity.
	 */
	final void createShortcut() {
		com.umeng.analytics.MobclickAgent.onEvent(this.appContext, "TREEHOLE_CREATE_SHORTCUT");
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent
		.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.treehole_logo);
		Intent intent = new Intent(getApplicationContext(), InitActivity.class);
		intent.setFlags(1048576);

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		sendBroadcast(shortcutIntent);
	}

	@Override
	public void onClick(View arg0) {

		try {
			switch (arg0.getId()) {
				case R.id.control_layout:
					// SectionFragment is tested before PostListFragment, so a section page reloads
					// its current board and only other post lists take refreshList.
					if (this.currentFragment != null) {
						if (this.currentFragment instanceof SectionFragment) {
							SectionFragment pf = (SectionFragment) this.currentFragment;
							pf.reloadCurrent();
						} else
							if (this.currentFragment instanceof PostListFragment) {
								PostListFragment plf = (PostListFragment) this.currentFragment;
								plf.refreshList();
							}
					}
					// The overlay hides itself, then onNeedLogin closes the comment box; a failure
					// there is caught so the outer catch is not reached.
					this.controlLayout.setVisibility(View.GONE);
					try {
						this.onNeedLogin();
					} catch (Throwable e) {
						com.b.a.a.a.c.b(TAG, e.getMessage(), e);
						e.printStackTrace();
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the three receivers registered in initDependencies and initViews, then calls
		// recycle2 on the background provider.
		this.unregisterReceiver(this.scoreReceiver);
		this.unregisterReceiver(this.noticeReceiver);
		this.unregisterReceiver(this.updateReceiver);
		this.cacheManager.recycle2();
		super.onDestroy();
	}

	public Fragment getCurrentFragment() {
		return this.currentFragment;
	}

	/**
	 * Used by TabPagerAdapter.getCount, so the pager always has TAB_COUNT pages.
	 */
	private int getTabCount() {
		return TAB_COUNT;
	}

	/**
	 * Shared listener handed to lists; the notice tab resets it in onPageSelected.
	 */
	public XListView.OnRefreshListener getScrollListener() {
		return this.scrollListener;
	}

	class TopBarRefreshTask implements Runnable {

		@Override
		public void run() {
			topFragment.refreshScore();

		}
	}

	class BottomBarRefreshTask implements Runnable {
		@Override
		public void run() {
			bottomBarFragment.updateNoticeBadge();
		}
	}
}
