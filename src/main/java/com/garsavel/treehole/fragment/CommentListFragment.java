/*
 * Shows one post with its comment list and sends like, dislike and reply actions from that screen.
 * onCreateView gets the services and takes the post from the host CommentActivity. It then reads
 * the saved arguments, and loadPost picks the post to show: a loading placeholder or a cached page
 * for live posts (type 11), or the post itself. bindCurrentPost builds the header, footer and
 * adapter around that post, and comments are requested once through ensureLoaded. The adapter
 * draws hot comments before normal ones. The vote listeners share voteLimit and votedCount through
 * canVote to cap how many options a vote post (type 2) can take.
 */
package com.garsavel.treehole.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.common.util.log.core.ErrorLogger;
import com.g.di.DiManager;
import com.garsavel.treehole.CommentActivity;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.AnimationSets;
import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.LivePostParam;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;
import com.garsavel.treehole.holder.BaseHolder;
import com.garsavel.treehole.holder.CommentHeaderHolder;
import com.garsavel.treehole.holder.CommentHolder;
import com.garsavel.treehole.holder.CommentItemHolder;
import com.garsavel.treehole.holder.HotCommentHolder;
import com.garsavel.treehole.holder.HotCommentHolder2;
import com.garsavel.treehole.holder.PostHeaderHolder;
import com.garsavel.treehole.holder.VoteFloorCommentHolder;
import com.garsavel.treehole.holder.VoteFloorReplyHolder;
import com.garsavel.treehole.holder.VotePostHolder;
import com.garsavel.treehole.likeicon.LikeIcons;
import com.garsavel.treehole.widget.WhisperEditText;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 评论列表界面，显示帖子详细信息。
 */
public class CommentListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String LOG_TAG = CommentListFragment.class.getSimpleName();
  /**
   * Argument keys written by newInstance and read back in onCreateView, so mode, clickable and
   * index survive when the system rebuilds the fragment through the empty constructor.
   */
  private static final String ARG_INDEX = "l";


public  static final String ARG_MODE = "p";
	public  static final String ARG_CLICKABLE = "a";
	/**
	 * Set in onAttach and set again in loadPost; the cast means the host must be a
	 * CommentActivity.
	 */
	CommentActivity activity;           //帖子界面Activity上下文
	Gson jsonParser;              //JSON解析器
	DiManager serviceRegistry;          //依赖注入服务
	CommentAdapter adapter;             //列表适配器
	MessageProvider postService;        //直播帖加载服务
	CommentRepository commentService;            //评论加载服务
	LikeRepository voteService;                  //点赞操作服务
	AccountManager userService;                 //用户操作服务
	AnimationSets animationFactory;     //点赞动画

	ListView listView;                  //列表视图
	TextView likeCountText;             //点赞数显示区域
	View footerView;                    //列表脚部
	BaseHolder headerHolder;            //列表头Holder
	View headerView;                    //列表头
	View dislikeButton;                 //点踩按钮
	ImageView dislikeIcon;              //点踩图标
	View titleView;                     //标题显示区域
	View whisperLayout;                 //悄悄话布局
	TextView whisperText;               //悄悄话数目提示
	View noCommentLayout;               //无评论布局
	View controlLayout;
  /**
   * 0 means no limit in canVote; for type 2 posts updateForPostKind replaces it with the post's
   * vote type.
   */
  int voteLimit = 0;                  //投票选择次数限制
  boolean clickable = true;           //是否可点击
	/**
	 * Overwritten in onCreateView by the activity's getPost2 result, so the constructor value only
	 * lasts until the view is created.
	 */
	Post post = null;
  /**
   * Non-null only for type 11 posts, holding either the loading placeholder or the cached live
   * page; bindCurrentPost prefers it over post.
   */
  Post livePost = null; //直播帖


	/**
	 * The adapter shows hotComments first and comments after them, and onItemClick uses the same
	 * order.
	 */
	List<Comment> comments = new LinkedList<>();   //最新评论列表
	List<Comment> hotComments = new LinkedList<>();//热门评论列表
  /**
   * Stays -1 until setIndex is called; loadPost uses it as the live page number and the cache key.
   */
  int index = -1; //是第几个直播帖子
  Post currentPost = null; //当前显示的帖子

  /**
   * Delay in milliseconds before scrollToComment's task runs on the list.
   */
  private long scrollDelay = 500;     //滚动延迟
	/**
	 * Passed to loadComments; updateForPostKind sets it to MODE_LIST for type 2 and MODE_VOTE for
	 * type 12.
	 */
	int postKind = CommentRepository.MODE_DEFAULT;          //模式
  /**
   * Rebuilt in refreshCommentList, raised by canVote and lowered by a withdrawn like in
   * CommentVoteListener.
   */
  int votedCount = 0;                 //记录显示界面上的投票帖已投票次数

	/**
	 * Marks that the comment request has been sent, not that data has arrived.
	 */
	boolean commentsLoaded = false;

  /**
   * Set in onDestroy and read through isDestroyed by code that keeps a reference to this fragment.
   */
  private boolean destroyed = false;

	/** 空构造器，供框架调用 */
	public CommentListFragment() {
	}

  /**
   * 构造器
   * @param post 帖子
   * @param mode 来源类型
   * @param clickable 是否可以点击
   */
  @SuppressLint("ValidFragment")
  public CommentListFragment(Post post, int mode, boolean clickable) {

    // These fields are lost if the system recreates the fragment with the empty constructor, so
    // newInstance also copies mode and clickable into the arguments.
    this.post = post;
		this.sourceType = mode;
		this.clickable = clickable;
	}

  @Override
  public void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity) {
    // Cast before super so the typed activity reference is ready; a host that is not a
    // CommentActivity throws here.
    this.activity = (CommentActivity) activity;
    super.onAttach(activity);
  }

	/**
	 * Passed to the header holder through setPosition.
	 */
	int sourceType;                     //来源类型

  /**
   * 创建帖子详细界面，参数同时保存到Arguments中。
   * @param post 要展示的帖子
   * @param sourceType 来源类型
   * @param clickable 是否可以点击
   * @param index 第几个直播帖子
   * @return 帖子详细界面对象
   */
  public static CommentListFragment newInstance(Post post, int sourceType,
												boolean clickable, int index) {
		// The Bundle repeats the constructor values; onCreateView reads each key and falls back to
		// the current field when the key is missing.
		CommentListFragment f = new CommentListFragment(post, sourceType, clickable);
    // The constructor takes no index, so it is set here and also written under ARG_INDEX.
    f.setIndex(index);
		Bundle args = new Bundle();
		args.putInt(ARG_MODE, sourceType);
		args.putBoolean(ARG_CLICKABLE, clickable);
    args.putInt(ARG_INDEX,index);
		f.setArguments(args);
		return f;
	}

  /**
   * 初始化所需要访问的服务
   */
  private void initServices() {
		jsonParser = new Gson();
		serviceRegistry = DiManager.get();

		postService = serviceRegistry.get(MessageProvider.class);
		commentService = serviceRegistry.get(CommentRepository.class);
		voteService = serviceRegistry.get(LikeRepository.class);
		userService = serviceRegistry.get(AccountManager.class);
		animationFactory = serviceRegistry.get(AnimationSets.class);
	}

  /**
   * Fragment创建时回调。
   * 创建界面需要用的各种对象、成员变量
   */
  @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Must run before loadPost, which uses postService and commentService.
		initServices();
		// The post always comes from the activity each time the view is built, replacing any post
		// given to the constructor.
		post = ((CommentActivity) getActivity()).getPost2();
		sourceType = getArguments().getInt(ARG_MODE, sourceType);
		clickable = getArguments().getBoolean(ARG_CLICKABLE, clickable);
    setIndex(getArguments().getInt(ARG_INDEX,index));
		View rootView = inflater.inflate(R.layout.comment_list_layout,
				container, false);
		// Header, footer and adapter are attached to rootView here, before it is returned.
		loadPost(rootView);
		return rootView;
	}

  public void setPost(Post post) {
    this.post = post;
  }

  /**
   * 该Fragment中可能要显示的post有：
   * 1. 用于加载直播帖子的fake post
   * 2. 缓存中的某个直播帖子
   * 3. 普通帖子
   */
  private void loadPost(View rootView) {

		activity = (CommentActivity) getActivity();
    // Any exception on the way, such as a null post or missing live parameters, is logged, and the
    // inflated view is still returned.
    try {
      // Type 11 is a live post; both of its branches request the live page for index.
      if(post.getPostType() == 11) { //如果是直播帖，先准备一个用于显示的livePost
				// No cached detail for this index yet, so a placeholder post is shown while the
				// page loads.
				if (activity.getLivePostDetail(index) == null) {
          //无缓存时显示加载中
          livePost = new Post("fake", "", "", 0, 0, "", 0, "");
          // The placeholder keeps type 11 and copies the real post's individuation, so later code
          // that reads the live parameters does not find them missing.
          livePost.setPostType(11);
          livePost.setIndividuation(post.getIndividuation());
          livePost.setContent(new PostContent("正在加载直播贴...", null, null, null));
          bindCurrentPost(rootView);
					// In this branch ensureLoaded is not called; only the live page request goes
					// out.
					loadLiveComments(rootView);
				} else {
        // The cached page is shown at once and its comments are fetched; the live page is still
        // requested again.
        livePost = activity.getLivePostDetail(index).getLivePost();
					ErrorLogger.debug(LOG_TAG, "用缓存先显示直播帖UI " + "index " + index + " 内容：" + post.getContentObject().getText());
          bindCurrentPost(rootView);
          ensureLoaded();
          loadLiveComments(rootView);
        }
      } else {
			// Normal posts bind straight away and fetch their comments once.
			ErrorLogger.debug(LOG_TAG, "不是直播帖UI " + "index " + index + " 内容：" + post.getContentObject().getText());
        bindCurrentPost(rootView);
        ensureLoaded();
      }
    } catch (Exception e) {
			ErrorLogger.error(LOG_TAG,"wtf",e);
    }
  }

  public void setIndex(int i) {
    index = i;
  }

  /** 按直播帖的第一个帖子Id和序号加载直播帖内容 */
  private void loadLiveComments(View rootView) {

    LivePostParam liveParam = post.getIndividuation().getLiveParam();

    // The live parameters come from post, not livePost, using its first post id with this
    // fragment's index; the result goes to the two listeners given this fragment.
    postService.fetchLivePage(liveParam.getFirstPostId(),index,new LivePostDetailListener(this),
        new LivePostFailListener(this));
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

  }

	/**
	 * Needs controlLayout, which exists only after bindCurrentPost has run.
	 */
	public void setControlVisible(boolean isVisible) {
		if(isVisible)
			controlLayout.setVisibility(View.VISIBLE);
		else
			controlLayout.setVisibility(View.GONE);
	}

  public Post getCurrentPost() {
    // Before binding, currentPost is null, so callers get the original post.
    return currentPost == null ? post : currentPost;
  }

  public void bindCurrentPost(View view) {

    // A live post, placeholder or cached, takes priority over the base post.
    currentPost = livePost != null ? livePost : post;

    if(currentPost != null) {

      //显示当前对象用于展示的帖子信息
      try {
        ErrorLogger.debug(LOG_TAG, "直播帖UI  index " + index + " 内容：" + currentPost.getContentObject().getText());
      } catch(Exception e) {
        //仅用于日志，忽略
      }

      //布局
			controlLayout = view.findViewById(R.id.control_layout);
			// Clicks on the control layout go to onClick, which hides it and cancels the reply.
			controlLayout.setOnClickListener(this);
      // Must run before setupHeader and fetchComments, since both depend on postKind and
      // voteLimit.
      updateForPostKind();                        //通过postType调整Mode

      //评论列表
      listView = (ListView) view.findViewById(R.id.treehole_comments);
      // The header and footer are added before setupList sets the adapter, as older ListView
      // versions require; passing false keeps their clicks from reaching onItemClick.
      setupHeader();                            //设置列表头
      listView.addHeaderView(headerView, null, false);
      setupFooter();                            //设置列表尾
      listView.addFooterView(footerView, null, false);
      setupList();

		}
	}

  private void onPrepare() {

  }

  /** 根据帖子类型改变显示方式 */
	private void updateForPostKind() {

    if(currentPost.getPostType() == 2) {       //投票帖
			((CommentActivity) getActivity()).hideBottomBar();
			// Type 2 also hides the activity's bottom bar; a post of any other type keeps
			// MODE_DEFAULT unless it is type 12.
			postKind = CommentRepository.MODE_LIST;

      voteLimit = currentPost.getVoteType();   //获取该帖子的最大投票数

    } else if(currentPost.getPostType() == 12) {
			postKind = CommentRepository.MODE_VOTE;

		}
	}

  /** 刷新列表头的帖子 */
	public void refreshHeader() {
		ErrorLogger.debug(LOG_TAG, "REFRESH HEADER POST FOR COMMENT LIST FRAGMENT");
		if(headerHolder != null) {
      // Rebinds the holder to currentPost, which updateLivePost may have replaced.
      headerHolder.setData(currentPost);

			// Only a CommentHeaderHolder passes this cast; other header types throw a
			// ClassCastException, which is printed, and only the refresh below runs. This listener
			// is attached whatever clickable is.
			try {
          //重新设置赞的事件监听
				((CommentHeaderHolder) headerHolder).likeButton.setOnClickListener(new PostVoteListener(currentPost,
						((CommentHeaderHolder) headerHolder).likeNumText,
						((CommentHeaderHolder) headerHolder).likeIcon));
			} catch (Exception e) {
				e.printStackTrace();
			}

		  headerHolder.refresh();
		}
	}

  /**
   * 更新直播帖。
   * 已有直播信息且总数不少于2时只更新总数，否则替换当前帖子。
   */
  public void updateLivePost(Post livePost) {
    // Example: a current total of 1 means the whole post is replaced by livePost; a current total
    // of 5 with an incoming total of 7 only sets the total to 7.
    if(currentPost.getIndividuation() == null || currentPost.getIndividuation().getLiveParam() == null || currentPost.getIndividuation().getLiveParam().getTotal() < 2)
      currentPost = livePost;
    else {
      //只更新总数
      currentPost.getIndividuation().getLiveParam().setTotal(livePost.getIndividuation().getLiveParam().getTotal());
    }
    refreshHeader();
  }
	private void setupList() {
		// The adapter reads this fragment's comments and hotComments lists directly.
		adapter = new CommentAdapter(getActivity());
		listView.setOnItemClickListener(this);
		// Scroll events go to the activity, which also gets the list itself below.
		listView.setOnScrollListener((CommentActivity) getActivity());
		listView.setAdapter(adapter);
		activity.setListView(listView);
	}

  /** 初始化列表Footer */
	private void setupFooter() {
		// Inflated without a parent because addFooterView attaches it to the list.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.treehole_comment_list_footer, null);

		whisperLayout = footerView.findViewById(R.id.rl_whisper_number);
		whisperLayout.setOnClickListener(new WhisperNumberClickListener(this));

		whisperText = (TextView) footerView.findViewById(R.id.tv_whisper_number);
		// Shown or hidden by refreshCommentList and hidden by addComment.
		noCommentLayout = footerView.findViewById(R.id.no_comment_layout);

	}

  /** 初始化列表Header */
	private void setupHeader() {
    // topicType 0 and 1 choose separate holder families; with any other value headerView stays
    // null and the title listener is skipped.
    if(LikeIcons.topicType == 0) {
			if(currentPost.getPostType() == 12) {
        headerHolder = new VotePostHolder(getActivity(), clickable);
				headerHolder.setPosition(sourceType);
				headerHolder.setData(currentPost);
				headerView = headerHolder.getView();
			} else {
        headerHolder = new CommentHeaderHolder(getActivity(), clickable);
				headerHolder.setPosition(sourceType);
				headerHolder.setData(currentPost);
				headerView = headerHolder.getView();
				// Only the CommentHeaderHolder and PostHeaderHolder headers are registered as the
				// activity's share view.
				activity.setShareView(headerView);
			}
		} else if (LikeIcons.topicType == 1) {
      headerHolder = new PostHeaderHolder(getActivity());
			headerHolder.setData(currentPost);
			headerView = headerHolder.getView();
      activity.setShareView(headerView);
      ((PostHeaderHolder)headerHolder).shareButton.setOnClickListener((CommentActivity) getActivity());
      // Like and dislike handlers are attached only when the screen is clickable.
      if(clickable)
			((PostHeaderHolder)headerHolder).likeButton.setOnClickListener(new PostVoteListener(currentPost,
					((PostHeaderHolder)headerHolder).likeNumView,
					((PostHeaderHolder)headerHolder).likeIcon));

			// The dislike listener is built from these lookups, but PostVoteListener finds the
			// icon and count again in headerView when it is clicked.
			likeCountText = (TextView) headerView.findViewById(R.id.like_num_tv);
			dislikeButton = headerView.findViewById(R.id.dislike_btn);
			dislikeIcon = (ImageView) headerView.findViewById(R.id.dislike_iv);
      if(clickable)
			dislikeButton.setOnClickListener(new PostVoteListener(currentPost, likeCountText, dislikeIcon));
		}
		if (headerView != null) {
			titleView = headerView.findViewById(R.id.title);
			titleView.setOnClickListener(new TopicClickListener(this));
		}
	}

	@Override
	public void onClick(View view) {
		// Only the control layout is handled; other views registered with this listener do
		// nothing.
		switch(view.getId()) {
			case R.id.control_layout:
			setControlVisible(false);
				ErrorLogger.debug("我被点击了","cancelReply");
				((CommentActivity) getActivity()).cancelReply();
				break;
			default:
				break;
		}

	}

  /** 新增一条评论 */
	public void addComment(Comment comment) {
		// Hides the empty message and moves focus to the list so the new row is shown.
		noCommentLayout.setVisibility(View.GONE);
		listView.requestFocus();
		listView.requestFocusFromTouch();

		// The new comment goes to the end of the normal list, after any hot comments; names and
		// votedCount are not recalculated here.
		comments.add(comment);

		adapter.notifyDataSetChanged();
	}


  /**
   * 延迟滚动，延迟500ms
   */
  public void scrollToComment(int mode, int position) {
    // The task runs on the list's UI thread scrollDelay (500) ms after this call.
    listView.postDelayed(new ScrollToPositionTask(this, mode, position), scrollDelay);
	}

  /** 只加载一次评论 */
  public void ensureLoaded() {
	  if (!commentsLoaded) {
			fetchComments();
		  // Set right after the asynchronous request is sent, so later calls do not send it again
		  // even if it fails.
		  commentsLoaded = true;
		}
	}

	void removeNullComments(List<Comment> array) {
		int i = 0;
		// i moves on only when an element is kept, because removal shifts later elements left; for
		// example [a, null, null, b] keeps i at 1 twice and ends as [a, b].
		while (i < array.size()) {
			if (array.get(i) == null) {
				array.remove(i);
				continue;
			}
			i++;
		}
	}

  /** 使同一用户在评论中的昵称一致 */
	private void fillUserNames(List<Comment> comments, Post post) {
		// The first name seen for an id wins, and the post author is added first. Example: author
		// u1 "Host"; a comment by u1 signed "X" becomes "Host"; u2 first as "A" and later as "B"
		// is shown as "A" both times.
		Map<String, String> nameMap = new HashMap<String, String>();

		if (!TextUtils.isEmpty(post.getUserId())) {
			nameMap.put(post.getUserId(), post.getUserName());
		}

		for (Comment comment : comments) {
			if (nameMap.containsKey(comment.getUserId())) {
				comment.setUserName(nameMap.get(comment.getUserId()));
			} else if (!TextUtils.isEmpty(comment.getUserId())) {
				nameMap.put(comment.getUserId(), comment.getUserName());
			}

			// Reply targets share the same map, so a reply-to name matches that user's name as an
			// author.
			if (nameMap.containsKey(comment.getReplyToId())) {
				comment.setReplyToName(nameMap.get(comment.getReplyToId()));
			} else if (!TextUtils.isEmpty(comment.getReplyToId())) {
				nameMap.put(comment.getReplyToId(), comment.getReplyToName());
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

  /** 异步加载评论 */
	private void fetchComments() {

		// Uses currentPost, so a live post loads the comments of its shown page with the mode
		// chosen by updateForPostKind.
		commentService.loadComments(postKind, currentPost.getPostId(),
        new CommentLoadListener(this), new CommentLoadErrorListener(this));
	}

  /** 刷新评论列表 */
	public void refreshCommentList() {

		// Nulls are removed first so that the name filling and the counting below can read each
		// comment.
		removeNullComments(comments);
		fillUserNames(comments, currentPost);
		// When there are comments but no whispers, neither layout is changed here.
		if (comments.size() == 0) {
			noCommentLayout.setVisibility(View.VISIBLE);
			whisperLayout.setVisibility(View.GONE);
		} else if (commentService.getViewModel().whisperCommentCount > 0) { //view model 放了一些统计数值
			// A user count of 0 is shown as 1; for example 0 users and 3 whispers give
			// "洞主和1个洞友共发送了3条悄悄话".
			int userCount = commentService.getViewModel().getWhisperUserCount();
			String hint = "洞主和" + ((userCount == 0) ? 1 : userCount) + "个洞友共发送了"
					+ commentService.getViewModel().whisperCommentCount + "条悄悄话";
			noCommentLayout.setVisibility(View.GONE);
			whisperText.setText(hint);
			whisperLayout.setVisibility(View.VISIBLE);
		}

		// Recounted from the repository: any state other than -1, liked (1) or disliked (0),
		// counts, and only normal comments are checked.
		votedCount = 0;
    //统计已投票的评论数
		for (int i = 0; i < comments.size(); i++) {
			// State -1 means no vote is recorded for this comment.
			if (voteService.getCommentLikeState(comments.get(i).getCommentId()) != -1) {
				votedCount++;
			}
		}
	}

  /** 列表项点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

    try {
      //要区分热评和普通评论，获取正确的评论数据

      Comment comment = null;
      int i = 0;
      // Row 0 is the list header, hot comments fill rows 1..h and normal ones follow. With h = 2,
      // position 2 gives hotComments.get(1) and position 3 gives comments.get(0).
      if(position > hotComments.size()) {
        i = position - hotComments.size() - 1;
        comment = comments.get(i);
      } else {
        i = position - 1;
        comment = hotComments.get(i);
      }

      if(i >= 0 || i < comments.size()) {
        if(comment != null) {
          String user_name = comment.getUserName();
          String user_id = comment.getUserId();

          //点击自己的评论不处理
          if(!serviceRegistry.get(AccountManager.class).getUserId().equals(user_id)) {
          // A click on your own comment does nothing. Otherwise a whisper picks MODE_WHISPER; a
          // comment by the post author, or any comment when you are the author, picks MODE_HOST;
          // every other case picks MODE_NORMAL. The author checks use post, not currentPost.
          if(comment.getWhisper() == 1)   { //悄悄话单独处理
            ((CommentActivity) getActivity()).scrollToComment(WhisperEditText.MODE_WHISPER);
          } else if(user_name.equals(post.getUserName()) &&
            user_id.equals(post.getUserId()))  //回复楼主
          {
              ((CommentActivity) getActivity()).scrollToComment(WhisperEditText.MODE_HOST);
          } else if(userService.getUserId().equals(post.getUserId())) { //自己是楼主
            ((CommentActivity) getActivity()).scrollToComment(WhisperEditText.MODE_HOST);
          } else {
            ((CommentActivity) getActivity()).scrollToComment(WhisperEditText.MODE_NORMAL);
          }

          ((CommentActivity) getActivity()).scrollToCommentById(comment);
        }
      }
    }

    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 评论的Android Adapter
   */
	class CommentAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public CommentAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// Every row comes from one of the two lists, so the count is their sum.
			if (comments == null || hotComments == null)
				return 0;
			else
				return comments.size() + hotComments.size();
		}

		@Override
		public Object getItem(int position) {
			// Maps a row to a normal-comment index by subtracting the hot count; with 2 hot
			// comments, position 2 returns comments.get(0).
			return comments.get(position - hotComments.size());
		}

		@Override
		public long getItemId(int position) {
			return position - hotComments.size();
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView,
							final ViewGroup parent) {

			// Index into comments for normal rows; it is negative for hot rows, which never use
			// it.
			int i = position - hotComments.size();
      Comment comment;
      BaseHolder<Comment> holder = null;
				// A hot row always builds a new holder and is never rebuilt from convertView.
				if (hotComments.size() > 0 && position < hotComments.size()) {
					ErrorLogger.debug(LOG_TAG, "hotComments exists");
					comment = hotComments.get(position);
          if(LikeIcons.topicType == 0) {
            if(currentPost.getPostType() == 12) {
              holder = new VoteFloorReplyHolder(getActivity());
            } else {
							holder = new HotCommentHolder(getActivity());
            }
            ((HotCommentHolder) holder).setPostAndPosition(currentPost, position);
              holder.setData(comment);
              ((HotCommentHolder) holder).likeButton.setOnClickListener(
                new CommentVoteListener(comment,
                  ((HotCommentHolder) holder).likeNumText,
                  ((HotCommentHolder) holder).likeIcon));
              holder.getView().setTag("isHotHolder"); //标记为热评视图，不作为普通评论复用
							return holder.getView();
					  } else {
              holder = new HotCommentHolder2(getActivity());
            ((HotCommentHolder2)holder).setPostAndIndex(currentPost, position);
              holder.setData(comment);
              if(clickable)
              ((HotCommentHolder2)holder).likeButton.setOnClickListener(
                new CommentVoteListener(comment,
                  ((HotCommentHolder2) holder).likeNumView,
                  ((HotCommentHolder2) holder).likeIcon));
              // Reassigns the fragment-wide dislikeButton field to this row's button.
              dislikeButton = holder.getView().findViewById(R.id.dislike_btn);
							if(currentPost.getPostType() == 2) { //投票帖的踩失效
								dislikeButton.setEnabled(false);
              } else {
                if(clickable)
								dislikeButton.setOnClickListener(new CommentVoteListener(comment,
										((HotCommentHolder2) holder).likeNumView, ((HotCommentHolder2) holder).dislikeIcon));
							}

              holder.getView().setTag("isHotHolder"); //标记为热评视图，不作为普通评论复用
              return holder.getView();
          }
				} else {
					// Holder rule: build a new one when there is no convertView or it is tagged as
					// a hot row; otherwise the reused view's tag is read back as its holder.
					comment = comments.get(i);
          try {
						if (convertView == null) {
              if(LikeIcons.topicType == 0) {
                if(currentPost.getPostType() == 12) {
                  holder = new VoteFloorCommentHolder(getActivity());
                } else {
                  holder = new CommentItemHolder(getActivity());
                }
              }
              if(LikeIcons.topicType == 1)
                holder = new CommentHolder(getActivity());
          } else {
              // A reused view from a hot row is tagged with a string, not a holder, so it is
              // replaced with a new normal holder.
              if(convertView.getTag().equals("isHotHolder")) {
                if(LikeIcons.topicType == 0){
                  if(currentPost.getPostType() == 12) {
                    holder = new VoteFloorCommentHolder(getActivity());
                  } else {
                    holder = new CommentItemHolder(getActivity());
                  }
                }
                if(LikeIcons.topicType == 1)
                  holder = new CommentHolder(getActivity());
            } else {
              holder = (BaseHolder<Comment>) convertView.getTag();
            }
          }
          } catch(Exception e) {
            e.printStackTrace();
            // If choosing a holder throws, the tag of convertView is used as it stands.
            holder = (BaseHolder<Comment>) convertView.getTag();
          }

          if (comment == null) {
            return null;
          } else {
          new LikeIcons();
          if(LikeIcons.topicType == 0) {
            //楼层号不计入悄悄话
            int floor = i + 1;
            // Floors skip whispers: for [normal, whisper, normal], row i = 2 gets floor 3 - 1 = 2.
            for(int j = 0; j < i; j ++) {
              if(comments.get(j).getWhisper() == 1)
                floor -= 1;
            }

						((CommentItemHolder) holder).setPostAndFloor(currentPost, i, floor);
            // Each bind makes a new CommentVoteListener, so its local count starts again from the
            // comment's likes.
            holder.setData(comment);
            if(clickable)
              ((CommentItemHolder)holder).likeButton.setOnClickListener(new CommentVoteListener(comment,
              ((CommentItemHolder) holder).likeNumText,
              ((CommentItemHolder) holder).likeIcon));

            } else if(LikeIcons.topicType == 1) {
            ((CommentHolder)holder).setPostAndIndex(currentPost, i);
            holder.setData(comment);
            if(clickable)
            ((CommentHolder)holder).likeButton.setOnClickListener(new CommentVoteListener(comment,
                ((CommentHolder) holder).likeNumView,
                ((CommentHolder) holder).likeIcon));
            // The dislike handler and disabling follow the same rule as for hot rows under
            // topicType 1.
            dislikeButton = holder.getView().findViewById(R.id.dislike_btn);
						if(currentPost.getPostType() == 2) { //投票帖的踩失效
							dislikeButton.setEnabled(false);
            } else {
              if(clickable)
							dislikeButton.setOnClickListener(new CommentVoteListener(comment,
                  ((CommentHolder) holder).likeNumView, ((CommentHolder) holder).dislikeIcon));
						}
          }
          return holder.getView();
          }
        }
		}
	}

  /** 通知适配器刷新 */
  public void notifyAdapter() {
    // adapter is null until setupList has run.
    if(adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /** 回复投票的回调类 */
	public class CommentVoteListener implements View.OnClickListener {
		final CommentListFragment fragment = CommentListFragment.this;
		Comment comment;
		TextView likeText;
		ImageView likeIcon;
		/**
		 * A local copy of the count that each click changes; it does not update the comment's own
		 * likes.
		 */
		int likeCount;

		public CommentVoteListener(Comment comment, TextView likeText,
								   ImageView likeIcon) {
			this.comment = comment;
			this.likeText = likeText;
			this.likeIcon = likeIcon;
			this.likeCount = comment.getLikes();
		}

		@Override
		public void onClick(View view) {

			// The vote limit is checked against the fragment's post, not the listener's comment; a
			// liked option can always be withdrawn. canVote() raises votedCount only when voteLimit
			// is positive.
			if (post.getPostType() == 2 && !(view.getId() == R.id.like_btn
					&& voteService.getCommentLikeState(comment.getCommentId()) == 1) && !canVote()) {
				// Reached only when the fragment's post is type 2, the click is not withdrawing a
				// like, and canVote refused.
				Toast.makeText(getActivity(),

						"本次投票最多只能选" + voteLimit + "个选项", Toast.LENGTH_SHORT).show();
				return;
			}

      // Comments that are new or have no id are ignored; by this point any canVote call above has
      // already counted the click.
      if(comment.getNew()||
        comment.getCommentId() == null || comment.getCommentId().equals("")) return;
			if(view.getId() == R.id.like_btn) {
				// States used in these branches: -1 no vote, 1 liked, 0 disliked.
				int likeState = voteService.getCommentLikeState(comment.getCommentId());
				if(likeState == -1) {
					// The icon, count and stored state change only when likeComment returns true;
					// false leaves the row as it was.
					if(voteService.likeComment(comment.getCommentId(), 1,
            new LikeSuccessListener(this), new LikeErrorListener(this))) {
            try {
						likeIcon.setImageResource(LikeIcons.getLikeDisabledIcon());
						likeIcon.startAnimation(animationFactory.getRiseAnimation());
						likeText.startAnimation(animationFactory.getBounceAnimation());
						// Pre-increment shows the new value, for example 4 becomes 5.
						likeText.setText((++likeCount) + "");

						voteService.setCommentLikeState(comment.getCommentId(), 1);
            } catch(Exception e) {e.printStackTrace();}
					}
				} else if (likeState == 1) {
					if(voteService.likeComment(comment.getCommentId(), 0,
              new UnlikeSuccessListener(this), new UnlikeErrorListener(this))) {
            try {
						likeIcon.setImageResource(LikeIcons.getLikeEnabledIcon());
						likeText.setText((--likeCount) + "");

						voteService.setCommentLikeState(comment.getCommentId(), -1);
						// Withdrawing a like frees a slot for canVote, and the count never goes
						// below zero.
						if (votedCount > 0) votedCount--;
            } catch(Exception e) {e.printStackTrace();}
					}
				}

			} else if (view.getId() == R.id.dislike_btn) {
				// A dislike from state -1 sends 0, lowers the count and stores 0; clicking again
				// from 0 sends 1, raises the count and stores -1, so 5 goes to 4 and back to 5.
				int likeState = voteService.getCommentLikeState(comment.getCommentId());
				if (likeState == -1) {
					if(voteService.likeComment(comment.getCommentId(), 0,
              new CancelLikeSuccessListener(this), new CancelLikeErrorListener(this))) {
            try {
						likeIcon.setImageResource(R.drawable.treehole_dislike_cantclick);
						likeIcon.startAnimation(animationFactory.getRiseAnimation());
						likeText.startAnimation(animationFactory.getJumpAnimation());
						likeText.setText((--likeCount) + "");

						voteService.setCommentLikeState(comment.getCommentId(), 0);
            } catch(Exception e) {e.printStackTrace();}
					}
				} else if (likeState == 0) {
					if(voteService.likeComment(comment.getCommentId(), 1, new LikeAddCallback(this), new PostErrorCallback(this))) {
            try {
						likeIcon.setImageResource(R.drawable.treehole_dislike_canclick);
						likeText.setText((++likeCount) + "");

						voteService.setCommentLikeState(comment.getCommentId(), -1);
            } catch(Exception e) {e.printStackTrace();}
					}
				}
			}
		}
	}

  /**
   * 帖子点赞，不是回复
   */
	public class PostVoteListener implements View.OnClickListener {
		final CommentListFragment fragment = CommentListFragment.this;
		Post post;
		TextView likeText;
		ImageView likeIcon;
		int likeCount;

    public PostVoteListener(Post post, TextView likeText,
								ImageView likeIcon) {
			this.post = post;
			this.likeText = likeText;
			this.likeIcon = likeIcon;
			// Snapshot of the post's like count taken when the listener is built.
			this.likeCount = post.getLikeNum();
		}

		@Override
		public void onClick(View view) {

      // Posts marked new ignore all like and dislike clicks.
      if(post.getNew()) return;
			if(view.getId() == R.id.like_btn) {
				// Like from state -1 sends 1; from state 1 sends 0 and stores -1.
				int likeState = voteService.getPostLikeState(post.getPostId());
				if(likeState == -1) {
					if(voteService.likePost(post.getPostId(), 1,
							new PostLikeIncrementCallback(this), new ActivityErrorForwarder(this))) {
						try {
							likeIcon.setImageResource(LikeIcons.getLikeDisabledIcon());
							likeIcon.startAnimation(animationFactory.getRiseAnimation());

							likeText.startAnimation(animationFactory.getBounceAnimation());
							likeText.setText((++likeCount) + "");
						} catch(Exception e) {e.printStackTrace();}
					}
				} else if(likeState == 1) {
					if(voteService.likePost(post.getPostId(), 0,
							new PostUnlikeDecrementCallback(this), new PostUnlikeErrorCallback(this))) {
						try {
							likeIcon.setImageResource(LikeIcons.getLikeEnabledIcon());
							likeText.setText((--likeCount) + "");

							voteService.setPostLikeState(post.getPostId(), -1);
						} catch(Exception e) {e.printStackTrace();}
					}
				}

			} else if(view.getId() == R.id.dislike_btn) {
				int likeState = voteService.getPostLikeState(post.getPostId());
				if(likeState == -1) {
					if(voteService.likePost(post.getPostId(), 0,
							new PostDislikeDecrementCallback(this), new VoteErrorCallback(this))) {
						try {
							// The dislike branches look up the header's dislike icon and like
							// count again instead of using the constructor views.
							dislikeIcon = (ImageView) headerView.findViewById(R.id.dislike_iv);
							dislikeIcon.setImageResource(R.drawable.treehole_dislike_cantclick);
							dislikeIcon.startAnimation(animationFactory.getRiseAnimation());

							likeText = (TextView) headerView.findViewById(R.id.like_num_tv);
							likeText.startAnimation(animationFactory.getJumpAnimation());
							likeText.setText((--likeCount) + "");

							voteService.setPostLikeState(post.getPostId(), 0);
						} catch(Exception e) {e.printStackTrace();}
					}
				} else if(likeState == 0) {
					if(voteService.likePost(post.getPostId(), 1,
							new PostCancelDislikeIncrementCallback(this), new ActivityErrorForwarder(this))) {
						try {
							dislikeIcon = (ImageView) headerView.findViewById(R.id.dislike_iv);
							dislikeIcon.setImageResource(R.drawable.treehole_dislike_canclick);

							likeText = (TextView) headerView.findViewById(R.id.like_num_tv);
							likeText.setText((++likeCount) + "");

							voteService.setPostLikeState(post.getPostId(), -1);
						} catch(Exception e) {e.printStackTrace();}
					}
				}

			}
		}
	}

  /** 是否还能投票(会增长投票的次数) */
	synchronized boolean canVote() {
		// A limit of 0 always allows the vote and counts nothing.
		if (voteLimit == 0)
			return true;

		// Example: limit 2 and 1 vote counted returns true and counts 2; the next call returns
		// false. This method is synchronized on the fragment.
		if (votedCount < voteLimit) {
			votedCount++;
		} else {
			return false;
		}

		return true;
	}

  public boolean isDestroyed() {
    return this.destroyed;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Set after the framework's own teardown, and never cleared afterwards.
    this.destroyed = true;
  }
}
