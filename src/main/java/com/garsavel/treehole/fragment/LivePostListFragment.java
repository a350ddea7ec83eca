/*
 * Shows a live series of posts in an XListView and pages through it from one starting post.
 * onViewCreated looks up the services and then builds the list, whose first request fetches posts
 * for firstPostId and postId in the initial mode. Pull-to-refresh asks for posts before the first
 * held post and load-more for posts after the last. The mode tells PostListCallback whether to
 * prepend, append or do the first fill. Each row binds a post through SerialPostHolder and a
 * LikeClickListener, which sends like and dislike changes to the like repository and updates the
 * row at once.
 */
package com.garsavel.treehole.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavel.treehole.R;
import com.garsavel.treehole.account.AnimationSets;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.holder.BaseHolder;
import com.garsavel.treehole.holder.SerialPostHolder;
import com.garsavel.treehole.likeicon.LikeIcons;
import com.garsavel.treehole.widget.XListView;
import com.g.di.DiManager;
import com.treehole.share.ShareUtils;
import com.umeng.socialize.controller.UMSocialService;

import java.util.LinkedList;
import java.util.List;

public class LivePostListFragment extends BaseListFragment {

	PostAdapter adapter;
	Handler handler2;
	ColorDrawable dividerDrawable;
	String firstPostId, postId;
	int indexForLivePost;
	int position;
	/**
	 * Shared with PostListCallback, PostItemClickListener and the adapter: the callback adds to
	 * it, and the others read it by position.
	 */
	List<Post> posts = new LinkedList<Post>();

	/**
	 * These modes travel through loadPosts to fetchPostForward and PostListCallback, which
	 * prepends on 0, appends on 1, and fills and scrolls on -1.
	 */
	private final int modeInitial = -1;
	private final int modeLoadMore = 1;
	private final int modeRefresh = 0;

	MessageProvider liveRepository;
	LikeRepository likeRepository;
	AnimationSets animations;
	BackgroundProvider shareAnimations;
	DiManager serviceLocator;
	SyncProvider boardRepository;
	UMSocialService shareService;
	/**
	 * Set once the scroll listener is added, so a later setupList on a recreated view does not add
	 * it a second time.
	 */
	boolean listenerAttached;

	/**
	 * onCreate reads these four arguments back, so the fragment should be created through this
	 * method.
	 */
	public static LivePostListFragment newInstance(String firstPostId,
			String postId, int indexForLivePost, int postion) {
		LivePostListFragment instance = new LivePostListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("firstPostId", firstPostId);
		bundle.putString("postId", postId);
		bundle.putInt("indexForLivePost", indexForLivePost);
		bundle.putInt("position", postion);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		this.firstPostId = bundle.getString("firstPostId");
		this.postId = bundle.getString("postId");
		this.indexForLivePost = bundle.getInt("indexForLivePost");
		this.position = bundle.getInt("position");
	}

	/**
	 * Refresh uses the first held post's id as its anchor and load-more uses the last one's; both
	 * need firstPostId and at least one post.
	 */
	@Override
	public void loadData(int refreshMode) {
		// Pull to refresh: load the posts before the first one
		if (refreshMode == modeRefresh) {

			if (posts != null && posts.size() > 0) {
				if (posts.size() != 0) {
					// A first post at live index 0 ends the refresh without a request, matching
					// PostListCallback, which turns pull-refresh off in that case.
					if (posts.get(0).getIndividuation().getLiveParam()
							.getIndex() == 0) {
						finishLoading();
						return;
					}
				}
				// With no firstPostId a refresh only calls finishLoading.
				if (!TextUtils.isEmpty(firstPostId)) {
					if (posts.size() != 0) {
						postId = posts.get(0).getPostId();
					}
					loadPosts(postId, modeRefresh);
				} else {
					finishLoading();
				}
			} else {
				finishLoading();
			}

			// Load more: load the posts after the last one
		} else {
			if (!TextUtils.isEmpty(firstPostId) && posts != null
					&& posts.size() > 0) {
				// The anchor becomes the last held post: with five posts, it is the id of
				// posts.get(4).
				postId = posts.get(posts.size() - 1).getPostId();
				loadPosts(postId, modeLoadMore);
			}
		}
	}

	/**
	 * Must run before setupList, whose initial request goes through liveRepository.
	 */
	public void initServices() {
		serviceLocator = DiManager.get();
		this.liveRepository = serviceLocator.get(MessageProvider.class);
		this.likeRepository = serviceLocator.get(LikeRepository.class);
		this.animations = serviceLocator.get(AnimationSets.class);
		this.shareAnimations = serviceLocator.get(BackgroundProvider.class);
		this.boardRepository = serviceLocator.get(SyncProvider.class);
	}

	public void setupList() {
		adapter = new PostAdapter();
		dividerDrawable = new ColorDrawable(getResources().getColor(
				R.color.shit_grey));
		listView.setDivider(dividerDrawable);
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);

		if (!this.listenerAttached) {
			this.listView.addOnXScrollListener(scrollListener);
			this.listenerAttached = true;
		}

		listView.setOnItemClickListener(new PostItemClickListener(this));

		// The first load uses the postId from the arguments, in the initial mode.
		loadPosts(postId, modeInitial);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Services come first, because setupList's initial loadPosts calls liveRepository.
		initServices();
		setupList();
	}

	/**
	 * PostListCallback gets the same mode, so it knows where to put the returned posts;
	 * PostDetailEmptyCallback is passed as the second listener.
	 */
	private void loadPosts(String postId, int mode) {
		liveRepository.fetchPostForward(this.firstPostId, postId, mode,
				new PostListCallback(this, mode), new PostDetailEmptyCallback(this));
	}

	XListView.OnXScrollListener scrollListener = new XListView.OnXScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onViewAttached(View view) {
		}
	};

	/**
	 * Builds the share service from the first post: the link carries its id, and both texts come
	 * from its content. posts must hold at least one post.
	 */
	final void shareLive() {
		shareService = ShareUtils.createShareService(getActivity(),
				"http://liveshare.example/wx/#/live/" + posts.get(0).getPostId(),
				boardRepository.getLpText(posts.get(0).getContentObject()
						.getText()), posts.get(0).getContentObject().getText());
	}

	/**
	 * Linear search for the first post whose live index matches. It returns that post's place in
	 * posts, or -1 when none matches or posts is null.
	 */
	final int findPositionByIndex(int index) {
		if (posts != null) {
			for (int i = 0; i < posts.size(); i++) {
				if (posts.get(i).getIndividuation().getLiveParam().getIndex() == index)
					return i;
			}
		}
		return -1;
	}

	/**
	 * Rows come straight from posts, and getItem and getItemId give no data, so click handling
	 * indexes posts itself.
	 */
	class PostAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Post post = posts.get(position);
			SerialPostHolder holder;
			// A recycled row keeps its holder only when the holder's post type equals this post's;
			// otherwise a new SerialPostHolder is made.
			if (convertView != null
					&& convertView.getTag() != null
					&& ((BaseHolder) convertView.getTag()).getPostType2() == post
							.getPostType()) {
				holder = (SerialPostHolder) convertView.getTag();
			} else {
				holder = new SerialPostHolder(getActivity());
			}
			holder.setPosition(position);
			holder.setData(post);

			final TextView countView = holder.likeNumView;
			final ImageView likeView = holder.likeIcon;

			// A new listener on each bind ties the button to this row's post, because a recycled
			// row's old listener would act on the post it showed before.
			holder.likeButton.setOnClickListener(new LikeClickListener(post,
					likeView, countView));
			return holder.getView();
		}

	}

	/**
	 * Handles like and dislike taps for one post. It keeps its own count, copied from the post at
	 * bind time, and changes the row only when likePost returns true.
	 */
	public class LikeClickListener implements View.OnClickListener {
		final LivePostListFragment fragment = LivePostListFragment.this;
		Post post;
		int likeCount;
		ImageView likeView;
		TextView countView;

		public LikeClickListener(Post post, ImageView likeView,
				TextView countView) {
			this.post = post;
			this.countView = countView;
			this.likeView = likeView;
			this.likeCount = post.getLikeNum();
		}

		@Override
		public void onClick(View v) {
			// Posts flagged as new ignore taps.
			if (this.post.getNew()) {
				
				return;
			}
			if (v.getId() == R.id.like_btn) {
				int state = likeRepository.getPostLikeState(post.getPostId());
				// Like button: state -1 sends 1 and raises the count, for example from 12 to 13.
				// State 1 sends 0, lowers the count and stores state -1.
				if (state == -1) {
					// Like a post
					boolean res = likeRepository.likePost(post.getPostId(), 1,
							new PostLikeIncrementListener(this),
							new PostLikeErrorListener(this));
					if (res) {
						// A failure in the visual update is printed and swallowed; the request
						// that was already sent stands.
						try {
							likeView.setImageResource(LikeIcons.getLikeDisabledIcon());
							likeView.startAnimation(animations.getRiseAnimation());
							countView.startAnimation(animations.getBounceAnimation());
							countView.setText((++likeCount) + "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (state == 1) {
					boolean res = likeRepository.likePost(post.getPostId(), 0,
							new PostLikeDecrementListener(this),
							new PostUnlikeErrorListener(this));
					if (res) {
						try {
							likeView.setImageResource(R.drawable.liveserail_like_icon);
							countView.setText((--likeCount) + "");
							likeRepository.setPostLikeState(post.getPostId(), -1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else if (v.getId() == R.id.dislike_btn) {
				int state = likeRepository.getPostLikeState(post.getPostId());
				// Dislike button: state -1 sends 0 and stores state 0, and state 0 sends 1 and
				// stores state -1. The icon and count stay as they are.
				if (state == -1) {
					// Dislike a post
					boolean res = likeRepository.likePost(post.getPostId(), 0,
							new PostLikeCancelListener(this),
							new PostLikeFailureListener(this));
					if (res) {
						try {
							likeRepository.setPostLikeState(post.getPostId(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (state == 0) {
					boolean res = likeRepository.likePost(post.getPostId(), 1,
							new PostLikeGainListener(this),
							new PostUnlikeFailureListener(this));
					if (res) {
						try {
							likeRepository.setPostLikeState(post.getPostId(), -1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}

	}

	/**
	 * Null until shareLive has run after a load.
	 */
	public UMSocialService getShareService() {
		return shareService;
	}
}
