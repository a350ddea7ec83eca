/*
 * Shows one post with its comments and lets the user reply, like, report, share it or open a send
 * screen for it. A post of type 11 is paged episode by episode in a ViewPager, and each page is a
 * CommentListFragment. The post is the message provider's current post, read when the activity is
 * constructed. onCreate gets the services from DiManager, then setupPostView builds the pager,
 * page indicator, click handlers, post mode and share target in a fixed order. For type 11 posts,
 * onResume restores reading progress from the provider and onPause writes the highest page marked
 * read back to it. The comment input fragment at the bottom calls back through onCommentPosted,
 * getPost, onNeedLogin and onDismiss.
 */
package com.garsavel.treehole;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.log.core.ErrorLogger;
import com.google.gson.Gson;
import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.LivePostDetail;
import com.garsavel.treehole.entity.LivePostParam;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.fragment.CommentListFragment;
import com.garsavel.treehole.fragment.CommentPostFragment;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.AnimationSets;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.ReportProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.config.AppSettings;
import com.garsavel.treehole.likeicon.LikeIcons;
import com.garsavel.treehole.widget.CirclePageIndicator;
import com.garsavel.treehole.widget.WhisperEditText;
import com.g.di.DiManager;
import com.treehole.share.ShareUtils;
import com.dalvilia.tracking.PageTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for bar button clicks, list scrolling (which recolors the top
 * bar) and callbacks from the comment input fragment.
 */
public class CommentActivity extends FragmentActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		CommentPostFragment.CommentPostListener {
	
	/**
	 * Also the key under which onCreate registers the auth callback with the application.
	 */
	private static final String TAG = "CommentActivity";
	private static final String REPORT_TITLE = "举报";
	private static final String REPORT_MESSAGE = "是否举报该页的内容或者评论?";

	// request from other acitivity;
	public static final String FROM_NOTICE_EXTRA = "fromNotice";
	/**
	 * Read only when INIT_INTENT_EXTRA holds an intent with data; when false the bottom bar is
	 * hidden and every page fragment gets false.
	 */
	public static final String ALLOW_COMMENT_EXTRA = "allow_comment";
	public static final String INIT_INTENT_EXTRA = "init_intent";
	public static final String COMMENT_USER_ID_EXTRA = "commentUserId";
	public static final String COMMENT_USER_NAME_EXTRA = "commentUserName";
	public static final String IS_NOTICE_REPLY_ME_EXTRA = "isNoticeReplyMe";
	public static final String WHISPER_EXTRA = "whisper";
	public static final String COMMENT_CONTENT_EXTRA = "commentContent";
	/**
	 * Passed unchanged into every CommentListFragment and into SerializeActivity; read with
	 * default 0.
	 */
	public static final String POSITION_EXTRA = "position";
	/**
	 * Starting episode of a type 11 post; a missing or negative value leaves livePostIndex as
	 * initLivePost set it.
	 */
	public static final String INDEX_EXTRA = "index";
	public static final String FROM_SEND_EXTRA = "fromSend";

	/**
	 * Value 0 equals Activity.RESULT_CANCELED, so onActivityResult refreshes from the network
	 * whenever a started activity returns without setting a result, e.g. after back is pressed.
	 */
	private static final int RESULT_BACK = 0;

	/**
	 * The injector and the service fields below stay null until initServices runs in onCreate, so
	 * nothing may use them earlier.
	 */
	DiManager injector;
	Context context;

	MessageProvider postService;
	AccountManager userService;
	BackgroundProvider commentService;
	MapAuthProvider whisperService;
	LikeRepository likeService;
	CommentRepository pageTypeHelper;
	AnimationSets animationHelper;
	ReportProvider configService;
	SyncProvider textHelper;

	/**
	 * Holds one-shot guide flags; each guide clears its flag as soon as it is shown, so it appears
	 * once.
	 */
	AppSettings liveStateStore;

	// UI
	ListView listView;
	View topBar;
	View backButton;
	View reportButton;
	View controlLayout, shareView, moreOptionView;
	// share
	UMSocialService shareApi;
	/**
	 * Filled by initShare and captured by the share service built there; empty until then.
	 */
	String shareUrl = "";
	String shareText = "";
	// ui for livePost;
	View upgradeButton, menuControl, onlyReadButton, seriesReportButton;
	ViewPager viewPager;
	TextView pageText;
	/**
	 * Assigned in initCommentFragment, which runs inside refreshUi; the notice reply block in
	 * onCreate depends on that having happened first.
	 */
	CommentPostFragment commentPostFragment;
	CirclePageIndicator pageIndicator;
	TextView visibilityText;
	View pagerController;
	ImageView menuIcon, moreIcon, upgradeIcon;
	ImageView dislikeIcon;
	TextView guideText, upgradeGuideText;

	// the post to display
	final Post post;

	// the post index for livePost
	int livePostIndex = -1;

	Gson gson;

	// livePost
	Individuation individuation;
	LivePostParam livePostParam;
	CommentPagerAdapter pagerAdapter;
	CommentListFragment currentFragment;
	/**
	 * Copied from POSITION_EXTRA in setupPostView and handed on unchanged; the activity never
	 * changes it.
	 */
	int position;

	// the comments
	List<Comment> comments = new LinkedList<Comment>();
	List<Comment> subComments = new LinkedList<Comment>();
	long lastRefreshTime = 0;
	/**
	 * Passed into every page fragment the pager adapter creates.
	 */
	boolean allowComment = true;
	// postType
	int postMode = CommentRepository.MODE_DEFAULT;

	// post attr
	int voteType = 0;

	/**
	 * Stored in the fragment map by getItem for pages of posts that are not type 11.
	 */
	CommentListFragment fallbackFragment = null;

	/**
	 * Keyed by pager page index. Entry 0 is created lazily from the root post, fillDetailCache and
	 * putLivePostDetail add others, and getPost reads the entry for the current page.
	 */
	Map<Integer, LivePostDetail> livePostDetails = new HashMap<Integer, LivePostDetail>();

	ViewPager.OnPageChangeListener pageChangeListener;
	
	

	/**
	 * The post itself is not carried in the intent; only its live index is, so the post must have
	 * individuation and a live param. The activity reads the provider's current post when it is
	 * constructed.
	 */
	public static Intent newIntentForPost(int position, Post post) {
		Intent intent = new Intent(TreeholeApplication.getAppContext(),
				CommentActivity.class);
		intent.putExtra(POSITION_EXTRA, position);
		intent.putExtra(INDEX_EXTRA, post.getIndividuation().getLiveParam()
				.getIndex());
		return intent;
	}

	/**
	 * Same as newIntentForPost when the caller already knows the episode index.
	 */
	public static Intent newIntentForIndex(int position, int index) {
		Intent intent = new Intent(TreeholeApplication.getAppContext(),
				CommentActivity.class);
		intent.putExtra(POSITION_EXTRA, position);
		intent.putExtra(INDEX_EXTRA, index);
		return intent;
	}

	/**
	 * Runs before onCreate, so the provider must already hold the intended post when the activity
	 * is instantiated; the field never changes afterwards.
	 */
	public CommentActivity() {
		post = DiManager.get().get(MessageProvider.class).getCurrentPost();
	}

	/**
	 * Order matters: services must exist before setupPostView uses them, and the reply target can
	 * only be set after setupPostView has, through refreshUi, assigned commentPostFragment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_treehole_comments);
		Intent intent = getIntent();
		Intent initIntent = (Intent) intent
				.getParcelableExtra(INIT_INTENT_EXTRA);
		// The comment flag is honoured only when an init intent with data came along; otherwise
		// allowComment stays true.
		if (initIntent != null && initIntent.getData() != null) {
			allowComment = intent.getBooleanExtra(ALLOW_COMMENT_EXTRA, true);
			if (!allowComment) {
				findViewById(R.id.bottom_bar).setVisibility(View.GONE);
			}
		}

		initServices();

		setupPostView();
		// see if request from notice
		if (intent.getBooleanExtra(IS_NOTICE_REPLY_ME_EXTRA, false)) {
			// Any exception here, for example when the fragment was never assigned, is printed and
			// onCreate goes on.
			try {
				commentPostFragment.setReplyTarget(
						intent.getStringExtra(COMMENT_USER_ID_EXTRA),
						intent.getStringExtra(COMMENT_USER_NAME_EXTRA));
				// Only the value 1 switches the input to whisper mode; a missing extra (-1) or any
				// other value leaves the mode as initCommentFragment set it.
				int index = intent.getIntExtra(WHISPER_EXTRA, -1);
				if (index == 1) {
					commentPostFragment.setWhisperMode(isOwnPost());
					commentPostFragment.setWhisperType(WhisperEditText.MODE_WHISPER);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		MobclickAgent.onEvent(this, "ENTER_DETIAL");
		((TreeholeApplication) getApplication()).addListener(TAG,
				new CommentAuthCallback(this));
	}

	/**
	 * Must run before anything touches the service fields; each call replaces them with the
	 * injector's current instances.
	 */
	public void initServices() {
		gson = new Gson();
		injector = DiManager.get();
		context = injector.get(Context.class);
		postService = injector.get(MessageProvider.class);
		userService = injector.get(AccountManager.class);
		commentService = injector.get(BackgroundProvider.class);
		whisperService = injector.get(MapAuthProvider.class);
		likeService = injector.get(LikeRepository.class);
		pageTypeHelper = injector.get(CommentRepository.class);
		animationHelper = injector.get(AnimationSets.class);
		configService = injector.get(ReportProvider.class);
		textHelper = injector.get(SyncProvider.class);
		liveStateStore = injector.get(AppSettings.class);
	}

	/**
	 * Only index 0 is created on demand, seeded with the root post; any other index returns null
	 * until putLivePostDetail or fillDetailCache has stored it.
	 */
	public LivePostDetail getLivePostDetail(int index) {
		if (index == 0 && !livePostDetails.containsKey(index)) {
			LivePostDetail detail = new LivePostDetail();
			detail.setLivePost(post);
			livePostDetails.put(0, detail);
		}
		return livePostDetails.get(index);
	}

	public void putLivePostDetail(int index, LivePostDetail detail) {
		livePostDetails.put(index, detail);
	}

	/**
	 * Runs after initLivePost and before the adapter is attached, because setupPageIndicator and
	 * the click handler use these views.
	 */
	private void bindViews() {
		menuControl = findViewById(R.id.menu_control);
		menuControl.setOnClickListener(this);
		upgradeGuideText = (TextView) findViewById(R.id.upgrade_guide);
		guideText = (TextView) findViewById(R.id.page_guide_tv);
		menuIcon = (ImageView) findViewById(R.id.menu_btn_icon);
		moreOptionView = findViewById(R.id.more_option_view);
		seriesReportButton = findViewById(R.id.series_report_btn);
		onlyReadButton = findViewById(R.id.only_read_serialize_btn);
		onlyReadButton.setOnClickListener(this);
		seriesReportButton.setOnClickListener(this);
		moreIcon = (ImageView) findViewById(R.id.more_btn_icon);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		topBar = findViewById(R.id.top_bar);
		pagerController = findViewById(R.id.pager_controller);
		pageText = (TextView) findViewById(R.id.tv_page);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indictor);
	}

	/**
	 * Steps depend on each other. The adapter and page change listener must exist before
	 * refreshUi, which notifies the adapter and installs the listener on the indicator.
	 * bindClickListeners must precede the type 2 branch, which hides reportButton.
	 */
	@SuppressLint("InflateParams")
	public void setupPostView() {
		if (post == null) {
			ErrorLogger.error(TAG, "VOID MESSAGE IN TREEHOLE COMMENT ACTIVITY");
			backToTreehole();
		} else {
			// 11: live post
			if (post.getPostType() == 11) {
				initLivePost();
			}
			bindViews();

			pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
			int index = getIntent().getIntExtra(INDEX_EXTRA, -1);
			// Example: live param index 5 with INDEX_EXTRA 3 gives 3; without the extra (-1) it
			// stays 5.
			livePostIndex = index < 0 ? livePostIndex : index;
			position = getIntent().getIntExtra(POSITION_EXTRA, 0);
			viewPager.setAdapter(pagerAdapter);
			initPageChangeListener();

			refreshUi();

			bindClickListeners();

			if (post.getPostType() == 2) {
				findViewById(R.id.bottom_bar).setVisibility(View.GONE);
				reportButton.setVisibility(View.GONE);
				postMode = CommentRepository.MODE_LIST;
				voteType = post.getVoteType();
			} else if (post.getPostType() == 12) {
				postMode = CommentRepository.MODE_VOTE;
			}

			checkNoticeRefresh();
			initShare();

			ErrorLogger.info(TAG, "TREEHOLE COMMENT ACTIVITY ONCREATE COMPLETE");
		}
	}

	/**
	 * Keeps a livePostIndex that is already non-negative, so the repeated call from refreshUi does
	 * not undo an index chosen by intent.
	 */
	private void initLivePost() {
		individuation = post.getIndividuation();
		livePostParam = individuation.getLiveParam();
		livePostIndex = livePostIndex >= 0 ? livePostIndex : livePostParam
				.getIndex();
	}

	/**
	 * refresh the UI from the post in memory
	 */
	final void refreshUi() {
		ErrorLogger.debug(TAG, "REFRESH UI FOR");
		if (post == null) {
			ErrorLogger.error(TAG, "ClickMessage is null");
			backToTreehole();
		} else {
			// update live post
			if (post.getPostType() == 11) {
				initLivePost();
			}

			// update adapter
			viewPager.getAdapter().notifyDataSetChanged();

			setupPageIndicator();

			initCommentFragment();

			pagerAdapter.refreshHeaders();
		}
	}

	private void backToTreehole() {
		ErrorLogger.info(TAG, "the message is null");
		startActivity(new Intent(this, TreeholeActivity.class));
		this.finish();
	}

	/**
	 * Looks the input fragment up from the layout each time and installs a fresh callback; whisper
	 * mode follows isOwnPost, which is always false for type 11 posts.
	 */
	private void initCommentFragment() {
		commentPostFragment = (CommentPostFragment) getSupportFragmentManager()
				.findFragmentById(R.id.comment_post);
		commentPostFragment.setCallback(new CommentPostListener(this));
		commentPostFragment.setWhisperMode(isOwnPost());
	}

	/**
	 * Page label: with page group g and p points per group it shows (g*p+1)-((g+1)*p), e.g. g=1,
	 * p=10 gives "11-20".
	 */
	private void setupPageIndicator() {
		pageIndicator.setPointPadding(getResources().getDimension(
				R.dimen.indictor_point_padding));
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setReadPointColor(getResources().getColor(R.color.read_point_color), 102);
		pageIndicator.setOnPageChangeListener(pageChangeListener);

		pageText.setText((pageIndicator.getPageGroup() * pageIndicator.getPointsPerGroup() + 1) + "-"
				+ (pageIndicator.getPageGroup() + 1) * pageIndicator.getPointsPerGroup());

		initUpgradeButton();

		// Jumps to the chosen episode only when one was set; -1 leaves the indicator on its
		// current page.
		if (livePostIndex != -1) {
			pageIndicator.setCurrentItem(livePostIndex);
		}
		if (post.getPostType() == 11) {
			menuIcon.setVisibility(View.GONE);
			moreIcon.setVisibility(View.VISIBLE);
			pagerController.setVisibility(View.VISIBLE);
			int total = livePostParam.getTotal();
			String indexForLivePost = individuation.getLiveParam()
					.getFirstPostId();
			postService.fillDetailCache(livePostDetails, indexForLivePost);
			Map<Integer, Boolean> readStatus = new HashMap<Integer, Boolean>();
			// Pages 0 through the stored index inclusive are marked read, e.g. stored index 2
			// marks 0, 1 and 2; a negative index leaves the map empty.
			int index = postService.getIndex(livePostParam.getFirstPostId());
			for (int i = 0; i <= index; i++) {
				readStatus.put(i, true);
			}
			pageIndicator.setReadStatus(readStatus);

			// show the last read page hint
			if (livePostIndex > 0 && liveStateStore.isReadIndexGuideNeeded()) {
				guideText.setText("上次看到第" + (livePostIndex + 1) + "话哦~");
				guideText.setVisibility(View.VISIBLE);
				guideText.postDelayed(new HideViewTask(this), 1000);
				liveStateStore.setReadIndexGuideNeeded(false);
			}
		}
	}

	// //////////////// Initialize

	private void checkNoticeRefresh() {
		if (getIntent().getBooleanExtra(FROM_NOTICE_EXTRA, false)) {
			getIntent().putExtra(FROM_NOTICE_EXTRA, false);
			refreshFromNetwork(false);
		}
	}

	/**
	 * The progress dialog is handed to both the success and error listeners; fromSend is true only
	 * when called from onActivityResult.
	 */
	private void refreshFromNetwork(boolean fromSend) {
		ErrorLogger.debug(TAG, "REFRESHING FROM NETWORK");
		Dialog dialog = DialogHelper.showProgressDialog(this, "树洞君正在更新帖子...");
		postService.fetchPostDetail(post.getPostId(),
				new PostRefreshListener(this, fromSend, dialog),
				new CommentErrorListener(this, dialog));
	}

	/**
	 * Must run before the type 2 branch in setupPostView, which hides reportButton.
	 */
	private void bindClickListeners() {
		topBar.setOnClickListener(new ScrollToTopClickListener(this));

		controlLayout = findViewById(R.id.control_layout);
		controlLayout.setOnClickListener(this);
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		reportButton = findViewById(R.id.report_btn);
		reportButton.setOnClickListener(this);
	}

	private void initPageChangeListener() {
		pageChangeListener = new PageChangeHandler(this);
	}

	/**
	 * Type 2 posts share the vote address and admin text; other posts share the post address, and
	 * a failure building the text leaves shareText as it was. The share service is built from the
	 * values as they are at this moment.
	 */
	private void initShare() {
		if (post.getPostType() == 2) {
			shareUrl = ("http://posts.example/m/share/vote?voteId=" + post.getPostId());
			shareText = (textHelper.getShareAdminPostText(post.getShareAdminPostText(),
					post.getContentObject().getText()));
		} else {
			shareUrl = ("http://posts.example/wx/#post/" + post.getPostId());
			try {
				shareText = (textHelper.getSharePostText(post.getContentObject().getText()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		shareApi = ShareUtils.createShareService(this, shareUrl, shareText);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// start initialize the view elements

	private void initUpgradeButton() {
		upgradeButton = findViewById(R.id.upgrade_btn);
		upgradeIcon = (ImageView) findViewById(R.id.iv_upgrade);
		upgradeButton.setOnClickListener(this);
		try {

			String postOwnerId = post.getUserId();
			if (postOwnerId.equals(userService.getUserId())) {
				if (post.getPostType() == 11
						|| post.getPostType() == 0)
					upgradeButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideBottomBar() {
		findViewById(R.id.bottom_bar).setVisibility(View.GONE);
		reportButton.setVisibility(View.GONE);
	}

	/**
	 * True only for type 0 posts whose user id and user name are both non-null and match the
	 * current user id and send-post name.
	 */
	final boolean isOwnPost() {
		String userName = userService.getSendPostName();
		return post.getUserId() != null
				&& post.getUserName() != null
				&& post.getPostType() == 0
				&& post.getUserName().equals(userName)
				&& post.getUserId().equals(userService.getUserId());
	}

	/**
	 * Changes the text only for type 0 posts with non-null owner fields: the owner sees one
	 * string, everyone else the other.
	 */
	public void updateVisibilityText() {
		String userName = userService.getSendPostName();
		if (post.getUserId() != null
				&& post.getUserName() != null
				&& post.getPostType() == 0) {
			if (post.getUserName().equals(userName)
					&& post.getUserId().equals(userService.getUserId())) {
				visibilityText
						.setText(getString(R.string.only_visible_to_him));
			} else {
				visibilityText.setText(getString(R.string.only_visible_to_post_owner));
			}

		}
	}

	@Override
	public void onCommentPosted(Comment comment) {
		getCurrentFragment().addComment(comment);
		getCurrentFragment().notifyAdapter();
	}

	@Override
	public Post getPost() {
		if (post.getPostType() != 11) {
			return post;
		} else {
			LivePostDetail detail = livePostDetails.get(viewPager.getCurrentItem());
			return detail == null ? null : detail.getLivePost();
		}

	}

	/**
	 * Returns the fragment recorded for the adapter's currentPosition, which setCurrentPosition
	 * maintains, not necessarily the pager's visible item.
	 */
	public CommentListFragment getCurrentFragment() {
		return pagerAdapter.getCurrentItemFragment();
	}

	/**
	 * Must be kept in step with the visible page, or comments and scrolling go to the wrong
	 * fragment.
	 */
	public void setCurrentPosition(int position) {
		pagerAdapter.setCurrentPositionIndex(position);
	}

	@Override
	public void onNeedLogin() {
		controlLayout.setVisibility(View.GONE);
		initUpgradeButton();
	}

	@Override
	public void onDismiss() {
		controlLayout.setVisibility(View.VISIBLE);
		menuControl.setVisibility(View.VISIBLE);
		upgradeButton.setVisibility(View.GONE);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			setResult(10);
			commentPostFragment.hideKeyboard();
			finish();
			break;
		case R.id.control_layout: {

			commentPostFragment.clearInputFocus();
			getCurrentFragment().setControlVisible(false);
			ErrorLogger.info("我被点击了", "cancelReply");
			cancelReply();
			break;
		}
		case R.id.series_report_btn:
			showReportDialog();
			moreOptionView.setVisibility(View.GONE);
			break;
		case R.id.report_btn: {

			// On type 11 posts the report button toggles the more-options panel, which holds the
			// series report button; other posts go straight to the report dialog.
			if (post.getPostType() == 11) {
				if (moreOptionView.getVisibility() == View.GONE) {
					moreOptionView.setVisibility(View.VISIBLE);
					menuControl.setVisibility(View.VISIBLE);
				} else {
					moreOptionView.setVisibility(View.GONE);
				}
			} else {
				showReportDialog();
			}
			break;
		}
		case R.id.menu_control: {
			moreOptionView.setVisibility(View.GONE);
			menuControl.setVisibility(View.GONE);
			break;
		}
		// Opens the serial reading screen at the current page's post; if the fragment is missing,
		// throws or returns null, the root post is used. This activity then finishes.
		case R.id.only_read_serialize_btn: {
			moreOptionView.setVisibility(View.GONE);
			if (post.getPostType() == 11) {
				String firstPostId = livePostParam.getFirstPostId();
				Post postTemp;
				try {
					postTemp = getCurrentFragment().getCurrentPost();
				} catch (Exception e) {
					postTemp = post;
				}
				if (postTemp == null) {
					postTemp = post;
				}
				String currentPostId = postTemp.getPostId();
				int index = postTemp.getIndividuation().getLiveParam()
						.getIndex();

				Intent intent = SerializeActivity.createIntent(firstPostId,
						currentPostId, index, position);
				startActivity(intent);
				finish();
			}
		}
			break;
		case R.id.upgrade_btn:
			// The first tap only shows the upgrade guide for 1000 ms and clears its flag. Later
			// taps open SendActivity with request code 2, whose RESULT_BACK return triggers a
			// network refresh.
			if (liveStateStore.isSerializeUpgradeGuideNeeded()) {
				upgradeGuideText.setVisibility(View.VISIBLE);
				upgradeGuideText.postDelayed(new HideHintTask(this), 1000);
				liveStateStore.setSerializeUpgradeGuideNeeded(false);
			} else {
				Intent intent = new Intent(context, SendActivity.class);
				// actionType 0 sends a type 0 post's own id as firstPostId; actionType 1 sends the
				// series' first post id for type 11.
				if (post.getPostType() == 0) {
					intent.putExtra("actionType", 0);
					intent.putExtra("firstPostId",
							post.getPostId());
					PageTracker.trackEvent("升级直播帖");
				} else if (post.getPostType() == 11) {
					intent.putExtra("actionType", 1);
					intent.putExtra("firstPostId",
							livePostParam.getFirstPostId());
				}
				PageTracker.trackEvent("直播帖发送按钮");
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.share_btn:
			// Type 0 posts and all other types are logged under different analytics events before
			// the same share dialog opens.
			if (post.getPostType() == 0) {
				MobclickAgent.onEvent(context, "POST_SHARE");
				PageTracker.trackEventWithId("卡片分享", post.getPostId());
			} else {
				MobclickAgent.onEvent(context, "ADMIN_POST_SHARE");
				PageTracker.trackEventWithId("官方卡片分享", post.getPostId());
			}

			showShareDialog();
			break;
		default:
			break;

		}
	}

	/**
	 * Confirming runs ReportPostTask and cancelling runs ReportCancelListener, both bound to this
	 * activity.
	 */
	private void showReportDialog() {
		MobclickAgent.onEvent(this, "REPORT");

		DialogHelper.showConfirmDialog(CommentActivity.this, REPORT_TITLE,
				REPORT_MESSAGE, new ReportPostTask(CommentActivity.this),
				new ReportCancelListener(CommentActivity.this), "举报", "取消",
				true);
	}

	/**
	 * Clears and hides the input, then hides the overlay through onNeedLogin, then restores
	 * whisper mode for the post's owner.
	 */
	public void cancelReply() {
		commentPostFragment.resetInput();
		commentPostFragment.hideKeyboard();
		onNeedLogin();
		commentPostFragment.setWhisperMode(isOwnPost());

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		if (post.getPostType() != 11) {
			super.onPause();
		} else {
			// while leave this activity, save the page status message
			try {
				Individuation individuation = post.getIndividuation();
				String firstPostId = individuation.getLiveParam()
						.getFirstPostId();
				int index = -1;
				int total = individuation.getLiveParam().getTotal();
				Map<Integer, Boolean> status = pageIndicator.getReadStatus();
				// Example: total 5 with pages 0, 1 and 3 marked read gives index 3, which is
				// stored in the provider, on the current post's live param and through
				// markLivePost.
				for (int localIndex = 0; localIndex < total; localIndex++) {
					// An index missing from the read map counts as unread. The loop keeps the
					// highest index marked read.
					index = Boolean.TRUE.equals(status.get(localIndex)) ? localIndex : index;
				}
				if (index > -1) {
					ErrorLogger.info("indexForLivePost=", "" + index);
					postService.putIndex(firstPostId, index);
					postService.getCurrentPost().getIndividuation()
							.getLiveParam().setIndex(index);
					postService.markLivePost(firstPostId, index,
							new SaveLiveStatusCallback(CommentActivity.this));
				}
			} catch (Exception e) {
				ErrorLogger.exception(TAG, "SAVE LIVE POST READ STATUS FAIL", e);
			}
			super.onPause();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		if (post.getPostType() == 11) {
			String firstPostId = post.getPostId();
			try {
				// Falls back to the post's own id when the live param cannot be read.
				firstPostId = post.getIndividuation().getLiveParam()
						.getFirstPostId();
			} catch (Exception e) {
				ErrorLogger.exception(TAG, "GET FIRST POST ID ERROR", e);
			}
			int index = postService.getIndex(firstPostId);
			// A negative stored index becomes 0, so the read-mark loop below then does nothing.
			index = index >= 0 ? index : 0;
			post.getIndividuation().getLiveParam().getIndex();
			int livePos = -1;
			if (livePostIndex >= 0) {
				livePos = livePostIndex;
			} else {
				livePos = index > 0 ? index : livePos;
			}
			if (livePos >= 0) {
				pageIndicator.setCurrentItem(livePos);
			}
			Map<Integer, Boolean> readStatus = pageIndicator.getReadStatus();
			// Marks pages below the stored index as read; this bound is exclusive, while
			// setupPageIndicator's is inclusive.
			for (int i = 0; i < index; i++) {
				readStatus.put(i, true);
			}
		}
	}

	/**
	 * Builds a new dialog each time with three targets, each wired to its own listener by view id;
	 * a failure to show the dialog is only printed.
	 */
	private void showShareDialog() {
		final Dialog sharePlatformDialog = new Dialog(this,
				R.style.Theme_dialog);
		View dialogContentView = LayoutInflater.from(this).inflate(
				R.layout.treehole_share_dialog, null);
		sharePlatformDialog.setContentView(dialogContentView);
		RelativeLayout rl_qzone = (RelativeLayout) dialogContentView
				.findViewById(R.id.rl_qzone);
		RelativeLayout rl_wechar = (RelativeLayout) dialogContentView
				.findViewById(R.id.rl_wechar);
		RelativeLayout rl_moment = (RelativeLayout) dialogContentView
				.findViewById(R.id.rl_moment);

		rl_qzone.setOnClickListener(new CommentQzoneShareListener(CommentActivity.this));

		rl_wechar.setOnClickListener(new ShareClickListener(this));

		rl_moment.setOnClickListener(new ShareClickListener2(this));

		try {
			sharePlatformDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the view given through setShareView and the list given through setListView; both must
	 * be set first.
	 */
	private void shareTreeholeCard() {
		// share the watermarked card
		Bitmap bitmap = captureWatermarkedCard(shareView);
		if (bitmap != null) {
			ShareUtils.shareBitmapToCircle(shareApi, this, bitmap,
					"share_treehole_card");

		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap sized to the view's measured size; the caller owns it.
	 */
	Bitmap captureView(View view) {
		Bitmap bitmap = null;
		// A view that has not been measured yet is measured and laid out at a fixed width of 300
		// first; an already measured view is drawn as it stands.
		if ((view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0)) {
			int width = 300;
			view.measure(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		int measuredWidth = view.getMeasuredWidth();
		int measuredHeight = view.getMeasuredHeight();
		bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	public void setShareView(View shareView) {
		this.shareView = shareView;
	}

	private Bitmap captureCard(View shareView) {
		return captureWatermarkedCard(shareView);
	}

	// 截取带水印的树洞卡片
	private Bitmap captureWatermarkedCard(View shareView) {
		// 截取带水印的卡片
		int topPadding = (int) getResources().getDimension(
				R.dimen.top_bar_height);

		View visible = shareView.findViewById(R.id.share_watermark);
		visible.setVisibility(View.VISIBLE);

		List<Bitmap> listBitmap = captureListItems();

		// The first row is drawn shifted up by the top bar height, cropping that band. Example:
		// rows 200, 150 and 150 with padding 48 give height 452, drawn at -48, 152 and 302.
		int height = -topPadding;
		int width = listBitmap.get(0).getWidth();

		for (Bitmap bitmapOfItems : listBitmap) {
			height += bitmapOfItems.getHeight();
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		int topItemHeight = -topPadding;
		for (Bitmap bitmapOfItem : listBitmap) {
			canvas.drawBitmap(bitmapOfItem, 0f, topItemHeight, null);
			topItemHeight += bitmapOfItem.getHeight();
			bitmapOfItem.recycle();
		}

		visible.setVisibility(View.INVISIBLE);

		return bitmap;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Captures list children from index 0 up to the smaller of subComments' size and the last
	 * visible position. Example: three sub comments and last visible position 2 capture three
	 * rows.
	 */
	private List<Bitmap> captureListItems() {
		ArrayList<Bitmap> listBitmap = new ArrayList<Bitmap>();
		for (int i = 0; i < subComments.size() + 1; i++) {
			if (i > listView.getLastVisiblePosition())
				break;
			View view = listView.getChildAt(i);
			Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
					view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			view.draw(c);
			listBitmap.add(b);
		}
		return listBitmap;
	}

	/**
	 * Draws the logo, or the whole view when there is no logo, then cuts the top bar height off
	 * its top. Example: 300 tall with padding 48 gives a 252-tall bitmap; the uncut one is
	 * recycled.
	 */
	private Bitmap captureLogo(View aboveShareView) {
		int topPadding = (int) getResources().getDimension(
				R.dimen.top_bar_height);
		Bitmap bitmap;
		View logo = aboveShareView.findViewById(R.id.share_logo);
		View target = logo != null ? logo : aboveShareView;
		logo.measure(0, 0);
		bitmap = Bitmap.createBitmap(target.getMeasuredWidth(),
				target.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		target.draw(c);
		// cut the bitmap to cut the top green part
		int newTopPadding = topPadding;
		int newHeight = bitmap.getHeight() - newTopPadding;
		Bitmap bm = Bitmap.createBitmap(bitmap, 0, newTopPadding,
				bitmap.getWidth(), newHeight);
		bitmap.recycle();
		return bm;
	}

	/**
	 * Example: 10 dp at density 2.0 gives 20 px.
	 */
	private float dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return dp * density;
	}


	public CommentActivity.LikeClickListener createLikeListener(Post message,
			TextView likeNumTextView, ImageView likeIconView) {
		LikeClickListener listener = new LikeClickListener(message,
				likeNumTextView, likeIconView);
		return listener;
	}

	/**
	 * Holds its own likeCount copied from the post at creation and changes it at once when the
	 * like service accepts a request. State -1 means no vote, 1 liked and 0 disliked.
	 */
	public class LikeClickListener implements View.OnClickListener {

		final CommentActivity activity = CommentActivity.this;
		Post post;
		TextView likeCountText;
		ImageView likeIcon;
		int likeCount;

		public LikeClickListener(Post message, TextView likeNumTextView,
				ImageView likeIconView) {
			this.post = message;
			this.likeCountText = likeNumTextView;
			this.likeIcon = likeIconView;
			this.likeCount = message.getLikeNum();
		}

		@Override
		public void onClick(View v) {
			// Posts flagged as new ignore all like and dislike taps.
			if (post.getNew()) {
				return;
			}
			if (v.getId() == R.id.like_btn) {

				int likeState = likeService.getPostLikeState(post.getPostId());

				// likePost returns whether the request was accepted; the icon, animation and count
				// change only then. The like branch leaves state 1 to the service, while unlike
				// sets -1 here.
				if (likeState == -1) {
					boolean canLike = likeService
							.likePost(post.getPostId(), 1,
									new LikeCallback(this),
									new CommentErrorCallback(this));
					if (canLike) {
						try {
							likeIcon.setImageResource(LikeIcons
									.getLikeDisabledIcon());
							likeIcon.startAnimation(animationHelper
									.getRiseAnimation());
							likeCountText.startAnimation(animationHelper
									.getBounceAnimation());
							++likeCount;
							likeCountText.setText(likeCount + "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else if (likeState == 1) {
					boolean canUnlike = likeService.likePost(post.getPostId(),
							0, new CommentUnlikeListener(this),
							new CommentUnlikeErrorListener(this));
					if (canUnlike) {
						try {
							likeIcon.setImageResource(LikeIcons
									.getLikeEnabledIcon());
							--likeCount;
							likeCountText.setText(likeCount + "");
							likeService.setPostLikeState(post.getPostId(),
									-1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}

			if (v.getId() == R.id.dislike_btn) {
				int dislikeState = likeService.getPostLikeState(post.getPostId());

				// The dislike branch looks its views up inside shareView and stores the count view
				// into likeCountText, so this listener's later updates go to that view.
				if (dislikeState == -1) {
					boolean canDislike = likeService.likePost(post.getPostId(),
							0, new CommentLikeListener(this),
							new CommentLikeErrorListener(this));
					if (canDislike) {
						try {
							dislikeIcon = (ImageView) shareView
									.findViewById(R.id.dislike_iv);
							dislikeIcon
									.setImageResource(R.drawable.treehole_dislike_cantclick);
							dislikeIcon.startAnimation(animationHelper
									.getRiseAnimation());
							likeCountText = (TextView) shareView
									.findViewById(R.id.like_num_tv);
							likeCountText.startAnimation(animationHelper
									.getJumpAnimation());
							--likeCount;
							likeCountText.setText(likeCount + "");
							likeService.setPostLikeState(post.getPostId(),
									0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else if (dislikeState == 0) {
					boolean canCancelDislike = likeService.likePost(
							post.getPostId(), 1,
							new CommentUnlikeAction(this),
							new CommentLikeErrorHandler(this));
					if (canCancelDislike) {
						try {
							dislikeIcon = (ImageView) shareView
									.findViewById(R.id.dislike_iv);
							dislikeIcon
									.setImageResource(R.drawable.treehole_dislike_canclick);
							likeCountText = (TextView) shareView
									.findViewById(R.id.like_num_tv);
							++likeCount;
							likeCountText.setText(likeCount + "");
							likeService.setPostLikeState(post.getPostId(),
									-1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void scrollToComment(int position) {
		commentPostFragment.setWhisperType(position);
	}

	/**
	 * The first argument is compared with each comment's user id, together with the content text.
	 * With no match the list scrolls to position 0; the offset keeps the row clear of the top bar.
	 */
	public void replyToComment(String commentId, String userName,
			String commentContent) {
		commentPostFragment.setReplyTarget(commentId, userName);
		commentPostFragment.showKeyboard();

		int position = 0;

		if (comments != null) {
			for (int i = 0; i < comments.size(); i++) {
				Comment currentComment = comments.get(i);

				if (TextUtils.equals(commentId, currentComment.getUserId())
						&& TextUtils.equals(commentContent, currentComment
								.getContent().getText())) {
					position = i;
					break;
				}
			}
		}

		int topBarHeight = topBar.getMeasuredHeight();
		getCurrentFragment().scrollToComment(position, topBarHeight);
		// Showing the overlay lets a tap outside the input cancel the reply through onClick.
		getCurrentFragment().setControlVisible(true);
		controlLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Matches by comment id and replies to that comment's author; with no match it scrolls to
	 * position 0.
	 */
	public void scrollToCommentById(Comment comment) {
		commentPostFragment.setReplyTarget(comment.getUserId(), comment.getUserName());
		commentPostFragment.showKeyboard();

		int position = 0;
		if (comments != null) {
			for (int i = 0; i < comments.size(); i++) {
				Comment currentComment = comments.get(i);

				if (TextUtils.equals(comment.getCommentId(),
						currentComment.getCommentId())) {
					position = i;
					break;
				}
			}
		}
		int topBarHeight = topBar.getMeasuredHeight();
		getCurrentFragment().scrollToComment(position, topBarHeight);
		controlLayout.setVisibility(View.VISIBLE);
		getCurrentFragment().setControlVisible(true);
	}

	/**
	 * Builds its own URL the same way initShare does, in a local that hides the field, and falls
	 * back to a fixed title when the share text is null.
	 */
	private void shareToWxCircle() {
		String title = textHelper.getShareText();
		if (title == null) {
			title = "树洞，我的任性校园";
		}

		String shareUrl = "";
		if (post.getPostType() == 2) {
			shareUrl = "http://posts.example/m/share/vote?voteId=" + post.getPostId();
		} else {
			shareUrl = "http://posts.example/wx/#post/" + post.getPostId();
		}

		String defaultImageUrl = " ";
		MobclickAgent.onEvent(context, "SHARE_WXCIRCLE_MSG");
		ShareUtils.shareToCircle(shareApi, getApplicationContext(), title,
				shareUrl, defaultImageUrl, R.drawable.treehole_logo,
				new WeixinCallbackTask(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		ErrorLogger.info(TAG, "COMMENT ACTIVITY ON ACTIVITY RESULT, " + requestCode + ", "
				+ resultCode);
		if (resultCode == RESULT_BACK) {
			ErrorLogger.info(TAG, "COMMENT ACTIVITY ON ACTIVITY RESULT REFRESH UI");
			refreshFromNetwork(true);
		} else {
			UMSsoHandler ssocontroller = shareApi.getConfig()
					.getSsoHandler(requestCode);
			if (ssocontroller != null) {
				ssocontroller.authorizeCallBack(requestCode, resultCode, intent);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			try {

				float density = getResources().getDisplayMetrics().density;
				View child0 = view.getChildAt(0);
				float height = child0.getMeasuredHeight();
				// Example: top -200 px and height 400 px give 200 px, which is 100 dp at density
				// 2, so the topic color applies.
				int pxY = child0.getTop() + (int) height;
				float y = pxToDp(pxY);

				if (y < 76) {
					topBar.setBackgroundColor(getResources().getColor(
							R.color.shit_green));
				} else {
					if (LikeIcons.topicType == 0) {
						topBar.setBackgroundColor(getResources().getColor(
								R.color.commentHeaderTransparent));
					}
					if (LikeIcons.topicType == 1) {
						topBar.setBackgroundColor(getResources().getColor(
								R.color.shit_green));
					}

				}
			} catch (Exception e) {

			}
		} else {
			topBar.setBackgroundColor(getResources().getColor(
					R.color.shit_green));
		}
	}

	// Converts a px value to dp.
	private float pxToDp(float pxValue) {
		float density = getResources().getDisplayMetrics().densityDpi / 160f;
		return (pxValue / density);
	}

	/**
	 * Always the root post, unlike getPost, which returns the current page's post for type 11.
	 */
	public Post getPost2() {
		return post;
	}

	/**
	 * One page for ordinary posts and one page per episode for type 11. The sparse map records
	 * instantiated page fragments by page index, and currentPosition picks which one counts as
	 * current.
	 */
	class CommentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		private int currentPosition = 0;
		private SparseArray<CommentListFragment> fragments = new SparseArray<CommentListFragment>();

		public CommentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int position) {
			ErrorLogger.info("POST DETAIL ViewPager", "position" + position);
			CommentListFragment fragment = (CommentListFragment) super.instantiateItem(arg0,
					position);
			if (position == 0) {
				currentFragment = fragment;
			}
			fragments.put(position, fragment);
			removeDestroyedFragments();
			return fragment;
		}

		/**
		 * Drops fragments that have been detached, so later lookups do not hand out pages that are
		 * no longer attached.
		 */
		private void removeDestroyedFragments() {
			for (int i = 0; i < fragments.size(); i++) {
				try {
					if (fragments.valueAt(i).isDetached()) {
						ErrorLogger
								.debug(TAG,
										"FRAGMENT REMOVED IN COMMENT ACTIVITY FOR INDEX "
												+ fragments.keyAt(i));
						fragments.remove(fragments.keyAt(i));
					}
				} catch (Exception e) {
					ErrorLogger.exception(TAG, "DESTORY FRAG FAIL", e);
				}
			}
		}

		/**
		 * For type 11 posts, pushes the root post to every tracked page. Each page's failure is
		 * logged on its own so the rest still update.
		 */
		public void refreshHeaders() {
			try {
				if (post.getPostType() == 11) {
					int index = -1;
					String firstPostId = post.getIndividuation().getLiveParam()
							.getFirstPostId();
					index = postService.getIndex(firstPostId);
					int total = post.getIndividuation().getLiveParam()
							.getTotal();
					for (int i = 0; i < fragments.size(); i++) {
						try {
							fragments.valueAt(i).updateLivePost(post);
						} catch (Exception e) {
							ErrorLogger.exception(TAG, "UPDATE POST HEADER FAIL", e);
						}
					}
				}
			} catch (Exception e) {
				ErrorLogger.exception(TAG, "REFRESH HEADERS FAIL", e);
			}
		}

		@Override
		public Fragment getItem(int position) {
			CommentListFragment commentFrag = null;
			if (post.getPostType() != 11) {
				currentFragment = CommentListFragment.newInstance(post,
						CommentActivity.this.position, allowComment,
						0);
				fragments.put(position, fallbackFragment);
				commentFrag = currentFragment;
			} else {
				commentFrag = CommentListFragment.newInstance(post,
						CommentActivity.this.position, allowComment, position);
				if (position == 0) {
					currentFragment = commentFrag;
				}
				fragments.put(position, commentFrag);
			}
			return commentFrag;
		}

		/**
		 * Null when no fragment has been recorded yet or none exists for currentPosition; callers
		 * such as onCommentPosted do not check for null.
		 */
		public CommentListFragment getCurrentItemFragment() {
			CommentListFragment fragment = null;
			try {
				fragment = fragments.size() == 0 ? null : fragments
						.get(currentPosition);
			} catch (Exception e) {
				ErrorLogger.exception(TAG, "GET ITEM FAIL", e);
			}
			return fragment;
		}

		public void setCurrentPositionIndex(int currentPosition) {
			this.currentPosition = currentPosition;
		}

		@Override
		public int getCount() {
			if (post.getPostType() != 11) {
				return 1;
			} else {

				return livePostParam.getTotal();
			}
		}

	}

}
