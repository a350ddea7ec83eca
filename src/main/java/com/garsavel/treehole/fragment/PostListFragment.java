/*
 * Base for post feed screens: it injects services, shows the posts list through PostAdapter, and
 * routes taps to liking, topic and comment screens. setupList starts the first load through
 * onRefresh, and subclasses supply the header and loadData for paging. getView picks or reuses a
 * holder by post type, then binds it with one of three methods chosen by LikeIcons.topicType.
 * Screens started with request code 0 trigger a redraw when they return, and updatePost merges
 * fresh live data into matching posts.
 */
package com.garsavel.treehole.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.google.gson.Gson;
import com.garsavel.treehole.CommentActivity;
import com.garsavel.treehole.R;
import com.garsavel.treehole.SinkPostsActivity;
import com.garsavel.treehole.TopicMsgActivity;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.AnimationSets;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.account.GuideManager;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.config.AppSettings;
import com.garsavel.treehole.datafactory.PostListFactory;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.holder.AdminMessageHolder;
import com.garsavel.treehole.holder.BaseHolder;
import com.garsavel.treehole.holder.MessageHolder;
import com.garsavel.treehole.holder.OldAdminMessageHolder;
import com.garsavel.treehole.holder.PostHolder;
import com.garsavel.treehole.holder.SeriesPostHolder;
import com.garsavel.treehole.likeicon.LikeIcons;
import com.dalvilia.tracking.PageTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class PostListFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

	static RelativeLayout.LayoutParams layoutParams;
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_VIDEO = 2;

	final static String EMPTY_TEXT = "这是一个空树洞";

	public static final int PAGE_SIZE = 10;

	public static final String HOT_RANK_PREFIX = "hotrank_";

	public static final int MODE_NEW = 1;
	public static final int MODE_HOT = 2;
	public static final int MODE_TOPIC = 3;
	public static final int MODE_MY = 4;
	public static final int MODE_LIVE = 5;
	public static final int MODE_SINK = 6;
	public static final int MODE_LIVE_NEW = 9;

	MessageProvider treeholeApi;
	BackgroundProvider colorProvider;
	AccountManager imageProvider;
	CommentRepository sessionStore;
	LikeRepository likeStore;
	Gson refreshHelper;
	MapAuthProvider settings;
	AppSettings accountManager;
	AnimationSets animationProvider;
	GuideManager guideManager;

	Context context2;
	/**
	 * Stays -1 until a subclass sets it. openPost compares it with 1, which is MODE_NEW, to
	 * recompute the live index.
	 */
	protected int mode = -1;
	View rootView;
	DiManager injector;
	Activity activity;
	public PopupWindow popupWindow;
	PostSelectedListener selectionListener;
	int position;
	PostAdapter adapter;

	final int[] postBgColors = { R.color.post_bg_color1, R.color.post_bg_color2, R.color.post_bg_color3,
			R.color.post_bg_color4, R.color.post_bg_color5, R.color.post_bg_color6, R.color.post_bg_color7,
			R.color.post_bg_color8, R.color.post_bg_color9, R.color.post_bg_color10, R.color.post_bg_color11,
			R.color.post_bg_color12, R.color.post_bg_color13, R.color.post_bg_color14, R.color.post_bg_color15,
			R.color.post_bg_color16, R.color.post_bg_color17, R.color.post_bg_color18, R.color.post_bg_color19,
			R.color.post_bg_color20, R.color.post_bg_color21 };
	final int[] hotPostBgColors = { R.color.hot_post_bg_color1, R.color.hot_post_bg_color2,
			R.color.hot_post_bg_color3 };
	boolean loading = false;
	/**
	 * This is the list the adapter reads directly, so any change to it needs notifyDataChanged or
	 * refreshList before the rows reflect it.
	 */
	List<Post> posts = new LinkedList<>();
	/**
	 * Set once the first refresh has been triggered, so a recreated view keeps the loaded posts
	 * instead of reloading.
	 */
	boolean initialized = false;
	Post currentPost = null;

	void setPosition(int mPosition) {
		position = mPosition;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public SharedPreferences getPrefs() {
		// The mode value 0 is Context.MODE_PRIVATE, and the file name is shared by every instance
		// of every subclass.
		return activity.getSharedPreferences("PostListFragment", 0);
	}

	public interface PostSelectedListener {
		public void onPostSelected(Post msg);
	}

	/**
	 * This runs from both onAttach and onCreateView. Each call builds a new Gson and fetches the
	 * services again from DiManager.
	 */
	public void injectDependencies() {
		refreshHelper = new Gson();
		injector = DiManager.get();
		context2 = injector.get(Context.class);
		treeholeApi = injector.get(MessageProvider.class);
		colorProvider = injector.get(BackgroundProvider.class);
		imageProvider = injector.get(AccountManager.class);
		sessionStore = injector.get(CommentRepository.class);
		likeStore = injector.get(LikeRepository.class);
		settings = injector.get(MapAuthProvider.class);
		accountManager = injector.get(AppSettings.class);
		animationProvider = injector.get(AnimationSets.class);
		guideManager = injector.get(GuideManager.class);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		injectDependencies();
		this.activity = activity;
		try {
			// If the host does not implement PostSelectedListener, the ClassCastException is
			// printed and selectionListener stays null. notifyPostClick checks for that null.
			selectionListener = (PostSelectedListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		injectDependencies();
		setupList(view);
		return view;
	}

	public void setupList(View parent) {

		adapter = new PostAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setupHeader();
		// A refresh is triggered on the first setup, or whenever the list is empty. If the view is
		// recreated while posts are already loaded, those posts are reused.
		if (!initialized || posts.size() == 0) {

			listView.startRefresh();
			this.onRefresh();
			initialized = true;
		}
	}

	public abstract void setupHeader();

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	class PostAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public PostAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public Object getItem(int position) {

			return posts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row bind asks the parent not to intercept touch events for the current gesture.
			parent.requestDisallowInterceptTouchEvent(true);
			BaseHolder postHolder = null;
			Post post = posts.get(position);

			// A recycled row is reused only if its tagged holder has the same post type as the
			// post. A missing tag or a different type gets a fresh holder from PostListFactory.
			if (convertView == null) {
				postHolder = new PostListFactory(getActivity(), PostListFragment.this).create(post.getPostType());
			} else {
				if (convertView.getTag() != null) {
					BaseHolder tempHolder = (BaseHolder) convertView.getTag();
					if (tempHolder.getPostType2() == post.getPostType()) {
						postHolder = tempHolder;
					} else {
						postHolder = new PostListFactory(getActivity(), PostListFragment.this).create(post.getPostType());
					}
				} else {
					postHolder = new PostListFactory(getActivity(), PostListFragment.this).create(post.getPostType());
				}
			}
			postHolder.setPosition(position);
			postHolder.setData(post);
			// The casts below assume PostListFactory returns a PostHolder for type 0, an
			// AdminMessageHolder for types 1 to 4, and a SeriesPostHolder for type 11. When
			// topicType is neither 0 nor 1, only the position and data are set.
			if (LikeIcons.topicType == 0) {
				switch (post.getPostType()) {
				case 0:// 普通
					bindPostCard((PostHolder) postHolder, position, post);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					((AdminMessageHolder) postHolder).contentLayout.setOnClickListener(new PostItemClickListener(post,
							position));
					break;
				case 11:

					bindSinkCard((SeriesPostHolder) postHolder, position, post);
					break;
				default:
					break;
				}
			} else if (LikeIcons.topicType == 1) {
				bindBaseCard(postHolder, position, post);
			}

			return postHolder.getView();
		}
	}

	private void bindPostCard(PostHolder holder, int adaptViewPosit, Post post) {
		// 重设背景并绑定点击事件

		Bitmap baseBmp = injector.get(BackgroundProvider.class).getTexture(adaptViewPosit);
		Drawable defaultDrawable = new BitmapDrawable(getResources(), baseBmp);
		// mutate() gives this row its own copy of the shape's state, so the setColor below does
		// not recolor other rows that share the resource.
		Drawable rootViewBackground = getResources().getDrawable(R.drawable.post_shape).mutate();
		holder.tileBackground.setBackgroundDrawable(rootViewBackground);

		// The background is read back as a GradientDrawable, which works only while post_shape is
		// a shape drawable.
		GradientDrawable baseColorBack = (GradientDrawable) holder.tileBackground
				.getBackground();
		// Colors cycle every 21 rows. For example, adapter position 23 gives index 23 % 21 = 2,
		// which is post_bg_color3.
		int color = postBgColors[adaptViewPosit % 21];
		baseColorBack.setColor(getResources().getColor(color));

		// The first drawable is drawn underneath, so the solid color shows wherever the position's
		// texture bitmap is transparent.
		Drawable[] layers = new Drawable[] { baseColorBack, defaultDrawable };

		LayerDrawable layerDrawable = new LayerDrawable(layers);
		holder.tileBackground.setBackgroundDrawable(layerDrawable);

		holder.likeButton.setOnClickListener(new LikeClickListener(post, holder.likeNumView, holder.likeIcon));

		holder.titleView.setOnClickListener(new TopicEntryClickListener(this, post));
		holder.commentButton.setOnClickListener(new QuickCommentListener(this, adaptViewPosit, post));
		holder.contentLayout.setOnClickListener(new PostItemClickListener(post, adaptViewPosit));
		if (this instanceof HotPostFragment) {
			holder.showRankBadge();
		} else {
			holder.showStarRating();
		}
	}

	private void bindSinkCard(SeriesPostHolder holder, int position, Post post) {
		holder.contentLayout2.setOnClickListener(new PostItemClickListener(post, position));
		holder.likeButton2.setOnClickListener(new LikeClickListener(post, holder.likeNumView2, holder.likeIcon2));
		holder.titleView2.setOnClickListener(new TopicClickListener2(this, post));
		holder.commentButton2.setOnClickListener(new QuickCommentClickListener(this, position, post));
		if (this instanceof HotPostFragment) {
			holder.showRankBadge();
		}
		if (this instanceof TopicMsgsFragment) {
			holder.hideStarViews();
		}
	}

	private void bindBaseCard(BaseHolder holder, int adaptPosit, Post post) {
		// This checks the type of the data already set on the holder, while the else branch checks
		// the holder's own type. Types outside 0 and 1 to 4 get no binding here.
		if (((Post) holder.getData()).getPostType() == 0) {
			// 背景
			((MessageHolder) holder).colorView.setBackgroundColor(Color.parseColor(colorProvider.colorAt(adaptPosit)));
			((MessageHolder) holder).contentLayout.setOnClickListener(new PostItemClickListener(post, adaptPosit));
			((MessageHolder) holder).likeButton.setOnClickListener(new LikeClickListener(post,
					((MessageHolder) holder).likeNumView, ((MessageHolder) holder).likeIcon));
			((MessageHolder) holder).dislikeButton.setOnClickListener(new LikeClickListener(post,
					((MessageHolder) holder).likeNumView, ((MessageHolder) holder).dislikeIcon));
			((MessageHolder) holder).nameView.setOnClickListener(new TopicClickListener3(this, post));
			((MessageHolder) holder).commentButton.setOnClickListener(new PostClickListener(this, post));
		} else if (holder.getPostType2() >= 1
				&& holder.getPostType2() <= 4) {
			((OldAdminMessageHolder) holder).titleText.setTextColor(Color.parseColor(colorProvider
					.colorAt(adaptPosit)));
			((OldAdminMessageHolder) holder).colorIcon.setBackgroundColor(Color.parseColor(colorProvider
					.colorAt(adaptPosit)));
		}
	}

	class ItemViewHolder {
		public View rootView;

		public View topicView;

		public ImageView avatarImage;

		public TextView titleView;
		public TextView timeView;
		public TextView labelView;
		public TextView contentView;

		public View footerView;
		public ImageView footerIcon;
		public View avatarView;
		public View actionView;
		public TextView countView;
	}

	public class PostItemClickListener implements View.OnClickListener {

		Post post;
		int position;

		public PostItemClickListener(Post post, int position) {
			this.post = post;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			try {
				// Goes up four parents to reach the row that holds the star hint. If the hint is
				// visible, this tap only hides it. If that view chain is shorter, or the hint is
				// missing, the exception is printed and the tap goes ahead.
				if (((View) v.getParent().getParent().getParent().getParent()).findViewById(R.id.star_hint)
						.getVisibility() == View.VISIBLE) {
					((View) v.getParent().getParent().getParent().getParent()).findViewById(R.id.star_hint)
							.setVisibility(View.GONE);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only taps on content_layout are tracked and open the post. Types 0, 11 and 12 share
			// one tracking label, and types 1 to 4 use another.
			if (v.getId() == R.id.content_layout) {
				switch (post.getPostType()) {
				case 0:
				case 11:
				case 12:
					PageTracker.track("卡片点击", post.getPostId());
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					PageTracker.track("官方卡片点击", post.getPostId());
					break;
				}
				openPost(post, position);
				Log.d("ListFragment", "content_layout被点击了" + " position " + position);
				Log.d("ListFragment", "content_layout被点击了" + " msg type" + post.getPostType());
			}
		}
	}

	public void notifyPostClick(Post post) {
		if (selectionListener != null)
			selectionListener.onPostSelected(post);
	}

	public class LikeClickListener implements View.OnClickListener {
		final PostListFragment fragment = PostListFragment.this;

		Post post;
		TextView likeCountView;
		ImageView likeIcon;

		/**
		 * A local copy of the count taken when bound; each change shown is written to the post at
		 * once, so a row bound again before the server answers shows it too.
		 */
		int likeCount;

		public LikeClickListener(Post post, TextView likeCountView, ImageView likeIcon) {
			this.post = post;
			this.likeCountView = likeCountView;
			this.likeIcon = likeIcon;
			this.likeCount = post.getLikeNum();
		}

		@Override
		public void onClick(View v) {
			Log.d("点赞", "被点击");
			
			// Posts flagged as new ignore like and dislike taps completely, and no guide is shown
			// for them.
			if (post.getNew()) {
				return;
			}
			ViewGroup guideContainer = (ViewGroup) getActivity().findViewById(android.R.id.content);
			guideManager.showNewSkillGuide(guideContainer);
			// A state of -1 allows a like and a state of 1 allows an undo. In any other state, a
			// like tap does nothing beyond showing the guide and tracking the tap.
			if (v.getId() == R.id.like_btn) {
				int likeState = likeStore.getPostLikeState(post.getPostId());
				PageTracker.track("卡片点赞", post.getPostId());
				if (likeState == -1) {
					MobclickAgent.onEvent(getActivity(), "LIKE");
					like();
				} else if (likeState == 1) {
					MobclickAgent.onEvent(getActivity(), "UNDOLIKE");
					undoLike();
				}
			} else if (v.getId() == R.id.dislike_btn) {
				int likeState = likeStore.getPostLikeState(post.getPostId());
				// A dislike is sent only from state -1, and a cancel is sent only from state 0.
				// The count moves only when likePost returns true. For example, a count of 10
				// becomes 9 after a dislike and returns to 10 after a cancel.
				if (likeState == -1) {
					if (likeStore.likePost(post.getPostId(), 0, new PostDislikeCallback(this),
							new PostDislikeErrorHandler(this))) {
						showDislikeDisabled();
					}
				} else if (likeState == 0) {
					if (likeStore.likePost(post.getPostId(), 1, new PostCancelDislikeCallback(this),
							new PostCancelDislikeErrorHandler(this))) {
						try {
							likeIcon.setImageResource(R.drawable.treehole_dislike_canclick);
							likeCountView.setText((++likeCount) + "");
							post.setLikeNum(likeCount);
							likeStore.setPostLikeState(post.getPostId(), -1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		private void undoLike() {
			// likePost is called with 0 to lower the count and 1 to raise it. The view changes
			// only if the request was accepted. If a view update throws, the request stays sent
			// and the count may be only partly updated.
			if (likeStore.likePost(post.getPostId(), 0, new PostUnlikeCallback(this), new PostUnlikeErrorHandler(this))) {
				try {
					likeIcon.setImageResource(LikeIcons.getLikeEnabledIcon());
					likeCountView.setText((--likeCount) + "");
					post.setLikeNum(likeCount);
					likeStore.setPostLikeState(post.getPostId(), -1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		private void like() {
			// Starting from a count of 10, this shows 11 and writes 11 into the post. Unlike
			// undoLike, it does not set the like state locally.
			if (likeStore.likePost(post.getPostId(), 1, new PostLikeCallback(this),
					new PostLikeErrorHandler(this))) {
				try {
					likeIcon.setImageResource(LikeIcons.getLikeDisabledIcon());
					likeIcon.startAnimation(animationProvider.getRiseAnimation());
					likeCountView.startAnimation(animationProvider.getBounceAnimation());
					likeCountView.setText((++likeCount) + "");
					post.setLikeNum(likeCount);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		private void showDislikeDisabled() {
			try {
				likeIcon.setImageResource(R.drawable.treehole_dislike_cantclick);
				likeIcon.startAnimation(animationProvider.getRiseAnimation());
				likeCountView.startAnimation(animationProvider.getJumpAnimation());
				likeCountView.setText((--likeCount) + "");
				post.setLikeNum(likeCount);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void openPost(Post post, int index) {
		switch (post.getPostType()) {
		case 0:
			// Type 0 and type 11 pass the row index to the comment screen, but type 2 does not.
			// Each comment screen opens only if setCurrentPost accepts the post, and request code
			// 0 makes onActivityResult redraw the list on return.
			Intent commentIntent = new Intent(activity, CommentActivity.class);
			commentIntent.putExtra("position", index);
			if (treeholeApi.setCurrentPost(post)) {// 点击评论
				startActivityForResult(commentIntent, 0);
			}
			break;
		case 1:
			Topic topic = new Topic(post.getTopicId(), post.getTopic());
			treeholeApi.setCurrentTopic(topic);
			Intent topicMsgActivity = new Intent(getActivity(), TopicMsgActivity.class);
			startActivityForResult(topicMsgActivity, 0);
			break;
		case 2:
			boolean set = treeholeApi.setCurrentPost(post);
			Intent commentIntent2 = new Intent(activity, CommentActivity.class);
			if (set) {// 点击评论
				startActivityForResult(commentIntent2, 0);
			}
			break;
		case 6:
			// This is started without a request code, so returning from it does not redraw the
			// list.
			startActivity(new Intent(activity, SinkPostsActivity.class));
			break;
		case 11:
			Intent commentActivity = new Intent(activity, CommentActivity.class);
			commentActivity.putExtra("position", index);
			Individuation individuation = post.getIndividuation();

			int nowIndex = individuation.getLiveParam().getIndex();
			int total = individuation.getLiveParam().getTotal();
			String firstId = individuation.getLiveParam().getFirstPostId();

			// In MODE_NEW, the index comes from the provider's position for the series' first
			// post, plus one, instead of from the post's live parameters.
			if (mode == 1) {
				nowIndex = treeholeApi.getIndex(firstId) + 1;
			}
			// Caps the index at the last installment: nowIndex 7 with total 5 gives 4.
			int indexMin = nowIndex > total - 1 ? total - 1 : nowIndex;

			commentActivity.putExtra("index", indexMin);

			Log.d("ListFragment", "GO TO LIVE POST INDEX " + indexMin);

			if (treeholeApi.setCurrentPost(post)) {// 点击评论
				startActivityForResult(commentActivity, 0);
			}
			break;

		default:
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			(view.findViewById(R.id.star_hint)).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// List positions run one ahead of indices in posts. Position 0 and any position past the
		// last post are ignored, and position 3, for example, opens posts.get(2).
		if ((position - 1) < 0 || (position - 1) >= posts.size())
			return;

		final Post post = posts.get(position - 1);
		// Unlike PostItemClickListener, this hides the star hint and still goes on to open the
		// post.
		if (post.getNew()) {
			return;
		}
		openPost(post, position - 1);

		if (posts.size() > 0) {
			Log.d("ListFragment", "item被点击了");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Any screen started with request code 0 causes a redraw on return, whatever the
			// result code, but the data is not reloaded.
			refreshList();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	public void refreshData() {
		this.onRefresh();
	}

	@Override
	public abstract void loadData(int page);

	@Override
	public void onDestroy() {
		Log.d("LISTFRAGMENT", "DESTORY " + this);
		super.onDestroy();
	}

	public void reloadList() {
		// Unlike refreshData, this also shows the list's refresh indicator before refreshing.
		listView.startRefresh();
		onRefresh();
	}

	protected void onItemUpdated(int position) {

	}

	public void updatePost(Post msg) {
		try {
			Iterator<Post> iterator = posts.iterator();
			while (iterator.hasNext()) {
				Post next = iterator.next();
				// Every post with a matching id is updated, so duplicates all receive the live
				// data. An exception, such as one from a null id, is logged and the redraw is
				// skipped.
				if (next.getPostId().equals(msg.getPostId())) {
					next.updateLiveParam(msg);
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("ListFragment", "wtf", e);
		}

	}
}
