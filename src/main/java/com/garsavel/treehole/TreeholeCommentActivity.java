/*
 * Shows one post with its comment list, and lets the user vote on the post and its comments, add a
 * comment, report the page and share it. onCreate pulls services from the DiManager locator, then
 * initViews reads the current message from MessageRepository, builds the share service, header,
 * list and input bar, and asks CommentApi for comments once. The `comments` list is shared by
 * CommentAdapter, onItemClick and the post button. The adapter binds fresh like and dislike
 * listeners to each row, and those listeners ask LikeStatusStore before voting and update the
 * shown count locally. Post type 2 switches the screen to vote mode: vote-type comment loading,
 * hidden input bar, report button and comment button, and a cap on selections enforced by
 * checkVoteLimit.
 */
package com.garsavel.treehole;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.g.di.DiManager;
import com.treehole.share.ShareUtils;
import com.garsavel.treehole.service.AnimationFactory;
import com.garsavel.treehole.service.CommentApi;
import com.garsavel.treehole.service.DataStore;
import com.garsavel.treehole.service.DialogUtil;
import com.garsavel.treehole.service.LikeStatusStore;
import com.garsavel.treehole.service.MessageRepository;
import com.garsavel.treehole.service.SessionManager;
import com.garsavel.treehole.service.ShareTextProvider;
import com.garsavel.treehole.service.UserStatsService;
import com.garsavel.treehole.service.UserStore;
import com.garsavel.treehole.entity.TreeholeComment;
import com.garsavel.treehole.entity.TreeholeContent;
import com.garsavel.treehole.entity.TreeholeMessage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the click listener for the back, report, post and share buttons, dispatched by view id
 * in onClick. It also serves as the item listener for comment rows in onItemClick.
 */
public class TreeholeCommentActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "TreeholeCommentActivity";

    private static final String REPORT_MESSAGE = "举报该页的纸飞机或者评论?";
    private static final String REPORT_LABEL = "举报";
    /**
     * Result code set just before finishing through the back button.
     */
    private final static int BACK_RESULT_CODE = 0;

    Context context;
    DiManager serviceLocator;
    MessageRepository messageRepository;
    DataStore dataStore;
    UserStore userStore;
    SessionManager sessionManager;
    /**
     * Stays null only when MessageRepository has no current message, and in that case initViews
     * finishes the activity, so later handlers dereference it without checks.
     */
    TreeholeMessage currentMessage = null;
    CommentApi commentApi;
    LikeStatusStore likeStatusStore;
    UserStatsService userStatsService;
    ShareTextProvider shareTextProvider;
    Dialog loadingDialog;
    
    UMSocialService shareService;
    
    /**
     * Makes loadData request comments at most once for this activity instance.
     */
    boolean dataRequested = false;
    long lastRequestTime = 0;
    
    /**
     * Starts as post comments and becomes vote comments for post type 2; the adapter compares this
     * field with the literal 2.
     */
    int loadType = CommentApi.COMMENT_TYPE_POST;
    /**
     * A maxVoteCount of 0 means no cap; votedCount counts the selections that checkVoteLimit has
     * granted so far.
     */
    int maxVoteCount = 0;
    int votedCount = 0;
    
    AnimationFactory animationFactory;
    
    RelativeLayout topBar;
    RelativeLayout backButton;
    RelativeLayout reportButton;
    RelativeLayout shareButton = null;
    RelativeLayout likeButton = null;
    RelativeLayout dislikeButton = null;
    ImageView likeIcon = null;
    ImageView dislikeIcon = null;
    RelativeLayout noCommentLayout;
    LinearLayout commentButton;
    TextView likeNumText;
    TextView commentNumText;
    
    /**
     * Backing list for CommentAdapter, read by position; the post button appends newly posted
     * comments to it.
     */
    List<TreeholeComment> comments = new LinkedList<TreeholeComment>();
    CommentAdapter commentAdapter;
    ListView commentList;
    
    EditText contentEdit;
    RelativeLayout postButton;
    
    View headerView;
    TextView titleText;
    TextView contentText;
    TextView nameText;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_comments);
        
        initServices();
        initViews();
    }
    
    public void initServices() {
        serviceLocator = DiManager.get();
        
        context = serviceLocator.get(Context.class);
        messageRepository = serviceLocator.get(MessageRepository.class);
        dataStore = serviceLocator.get(DataStore.class);
        userStore = serviceLocator.get(UserStore.class);
        sessionManager = serviceLocator.get(SessionManager.class);
        likeStatusStore = serviceLocator.get(LikeStatusStore.class);
        commentApi = serviceLocator.get(CommentApi.class);
        animationFactory = serviceLocator.get(AnimationFactory.class);
        userStatsService = serviceLocator.get(UserStatsService.class);
        shareTextProvider = serviceLocator.get(ShareTextProvider.class);
    }
    
    @SuppressLint("InflateParams")
    public void initViews() {
    	// get message
    	currentMessage = messageRepository.getCurrentMessage();
        // Without a current message there is nothing to show, so the user is sent to
        // TreeholeActivity. The return is required because every step below dereferences
        // currentMessage.
        if (currentMessage == null) {
            Log.d(TAG, "the message is null");
            startActivity(new Intent(this, TreeholeActivity.class));
            finish();
            return;
        }
        
        String shareUrl, shareMessage;
        // Falls back to an empty string when the content object is null, so both share-text
        // builders always receive a non-null text.
        String messageText = currentMessage.getContentObject() != null ? currentMessage.getContentObject().getText() : "";
        // Post type 2 is shared as a vote link keyed by the post id; every other type is shared as
        // a post link.
        if(currentMessage.getPostType() == 2) {
        	shareUrl = "http://share.example/m/share/vote?voteId=" + currentMessage.getPostId();
        	// getContentObject may be null, in which case the share text uses empty content.
        	shareMessage = shareTextProvider.getVoteShareText(currentMessage.getShareAdminPostText(), messageText);
        } else {
        	shareUrl = "http://share.example/m/share/post?postId=" + currentMessage.getPostId();
        	shareMessage = shareTextProvider.getPostShareText(messageText);
        }
        
        // The share button and onActivityResult reuse this one share service.
        shareService = ShareUtils.createShareService(this, shareUrl, shareMessage);
        
        topBar = (RelativeLayout)findViewById(R.id.top_bar);
        topBar.setOnClickListener(new TopBarClickListener(this));
        
        backButton = (RelativeLayout)findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        reportButton = (RelativeLayout)findViewById(R.id.report_btn);
        reportButton.setOnClickListener(this);
        
        LayoutInflater inflater = getLayoutInflater();
        headerView = inflater.inflate(R.layout.treehole_comment_header, null);
        View loadingFooter = inflater.inflate(R.layout.treehole_comment_list_footer, null);
        titleText = (TextView)headerView.findViewById(R.id.title);
        // The title view is hidden when the topic is null or empty, rather than showing blank
        // space.
        if (currentMessage.getTopic() != null && currentMessage.getTopic().length() > 0) {
        	titleText.setText(currentMessage.getTopic());
        } else {
        	titleText.setVisibility(View.GONE);
        }
        contentText = (TextView)headerView.findViewById(R.id.text);
        if (currentMessage.getContentObject() != null) {
        	contentText.setText(currentMessage.getContentObject().getText());
        } else {
        	contentText.setText("树洞娘傲娇了，这条纸飞机不见了");
        }
        nameText = (TextView)headerView.findViewById(R.id.treehole_name);
        String name = currentMessage.getUserName();
        // Null and empty names both get the same placeholder name.
        if (name == null || name.equals("")) {
        	name = "精神错乱的小丸子";
        }
        nameText.setText(name);
        
        commentButton = (LinearLayout) headerView.findViewById(R.id.comment_btn);
        commentNumText = (TextView) headerView.findViewById(R.id.comment_num);
        
        // The comment button is hidden while the post has zero comments.
        setCommentCount(commentButton, commentNumText, currentMessage.getCommentNum());
        
        shareButton = (RelativeLayout) headerView.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        
        // like
        int status = likeStatusStore.getPostState(currentMessage.getPostId());
        likeNumText = (TextView) headerView.findViewById(R.id.like_num_tv);
        likeNumText.setText("" + currentMessage.getLikeNum());
        
        likeButton = (RelativeLayout) headerView.findViewById(R.id.like_btn);
        likeIcon = (ImageView) headerView.findViewById(R.id.like_iv);
        // Both buttons update the same count view, so a like raises it and a dislike lowers it.
        likeButton.setOnClickListener(new MessageLikeClickListener(
                currentMessage, likeNumText, likeIcon));
        
        dislikeButton = (RelativeLayout) headerView.findViewById(R.id.dislike_btn);
        dislikeIcon = (ImageView) headerView.findViewById(R.id.dislike_iv);
        dislikeButton.setOnClickListener(new MessageLikeClickListener(
                currentMessage, likeNumText, dislikeIcon));
        
        if (status == 0) {
        	dislikeIcon.setImageResource(R.drawable.treehole_dislike_cantclick);
        } else if (status == 1) {
        	likeIcon.setImageResource(R.drawable.treehole_like_cantclick);
        }
        // end like
        
        noCommentLayout = (RelativeLayout) loadingFooter.findViewById(R.id.no_comment_layout);
        
        commentAdapter = new CommentAdapter(this.getApplicationContext());
        commentList = (ListView)findViewById(R.id.treehole_comments);
        // The header and footer are added as non-selectable before setAdapter. The header takes
        // list position 0, which is why onItemClick subtracts one.
        commentList.addHeaderView(headerView, null, false);
        commentList.addFooterView(loadingFooter, null, false);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(this);
        
        contentEdit = (EditText) findViewById(R.id.treehole_content_edit);
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));
        postButton = (RelativeLayout) findViewById(R.id.post_btn);
        // The post button starts disabled.
        postButton.setEnabled(false);
        postButton.setOnClickListener(this);
        
        // Vote mode hides the input bar, the post's like layout, the report button and the comment
        // button. It also switches comment loading to the vote type.
        if (currentMessage.getPostType() == 2) {
        	LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottom_bar);
        	bottombar.setVisibility(View.GONE);
        	
        	LinearLayout likeLayout = (LinearLayout) headerView.findViewById(R.id.like_layout);
        	likeLayout.setVisibility(View.INVISIBLE);
        	
        	reportButton.setVisibility(View.GONE);
        	commentButton.setVisibility(View.GONE);
        	
        	loadType = CommentApi.COMMENT_TYPE_VOTE;
        	
        	// The message's vote type is used as the maximum number of options one user may pick.
        	// A value of 0 leaves the selection count uncapped in checkVoteLimit.
        	maxVoteCount = currentMessage.getVoteType();
        }
        
        loadData();
    }
    
    /**
     * A count of zero or less hides the button; any positive count is shown as text and makes the
     * button visible.
     */
    public void setCommentCount(LinearLayout button, TextView count_tv, int count) {
    	if (count > 0) {
    		count_tv.setText("" + count);
    		button.setVisibility(View.VISIBLE);
    	} else {
    		button.setVisibility(View.GONE);
    	}
    }
    
    private void loadComments() {
    	// Passing loadType makes vote posts fetch vote-type comments with the same post id.
    	commentApi.loadComments(loadType, currentMessage.getPostId(), new LoadCommentsSuccess(this), new LoadCommentsError(this));
    }
    
    public void loadData() {
    	// The loading dialog is shown on every call, but the comment request goes out only while
    	// dataRequested is false.
    	loadingDialog = DialogUtil.showLoading(this, "");
    	if (!dataRequested) {
    		loadComments();
    		dataRequested = true;
    	}
    }
    
    private void hideKeyboard()
    {
    	// Any failure while hiding the keyboard, such as a missing input service, is printed and
    	// ignored.
    	try {
    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}     
    }
    
    /**
     * The index advances only when the current item is kept, so neighbouring nulls are not
     * skipped. For example, [a, null, null, b] becomes [a, b].
     */
    void removeNullComments(List<TreeholeComment> list) {
    	int i = 0;
    	while (i < list.size()) {
    		if (list.get(i) == null) {
    			list.remove(i);
    		} else {
    			i++;
    		}
    	}
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
	        case R.id.back_btn:
	        {
	        	setResult(BACK_RESULT_CODE);
	            finish();
	            break;
	        }
	        case R.id.report_btn:
	            // Asks for confirmation before reporting; the confirm and cancel listeners receive
	            // this activity.
	            DialogUtil.showConfirm(this, REPORT_LABEL, REPORT_MESSAGE,
	                    new ReportConfirmListener(this), new ReportCancelListener(
	                            this), REPORT_LABEL, "算了，放过他", true);
	            break;
	        case R.id.post_btn:
	            //request Server to commit thisComment and contenyt
	            String str = contentEdit.getText().toString();
	            // Text that is empty after trimming shows a toast instead of posting. Text that
	            // passes is sent untrimmed.
	            if(str.trim().length() > 0)
	            {
	            	// postComment reports whether a request was made. Only then is the posted
	            	// comment fetched, appended if not null, and the list refreshed.
	            	boolean requested = commentApi.postComment(currentMessage.getPostId(), str, null);
	                if(requested)
		            {
		            	TreeholeComment result = commentApi.getPostedComment();
		            	if (result != null) {
		            		comments.add(result);
		            	}
		                commentAdapter.notifyDataSetChanged();
		            }
	                // The input is cleared whether or not the request was made.
	                contentEdit.setText("");
                    AnimationSet animationSet = new AnimationSet (true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                            0f, Animation.RELATIVE_TO_SELF, 10f, Animation.RELATIVE_TO_SELF,
                            0f, Animation.RELATIVE_TO_SELF,0f);
                    translateAnimation.setDuration(1000);
                    animationSet.addAnimation(translateAnimation);
                    // The empty-comments footer is hidden once the user has posted.
                    noCommentLayout.setVisibility(View.GONE);
                    
                    // change focus
                    commentList.requestFocus();
                    commentList.requestFocusFromTouch();

	            	hideKeyboard();
	            }else
	            {
	            	Toast.makeText(this.getApplicationContext(), "总得对树洞说点什么吧！", Toast.LENGTH_SHORT).show();
	            }
	            break;
	        case R.id.share_btn:
	        	// The analytics event separates type 0 posts from every other type before the
	        	// share panel opens.
	        	if(currentMessage.getPostType() == 0) {
	        		MobclickAgent.onEvent(context, "POST_SHARE");
	        	} else {
	        		MobclickAgent.onEvent(context, "ADMIN_POST_SHARE");
	        	}
	        	openShareDialog();
	            break;
	        default:
	        	break;
        }
    }
    
    public void markLastCommentRead() {
    	// Requires a non-empty comments list; on an empty list, get(-1) throws
    	// IndexOutOfBoundsException.
    	comments.get(comments.size()-1).setNew(false);
    }

    @Override
    protected void onPause() {
        // Keeps the analytics session in step with the activity's pause and resume.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
    
    private void openShareDialog() {
        shareService.openShare(this, false);
    }
    
    private void shareCard() {
    	// Snapshots the header view and shares it as an image; nothing is shared when no bitmap
    	// comes back.
    	Bitmap bitmap = captureBitmap(headerView);
    	if (bitmap == null) {
    		return;
    	}
    	ShareUtils.shareBitmapToCircle(shareService, this, bitmap, "share_treehole_card");
    }
    
	/**
	 * Draws the view only when it has no positive measured size yet, after measuring and laying it
	 * out itself. When the view is already measured, it returns null.
	 */
	private Bitmap captureMeasuredBitmap(View view) {
    	Bitmap bitmap = null;
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		if (width <= 0 || height <= 0) {
			view.measure(300, -2);
			
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.layout(0, 0, width, height);
			view.draw(canvas);
		}
		return bitmap;
    }
    
	/**
	 * The view must already be measured, since createBitmap throws IllegalArgumentException for a
	 * zero width or height. The view is laid out at its current bounds before it is drawn.
	 */
	private Bitmap captureBitmap(View view) {		
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.layout(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Click handler for one comment row's like or dislike button. It votes through LikeStatusStore
	 * and then updates the icon and count it was given.
	 */
	public class CommentLikeClickListener implements View.OnClickListener {

	    TreeholeComment comment;
	    TextView countText;
	    ImageView icon;
	    /**
	     * Snapshot of the comment's likes when the row was bound, adjusted locally. For example, 5
	     * becomes 6 after a like or 4 after a dislike.
	     */
	    int likeCount;

	    public CommentLikeClickListener(TreeholeComment comment, TextView countText,
	    		ImageView icon) {
	        this.comment = comment;
	        this.countText = countText;
	        this.icon = icon;
	        likeCount = comment.getLikes();
	    }

	    @Override
	    public void onClick(View v) {
	    	// In vote mode the selection cap is checked first. A refused click shows the limit and
	    	// stops.
	    	if (currentMessage.getPostType() == 2) {
	    		// check if vote up the limit
	    		if (!checkVoteLimit()) {
	    			Toast.makeText(context, "最多只能选" + maxVoteCount + "个选项", Toast.LENGTH_SHORT).show();
	    			return;
	    		}
	    	}
	    	
	        // New comments and comments without an id cannot be voted on yet.
	        if(comment.getNew() || comment.getCommentId() == null || comment.getCommentId().equals("")) {
	        	return;
	        }
	        
	        int state = likeStatusStore.getCommentState(comment.getCommentId());
            // Only a comment with no recorded vote (-1) may be voted on, so each comment takes one
            // vote.
            if(state != -1) {
                return;
            }
            
	        boolean isValid = true;
	        boolean needAnimate = false;
            
            // A like sends 1 and a dislike sends 0. A false return from voteComment stops before
            // the UI changes, and any other view id is ignored.
            if (v.getId() == R.id.like_btn) {
                needAnimate = true;
                if (likeStatusStore.voteComment(comment.getCommentId(), 1,
	    				new CommentLikeSuccess(this), new CommentLikeError(this)) == false) {
                	isValid = false;
                }
                
            } else if (v.getId() == R.id.dislike_btn) {
                if (likeStatusStore.voteComment(comment.getCommentId(), 0,
	    				new CommentDislikeSuccess(this), new CommentDislikeError(this)) == false) {
                	isValid = false;
                }
            } else {
                return;
            }
            
            if (!isValid) {
                return;
            }
            
            try{
            	// The icon is greyed and the count changes at once, without waiting for the vote
            	// callbacks. Any failure in the animation or text update is printed and ignored.
            	if (needAnimate) {
	                icon.setImageResource(R.drawable.treehole_like_cantclick);
	                icon.startAnimation(animationFactory.iconAnimation());
					countText.startAnimation(animationFactory.likeCountAnimation());
					countText.setText("" + (++likeCount));
	            } else {
	                icon.setImageResource(R.drawable.treehole_dislike_cantclick);
	                icon.startAnimation(animationFactory.iconAnimation());
	                countText.startAnimation(animationFactory.dislikeCountAnimation());
	                countText.setText("" + (--likeCount));
	            }
            } catch (Exception e) {
            	e.printStackTrace();
            }
	    }
	}

	/**
	 * Same flow as CommentLikeClickListener, applied to the post itself through votePost. It has
	 * no vote-limit check.
	 */
	public class MessageLikeClickListener implements View.OnClickListener {
	
	    TreeholeMessage message;
	    TextView countText;
	    ImageView icon;
	    int likeCount;
	
	    public MessageLikeClickListener(TreeholeMessage message, TextView countText, ImageView icon) {
	        this.message = message;
	        this.countText = countText;
	        this.icon = icon;
	        likeCount = message.getLikeNum();
	    }
	
	    @Override
	    public void onClick(View v) {
	        // A message flagged as new ignores vote clicks.
	        if(message.getNew()) {
	        	return;
	        }
	        
	        // Only a post with no recorded vote (-1) proceeds, which limits the post to one vote.
	        int state = likeStatusStore.getPostState(message.getPostId());
            if(state != -1) {
                return;
            }
            
            boolean isValid = true;
            boolean needAnimate = false;
            
            if (v.getId() == R.id.like_btn) {
                needAnimate = true;
                if (likeStatusStore.votePost(message.getPostId(), 1,
	    				new MessageLikeSuccess(this), new MessageLikeError(this)) == false) {
                	isValid = false;
                }
                
            } else if (v.getId() == R.id.dislike_btn) {
                if (likeStatusStore.votePost(message.getPostId(), 0,
	    				new MessageDislikeSuccess(this), new MessageDislikeError(this)) == false) {
                	isValid = false;
                }
            } else {
                return;
            }
            
            if (!isValid) {
                return;
            }
            
            
            try{
            	if (needAnimate) {
    	        	icon.setImageResource(R.drawable.treehole_like_cantclick);
                    icon.startAnimation(animationFactory.iconAnimation());
                    countText.startAnimation(animationFactory.likeCountAnimation());
                    countText.setText("" + (++likeCount));
                } else {
    	        	icon.setImageResource(R.drawable.treehole_dislike_cantclick);
                    icon.startAnimation(animationFactory.iconAnimation());
                    countText.startAnimation(animationFactory.dislikeCountAnimation());
                    countText.setText("" + (--likeCount));
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
	    }
	}
    
    /**
     * Adapter over the activity's comments list. Rows are recycled through CommentViewHolder, so
     * every bind must reset each view it sets.
     */
    class CommentAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public CommentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The null check lets getCount report 0 instead of throwing when the list is null.
            if (comments != null) {
            	return comments.size();
            } else {
            	return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            // A new row is inflated only when there is no recycled view. Its child views are
            // cached in the tag so later binds skip findViewById.
            if(convertView == null) {
                holder = new CommentViewHolder();
                
                convertView = inflater.inflate(R.layout.treehole_comments_item, null);
                holder.userNameText = (TextView)convertView.findViewById(R.id.comments_user_name);
                holder.contentText = (TextView)convertView.findViewById(R.id.comments_content);
                
                holder.likeButton = (RelativeLayout)convertView.findViewById(R.id.like_btn);
                holder.likeIcon = (ImageView) convertView.findViewById(R.id.like_iv);
                holder.dislikeButton = (RelativeLayout)convertView.findViewById(R.id.dislike_btn);
                holder.dislikeIcon = (ImageView) convertView.findViewById(R.id.dislike_iv);
                holder.likeNumText = (TextView)convertView.findViewById(R.id.like_num_tv);
                holder.floorNumText = (TextView)convertView.findViewById(R.id.floor_num_tv);
                
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            TreeholeComment comment = comments.get(position);
            // A null entry makes this return null instead of a row; removeNullComments can clear
            // such entries.
            if (comment == null) {
            	return null;
            }
            
            // The floor label is the 1-based position plus "L", so position 0 shows "1L".
            String levelStr = "" + (position+1) + "L";
            holder.floorNumText.setText(levelStr);
            
            TreeholeContent content = comment.getContent();
            if (content != null) {
            	holder.contentText.setText(content.getText());
            } else {
            	holder.contentText.setText("树洞娘简直太傲娇了，把评论吃掉了");
            }
            
            String name = comment.getUserName();
            if (name == null || name.equals("")) {
            	name = "精神错乱的小丸子";
            }
            
            holder.userNameText.setText(name);

            // Listeners are rebuilt on every bind because a recycled row may have belonged to
            // another comment.
            holder.likeButton.setOnClickListener(new CommentLikeClickListener(
            		comment, holder.likeNumText, holder.likeIcon));
            
            // When loadType is 2, the dislike button is disabled instead of getting a listener.
            if (loadType == 2) {
            	holder.dislikeButton.setEnabled(false);
            } else {
            	holder.dislikeButton.setOnClickListener(new CommentLikeClickListener(
        			comment, holder.likeNumText, holder.dislikeIcon));
            }
            
            holder.likeNumText.setText("" + comment.getLikes());
            
            int status = likeStatusStore.getCommentState(comment.getCommentId());
            
            // Both icons are reset to clickable first, so a recycled row does not keep the
            // previous comment's greyed icon.
            holder.dislikeIcon.setImageResource(R.drawable.treehole_dislike_canclick);
            holder.likeIcon.setImageResource(R.drawable.treehole_like_canclick);
            
            if (status == 0) {
            	holder.dislikeIcon.setImageResource(R.drawable.treehole_dislike_cantclick);
            } else if (status == 1) {
            	holder.likeIcon.setImageResource(R.drawable.treehole_like_cantclick);
            }
            
            return convertView;
        }

    }
    
    public class CommentViewHolder {
        public TextView userNameText;
        public TextView contentText;
        
        public RelativeLayout likeButton;
        public ImageView likeIcon;
        public RelativeLayout dislikeButton;
        public ImageView dislikeIcon;
        public TextView likeNumText;
        public TextView floorNumText;
    }
    
   

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		try {
			// The header occupies position 0, so list position 1 maps to comment index 0.
			int index = position - 1;
			if (index < 0 && index >= comments.size()) {
				return;
			}
			TreeholeComment comment = comments.get(index);
			if (comment != null) {
				// Prefixes the tapped comment's user name to the current draft and moves the
				// cursor to the end. For example, name "A" with draft "hi" gives "A hi".
				String text = comment.getUserName() + " " + contentEdit.getText().toString();
				contentEdit.setText(text);
				contentEdit.requestFocus();
				contentEdit.setSelection(text.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void shareToWeChatCircle() {
		// A null share title falls back to a fixed default. The link is chosen by post type the
		// same way as in initViews.
		String topic = shareTextProvider.getShareTitle();
		if (topic == null) {
			topic = "树洞，我的任性校园";
		}
        String url;
        if(currentMessage.getPostType() == 2) {
        	url = "http://share.example/m/share/vote?voteId=" + currentMessage.getPostId();
        } else {
        	url = "http://share.example/m/share/post?postId=" + currentMessage.getPostId();
        }
        
		String from = " ";	
		MobclickAgent.onEvent(context, "SHARE_WXCIRCLE_MSG");
        ShareUtils.shareToCircle(shareService, getApplicationContext(), 
                topic, url, from, R.drawable.treehole_logo, new ShareCallback(this));
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        /** 根据requestCode获取对应的SsoHandler */
        UMSsoHandler ssoHandler = shareService
                .getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    /**
     * Grants one more selection while votedCount is below maxVoteCount, and always grants when the
     * cap is 0. For example, with a cap of 3, the first three calls return true and the fourth
     * returns false. It is synchronized so the check and the increment happen together.
     */
    synchronized boolean checkVoteLimit()
    {
    	boolean success = true;
    	if (maxVoteCount != 0) {
	    	if (votedCount < maxVoteCount) {
	    		votedCount++;
	    	} else {
	    		success = false;
	    	}
    	}
    	return success;
    }
}
