/*
 * Abstract fragment that lists notices (system messages, comments and replies, likes and votes) in
 * a ListView whose rows NoticeAdapter builds from noticeItems. Subclasses supply the data through
 * loadFirstPage, which initViews calls before the header, footer and adapter are attached; later
 * updates go through refreshData or refreshView. The removal methods take notices out of
 * noticeItems and hand them to NoticeProvider. dedupeNotices and countLikes collapse likes and
 * votes on a post into one row whose count sits in likeCounts. The host activity must implement
 * NoticeCallback, and services are looked up from DiManager when the view is created.
 */
package com.garsavel.treehole.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.likeicon.LikeIcons;
import com.garsavel.treehole.entity.Notice;
import com.garsavel.treehole.entity.NoticeComment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 消息页面
 * <p/>
 */
public abstract class NoticeFragment extends Fragment {

    private static final int TAB_INDEX_SYSTEM = 0;
    private static final int TAB_INDEX_SENT = 1;
    private static final int TAB_INDEX_PARTICIPATED = 2;
    private static final int TAB_COUNT = 3;
    private static final String[] TAB_TITLES = new String[]{"系统消息", "我发的", "我参与的"};
    private static final String TAG = "NoticeFragment";
    private static final String hotTitle = "上热门了哟";
    ListView noticeList;
    MessageProvider userService;
    CommentRepository commentRepository;
    Activity activity;
    NoticeCallback listener;
    RelativeLayout emptyLayout;
    String currentUserId;

    UMSocialService socialService;

    /**
     * 原帖背景颜色数组
     */
    final int[] postBgColors = new int[]{
            R.color.post_bg_color1, R.color.post_bg_color2, R.color.post_bg_color3, R.color.post_bg_color4,
            R.color.post_bg_color5, R.color.post_bg_color6, R.color.post_bg_color7, R.color.post_bg_color8,
            R.color.post_bg_color9, R.color.post_bg_color10, R.color.post_bg_color11, R.color.post_bg_color12,
            R.color.post_bg_color13, R.color.post_bg_color14, R.color.post_bg_color15, R.color.post_bg_color16
    };
    public List<Notice> notices = new LinkedList<Notice>();
    Map<String, Integer> postColorIndexes = new TreeMap<>();

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException when the host activity does not implement
        // NoticeCallback, so a wrong host fails when the fragment attaches.
        listener = (NoticeCallback) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        // initServices must run before initViews, because initViews calls loadFirstPage and the
        // rows it draws read currentUserId and the services set here.
        initServices();
        initViews(view);
        return view;
    }

    /**
     * 获取依赖注入容器
     *
     * @return
     */
    DiManager getInjector() {
        return DiManager.get();
    }

    /**
     * 获取当前的账户服务
     *
     * @return
     */
    AccountManager getUserService() {
        // Looked up on every call rather than cached; getView calls this for each comment, like or
        // vote row.
        return getInjector().get(AccountManager.class);
    }

    /**
     * 获取NoticeService实例
     *
     * @return
     */
    NoticeProvider getNoticeService() {
        return getInjector().get(NoticeProvider.class);
    }

    /**
     * 初始化服务
     */
    void initServices() {
        userService = DiManager.get().get(MessageProvider.class);
        commentRepository = getInjector().get(CommentRepository.class);
        // Read once per onCreateView and kept in currentUserId; the reply check in getView
        // compares against this copy.
        currentUserId = getUserService().getUserId();
        // Logs a Umeng analytics event each time the view is created.
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "enter_notice_page_event");
    }


    /**
     * 初始化UI
     */
    void initViews(View baseView) {
        Log.d(TAG, "initUi");
        noticeList = (ListView) baseView.findViewById(R.id.notices_lv);
        // This runs before the adapter is set, so any notices it puts in noticeItems synchronously
        // appear once setAdapter below attaches the adapter.
        loadFirstPage();
        // 添加空视图

        View headerView = View.inflate(getActivity().getApplicationContext(), R.layout.notice_header_no_data, null);
        emptyLayout = (RelativeLayout) headerView.findViewById(R.id.no_data_layout);
        // Passing false makes the header unselectable. ListView counts the header as position 0,
        // so list positions are one higher than indexes into noticeItems. Headers and footers are
        // added before setAdapter, which older ListView versions require.
        noticeList.addHeaderView(headerView, null, false);

        View footerView = View.inflate(getActivity().getApplicationContext(), R.layout.new_treehole_notice_foot, null);
        noticeList.addFooterView(footerView, null, false);

        noticeList.setAdapter(adapter);
        noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
        noticeList.setOnItemLongClickListener(new NoticeItemLongClickListener(this));
        final TextView tvHint = (TextView) footerView.findViewById(R.id.tv_hint);

        // The footer was added as unselectable, so load-more is driven by this click listener on
        // the footer view itself, which is given the hint TextView.
        footerView.setOnClickListener(new LoadMoreClickListener(this, tvHint));


    }

    /**
     * 从列表移除
     *
     * @param notice
     */
    void removeNotice(Notice notice) {
        // Removes the notice from the list only; the adapter is not notified, so the row stays on
        // screen until refreshView or notifyDataSetChanged runs. No success or failure callbacks
        // are passed to the provider.
        noticeItems.remove(notice);
        getNoticeService().removeCommentNotices(notice, null, null);
    }

    /**
     * 删除当前点击的通知
     */
    final void deleteNotice(Notice notice) {
        // Works like removeNotice but clears storage through removeVoteNotices; the list is not
        // redrawn here either.
        noticeItems.remove(notice);
        getNoticeService().removeVoteNotices(notice, null, null);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        // needsRefresh starts true and only removeNoticesByPost clears it, so after that call the
        // page no longer reloads on resume.
        if (needsRefresh) {
            refreshData();
        }
        super.onResume();

    }

    /**
     * 从列表移除某一条帖子产生的通知
     *
     * @param model
     */
    final void removeNoticesByPost(final Notice model) {
        // 1.未存储的通知：不再自动刷新
        if (getNoticeService().isNotStored(model)) {
            // A notice that isNotStored reports as unstored removes nothing; it only stops the
            // reload that onResume would otherwise do.
            needsRefresh = false;
            // 2.否则，移除该帖子产生的所有通知
        } else {
            String originalPostId = model.getOriginalPostId();

            // Matches are gathered first and removed after the loop, because removing by index
            // inside the loop would shift later items and skip some of them.
            List<Notice> deletedNotices = new LinkedList<Notice>();

            // 列表中移除
            for (int i = 0; i < noticeItems.size(); i++) {
                // Notices without a post id are skipped. If the model's own id is null, nothing
                // matches and nothing is removed.
                if (noticeItems.get(i).getOriginalPostId() != null) {
                    if (noticeItems.get(i).getOriginalPostId().equals(originalPostId)) {
                        deletedNotices.add(noticeItems.get(i));
                    }
                }
            }
            // The same batch is then removed from storage, so the list and storage drop the same
            // notices.
            noticeItems.removeAll(deletedNotices);

            // 移除存储
            getNoticeService().removeNoticeBatch(deletedNotices, null, null);
        }
    }

    /**
     * Read by onResume; it stays true until removeNoticesByPost meets an unstored notice.
     */
    boolean needsRefresh = true;

    /**
     * 移除重复的消息
     *
     * @param noticeItem
     */
    void dedupeNotices(List<Notice> noticeItem) {
        // Counts are rebuilt from scratch on each call. countLikes reads noticeItems, not the
        // argument, and runs inside the loop before the argument is cleared.
        likeCounts.clear();
        List<Notice> filteredItems = new LinkedList<Notice>();
        for (int i = 0; i < noticeItem.size(); i++) {
            Notice notice = noticeItem.get(i);
            // Example: noticeItems holds [like on A, like on A, comment on A, like on B] and is
            // passed in. The first like on A records A=2 and is kept, the second is dropped, the
            // comment passes through, and B records 1, leaving three rows.
            if (notice.getNoticeType() == 0 && notice.getMsgType() == 0) {
//                  like messages
                if (!likeCounts.containsKey(notice.getOriginalPostId())) {
                    // When noticeItems is empty, countLikes stores nothing, so containsKey stays
                    // false and every like notice on that post is kept.
                    countLikes(notice.getOriginalPostId());
                    filteredItems.add(notice);
                }
            } else if (notice.getOriginalPostType() == 12 && notice.getMsgType() == 2) {
//                  vote message
                if (!likeCounts.containsKey(notice.getOriginalPostId())) {
                    countLikes(notice.getOriginalPostId());
                    filteredItems.add(notice);
                }
            } else {

                filteredItems.add(notice);
            }
        }
        // The list is refilled in place, so the caller's list object is kept and holds only the
        // filtered notices.
        noticeItem.clear();
        noticeItem.addAll(filteredItems);
    }

    /**
     * 删除全部通知并刷新列表
     */
    public void reloadNotices() {
        try {
            // Storage removal runs before the list is cleared, because it is given this same list.
            // An exception is printed and swallowed, and the steps after the failing one are
            // skipped.
            getNoticeService().removeNotices(noticeItems, null, null);
            Log.d(TAG, "1:" + noticeItems.size());
            noticeItems.clear();
            Log.d(TAG, "2:" + noticeItems.size());
            // With the list now empty, refreshView shows the no-data layout.
            refreshView();
            getNoticeService().resetMinNoticeId();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void syncReadState() {
        getNoticeService().resetMinNoticeId();

    }

    /**
     * 记录新消息的位置
     */
    int selectedPosition = -1;
    /**
     * Filled by countUnread; nothing in this class resets it.
     */
    int unreadCount = 0;

    /**
     * 根据通知类型定位新消息
     */
    public void selectNotice(NoticeProvider.NoticeType noticeType) {
        // The stored value is an index into noticeItems, not a ListView position. getView shows
        // the divider only for an unstored notice at that index, and the initial -1 marks none.
        selectedPosition = getNoticeService().countNotices(noticeType);

    }


    /**
     * The adapter is created along with the fragment, so refreshView can notify it even before
     * onCreateView attaches it to the list.
     */
    NoticeAdapter adapter = new NoticeAdapter();

    /**
     * 通知列表适配器
     */
    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only noticeItems; ListView adds the header and footer rows on top.
            return noticeItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, so code that needs a notice must index noticeItems
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated and looked up once per new row and cached in the tag. Recycled
            // rows reuse the holder, so each branch below must set every view it relies on.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.v4_treehole_notice_item, null);

                holder.container = convertView.findViewById(R.id.ll_title);
                holder.whisperIcon = (ImageView) convertView.findViewById(R.id.iv_whisper_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.replyView = (TextView) convertView.findViewById(R.id.tv_reply);
                holder.likeBeforeView = (TextView) convertView.findViewById(R.id.tv_like_before);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.likeAfterView = (TextView) convertView.findViewById(R.id.tv_like_after);
                holder.originalContentView = convertView.findViewById(R.id.rl_origin_post_content);
                holder.originalBgView = convertView.findViewById(R.id.rl_origin_post_content_bg);
                holder.originalBgImage = (ImageView) convertView.findViewById(R.id.iv_origin_post_content_bg);
                holder.originalContentText = (TextView) convertView.findViewById(R.id.tv_origin_post_content);
                holder.zhuView = convertView.findViewById(R.id.rl_zhu);
                holder.likeIcon = (ImageView) convertView.findViewById(R.id.like_iv);
                holder.likeCountText = (TextView) convertView.findViewById(R.id.tv_like_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // position indexes noticeItems, with the header not counted. A notice that matches
            // none of the four branches gets only its whisper icon and background set; its other
            // views keep the recycled row's state.
            Notice notice = noticeItems.get(position);
            if (notice.getMsgType() == 2) {
                Log.d(TAG, "vote");
            }
            // A whisper flag of 1 shows the icon; any other value hides it.
            if (notice.getWhisper() == 1) {
                holder.whisperIcon.setVisibility(View.VISIBLE);
            } else {
                holder.whisperIcon.setVisibility(View.GONE);
            }


            // System message: likeCountText is reused as the label, up to 100 lines of text are
            // shown, and the original post is hidden.
            if (notice.getNoticeType() == 1) {
                holder.likeCountText.setVisibility(View.VISIBLE);
                holder.likeCountText.setText("系统消息");
                holder.titleView.setVisibility(View.GONE);
                holder.replyView.setVisibility(View.GONE);

                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setMaxLines(100);
                holder.contentView.setText(notice.getSystemMessage());

                holder.originalContentView.setVisibility(View.GONE);

                holder.likeBeforeView.setVisibility(View.GONE);
                holder.likeAfterView.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);
            } else if (notice.getNoticeType() == 0 && notice.getMsgType() == 1) { // 评论或回复
                holder.originalContentView.setVisibility(View.VISIBLE);
                holder.likeCountText.setVisibility(View.GONE);

                holder.container.setVisibility(View.VISIBLE);

                holder.likeBeforeView.setVisibility(View.GONE);
                holder.likeAfterView.setVisibility(View.GONE);

                holder.titleView.setVisibility(View.VISIBLE);
                holder.replyView.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);


                // 以谁的身份发表了相关期刊的评论
                holder.titleView.setText(notice.getCommentUserName() + "说：");
                // 被人回复了的情况
                if (!TextUtils.isEmpty(notice.getOriginalReplyToId()) || !TextUtils.isEmpty(notice.getOriginalReplyToName())) {
                    // 回复了用户
                    if (!TextUtils.isEmpty(notice.getOriginalReplyToId()) && notice.getOriginalReplyToId().equals(currentUserId)) {
                        // Only a reply aimed at the current user changes the title. A reply to
                        // someone else keeps the title set just above.
                        holder.titleView.setText(notice.getCommentUserName());
                        holder.replyView.setText("回复了你:");
                        holder.replyView.setVisibility(View.VISIBLE);
                    }
                }

                // 评论的内容
                NoticeComment noticeComment = new com.google.gson.Gson().fromJson(notice.getCommentContent(), NoticeComment.class);
                // The comment text arrives as JSON and is parsed with Gson into NoticeComment
                // before its text is shown, capped at two lines.
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setMaxLines(2);
                holder.contentView.setText(noticeComment.getText());

                // 期刊内容
                NoticeComment originalPostContent = new com.google.gson.Gson().fromJson(notice.getOriginalPostContent(), NoticeComment.class);
                holder.originalContentText.setText(originalPostContent.getText());

                // Backgrounds are set only when LikeIcons.topicType is 0; otherwise the recycled
                // row keeps its previous image and color.
                if (LikeIcons.topicType == 0) {
                    // 背景
                    if (!postColorIndexes.containsKey(notice.getOriginalPostId())) {
                        // The first row drawn for a post picks its texture and color from its own
                        // position, and that position is cached by post id. Example: first drawn
                        // at position 18, the post gets postBgColors[2] (18 % 16) and texture 18,
                        // and a later row at position 3 for the same post also uses 18.
                        Bitmap bitmap = getInjector().get(BackgroundProvider.class).getTexture(position);
                        holder.originalBgImage.setImageBitmap(bitmap);
                        holder.originalBgImage.setBackgroundColor(getResources().getColor(postBgColors[position % 16]));
                        // Always true in this branch; in the vote branch this check can be false.
                        if (notice.getNoticeType() == 0) {
                            postColorIndexes.put(notice.getOriginalPostId(), position);
                        }
                    } else {
                        int index = postColorIndexes.get(notice.getOriginalPostId());
                        Bitmap bitmap = getInjector().get(BackgroundProvider.class).getTexture(index);
                        holder.originalBgImage.setImageBitmap(bitmap);
                        holder.originalBgImage.setBackgroundColor(getResources().getColor(postBgColors[index % 16]));
                    }
                }

                // 判断当期登陆用户和原作者是谁
                if (notice.getOriginalUserId().equals(getUserService().getUserId())) {
                    // Marks rows whose original post belongs to the logged-in user; the id is
                    // fetched again from AccountManager rather than taken from currentUserId.
                    holder.zhuView.setVisibility(View.VISIBLE);
                } else {
                    holder.zhuView.setVisibility(View.GONE);
                }
            } else if (notice.getNoticeType() == 0 && notice.getMsgType() == 0) {   // 点赞
                // 收到点赞了
                holder.titleView.getPaint().setFakeBoldText(true);
                // Reads the count that dedupeNotices stored for this post, so that pass must have
                // counted the post first.
                int count = likeCounts.get(notice.getOriginalPostId());
                holder.originalContentView.setVisibility(View.VISIBLE);
                holder.likeBeforeView.setVisibility(View.GONE);
                holder.likeAfterView.setVisibility(View.GONE);

                holder.contentView.setMaxLines(2);
                holder.likeCountText.setText("新增了" + count + "个赞~\\(≧▽≦)/~");
                // The count text is set but hidden; the visible count goes into contentView below.
                holder.likeCountText.setVisibility(View.GONE);

                // 设置点赞图标
                holder.likeIcon.setImageResource(R.drawable.notice_like_icon);
                holder.likeIcon.setVisibility(View.VISIBLE);

                // INVISIBLE, not GONE, so the title still takes up its space in the layout.
                holder.titleView.setVisibility(View.INVISIBLE);
                holder.contentView.setText("新增了" + count + "个赞~\\(≧▽≦)/~");

                // 期刊内容
                NoticeComment originalPostContent = new com.google.gson.Gson().fromJson(notice.getOriginalPostContent(), NoticeComment.class);
                holder.originalContentText.setText(originalPostContent.getText());

                if (LikeIcons.topicType == 0) {
                    // 背景
                    if (!postColorIndexes.containsKey(notice.getOriginalPostId())) {
                        Bitmap bitmap = getInjector().get(BackgroundProvider.class).getTexture(position);
                        holder.originalBgImage.setImageBitmap(bitmap);
                        holder.originalBgImage.setBackgroundColor(getResources().getColor(postBgColors[position % 16]));
                        if (notice.getNoticeType() == 0) {
                            postColorIndexes.put(notice.getOriginalPostId(), position);
                        }
                    } else {
                        int index = postColorIndexes.get(notice.getOriginalPostId());
                        Bitmap bitmap = getInjector().get(BackgroundProvider.class).getTexture(index);
                        holder.originalBgImage.setImageBitmap(bitmap);
                        holder.originalBgImage.setBackgroundColor(getResources().getColor(postBgColors[index % 16]));
                    }
                }

                // 判断当期登陆用户和原作者是谁
                if (notice.getOriginalUserId().equals(getUserService().getUserId())) {
                    holder.zhuView.setVisibility(View.VISIBLE);
                } else {
                    holder.zhuView.setVisibility(View.GONE);
                }


            } else if (notice.getOriginalPostType() == 12 && notice.getMsgType() == 2) {   // 投票
                // 收到投票了
                holder.titleView.getPaint().setFakeBoldText(true);
                // Vote rows read the same likeCounts map, which dedupeNotices also fills for vote
                // notices.
                int count = likeCounts.get(notice.getOriginalPostId());
                holder.originalContentView.setVisibility(View.VISIBLE);
                holder.likeBeforeView.setVisibility(View.GONE);
                holder.likeAfterView.setVisibility(View.GONE);

                holder.contentView.setMaxLines(2);
                holder.likeCountText.setText("又有" + count + "人给你投票了哦~\\(≧▽≦)/~");
                holder.likeCountText.setVisibility(View.GONE);

                // 设置投票图标
                holder.likeIcon.setImageResource(R.drawable.notice_vote_icon);
                holder.likeIcon.setVisibility(View.VISIBLE);

                holder.titleView.setVisibility(View.INVISIBLE);
                holder.contentView.setText("新增了" + count + "个投票!");

                // 期刊内容
                NoticeComment originalPostContent = new com.google.gson.Gson().fromJson(notice.getOriginalPostContent(), NoticeComment.class);
                holder.originalContentText.setText(originalPostContent.getText());

                if (LikeIcons.topicType == 0) {
                    // 背景
                    if (!postColorIndexes.containsKey(notice.getOriginalPostId())) {
                        Bitmap bitmap = getInjector().get(BackgroundProvider.class).getTexture(position);
                        holder.originalBgImage.setImageBitmap(bitmap);
                        holder.originalBgImage.setBackgroundColor(getResources().getColor(postBgColors[position % 16]));
                        // Here noticeType can differ from 0. Such vote notices are not cached, so
                        // they take their background from their own position each time they are
                        // drawn.
                        if (notice.getNoticeType() == 0) {
                            postColorIndexes.put(notice.getOriginalPostId(), position);
                        }
                    } else {
                        int index = postColorIndexes.get(notice.getOriginalPostId());
                        Bitmap bitmap = getInjector().get(BackgroundProvider.class).getTexture(index);
                        holder.originalBgImage.setImageBitmap(bitmap);
                        holder.originalBgImage.setBackgroundColor(getResources().getColor(postBgColors[index % 16]));
                    }
                }

                // 判断当期登陆用户和原作者是谁
                if (notice.getOriginalUserId().equals(getUserService().getUserId())) {
                    holder.zhuView.setVisibility(View.VISIBLE);
                } else {
                    holder.zhuView.setVisibility(View.GONE);
                }


            }

            // 根据状态划分不同背景的Item
            if (getNoticeService().isNotStored(notice)) {
                // Notices that isNotStored reports as unstored get the highlighted background, and
                // only the row at selectedPosition shows the divider.
                convertView.findViewById(R.id.ll_content).setBackgroundColor(getResources().getColor(R.color.yikyak_bg_color));
                // 显示新消息的背景
                if (position == selectedPosition) {
                    convertView.findViewById(R.id.hisDevider).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.hisDevider).setVisibility(View.GONE);
                }

            } else {
                convertView.findViewById(R.id.ll_content).setBackgroundColor(getResources().getColor(R.color.text_shadow_white));
            }

            return convertView;
        }


    }

    /**
     * 通知条目的视图缓存
     */
    class ViewHolder {
        /**
         * Title row; only the comment branch sets its visibility.
         */
        View container;
        ImageView whisperIcon;
        TextView titleView, replyView;
        TextView likeBeforeView;
        TextView contentView;
        TextView likeAfterView;
        View originalContentView; // 被赞或者回复的帖子
        View originalBgView; // 原帖背景（用来显示随机背景）
        ImageView originalBgImage; // 原帖背景图（用来显示随机背景图）
        TextView originalContentText; // 原帖内容
        ImageView likeIcon;
        TextView likeCountText;

        View zhuView; // 标识楼主

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestoryView");
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestory");
        super.onDestroy();
    }

    /**
     * Runs loadFirstPage, then refreshView. Exceptions are printed and swallowed, so a failure in
     * loadFirstPage also skips the redraw.
     */
    public void refreshData() {
        try {
            loadFirstPage();
            refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新视图
     */
    public void refreshView() {
        try {
            // emptyLayout lives in the list header, so the no-data message shows as the first row.
            // Both it and noticeList can still be null if this runs before onCreateView.
            if (noticeItems.size() > 0) {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
            } else {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
            // 列表可能尚未初始化
            Log.d(TAG, "NoticesLv" + noticeList);
            if (null != noticeList) {
                // invalidateViews redraws the visible rows even when the item count has not
                // changed.
                noticeList.invalidateViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void countUnread() {

        // Adds one for each notice that isNotStored reports as stored; repeated calls add to the
        // previous total.
        for (int i = 0; i < noticeItems.size(); i++) {
            if (!getNoticeService().isNotStored(noticeItems.get(i))) {
                unreadCount++;
            }
        }

    }

    /**
     * Maps a post id to its like or vote count. dedupeNotices rebuilds it, and getView reads it
     * for like and vote rows.
     */
    private HashMap<String, Integer> likeCounts = new HashMap<>();

    /**
     * Counts notices of type 0 or 2 on the given post, comments left out, across all of
     * noticeItems. When the list is empty no entry is made, so a later lookup returns null.
     */
    private void countLikes(String postId) {
        if (!likeCounts.containsKey(postId)) {
            if (noticeItems.size() > 0) {
                int count = 0;
                // Example: on post A, a (noticeType 0, msgType 0) like, a (2, 2) notice and a (0,
                // 1) comment give A=2, because only the comment has msgType 1.
                for (int i = 0; i < noticeItems.size(); i++) {
                    Notice m = noticeItems.get(i);
                    if ((m.getNoticeType() == 0 || m.getNoticeType() == 2) && m.getMsgType() != 1
                            && noticeItems.get(i).getOriginalPostId().equals(postId)) {
                        count++;
                    }
                }
                if (!likeCounts.containsKey(postId))
                    likeCounts.put(postId, count);
            }
        }
    }


    /**
     * 处理授权回调
     */
    @Override
    public void onActivityResult(int i_RequestCode, int i_ResultCode, Intent itIntent) {
        super.onActivityResult(i_RequestCode, i_ResultCode, itIntent);
        if (socialService != null) {
            // Forwards the result to the Umeng SSO handler registered for this request code;
            // nothing happens when socialService is null or no handler matches.
            com.umeng.socialize.sso.UMSsoHandler uSsoHandler = socialService.getConfig().getSsoHandler(i_RequestCode);
            if (null != uSsoHandler) {
                uSsoHandler.authorizeCallBack(i_RequestCode, i_ResultCode, itIntent);
            }
        }

    }

    /**
     * 弹窗确认删除某一条消息
     */
    void confirmDelete(int position) {
        // Confirming runs NoticeRemoveTask for this position; cancelling runs NoopTask.
        DialogHelper.showConfirmDialog(getActivity(), "提示", "是否删除该消息？", new NoticeRemoveTask(this, position),
                new NoopTask(this), true);
    }


    /**
     * 页面数据加载，子类实现
     */
    public abstract void loadFirstPage();

    public abstract void clearPageData();

    /**
     * Backing list for the adapter and all removal methods. It is changed in place, and the
     * adapter must be notified afterwards for the screen to show the change.
     */
    List<Notice> noticeItems = new LinkedList<Notice>();
    boolean refreshing = false;


    /**
     * Required of the host activity, which onAttach stores as listener.
     */
    public interface NoticeCallback {
        void onNoticesChanged();
    }


}
