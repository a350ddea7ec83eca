/*
 * Lists the user's unread notices in an expandable list with three groups: system messages,
 * notices on posts the user wrote, and notices on posts the user took part in. On creation it
 * fetches services from the DiManager locator, loads the cached notices into allNotices and splits
 * them into three group lists, which the inner adapter reads by group position. Tapping a sent or
 * participated notice stores a message built from it in the MessageRepository, opens the comment
 * page and removes the notice from the cache. Long-pressing a child asks whether to delete it. The
 * group constants also serve as list positions, so their order must match GROUP_TITLES and the
 * adapter's switches.
 */
package com.garsavel.treehole;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.log.core.ErrorLogger;
import com.google.gson.Gson;
import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.treehole.share.ShareUtils;
import com.garsavel.treehole.manager.CacheManager;
import com.garsavel.treehole.manager.DataStore;
import com.garsavel.treehole.manager.DialogUtil;
import com.garsavel.treehole.manager.MessageRepository;
import com.garsavel.treehole.entity.TreeholeContent;
import com.garsavel.treehole.entity.TreeholeMessage;
import com.garsavel.treehole.entity.TreeholeNotice;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedList;
import java.util.List;

public class TreeholeNoticesActivity extends Activity implements
        AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {

    private static final String LOG_TAG = "TreeholeNoticesActivity";
    private static final String PROMPT_TEXT = "上热门了哟";
    /**
     * Group positions used by the list, the adapter and the long-press tags. The values 0, 1 and 2
     * must line up with the three entries of GROUP_TITLES.
     */
    private static final int TYPE_SYSTEM = 0;
    private static final int TYPE_SENT = 1;
    private static final int TYPE_PARTICIPATED = 2;
    private static final int TYPE_UNUSED = 3;
    /**
     * Indexed by group position in getGroupView.
     */
    private static final String[] GROUP_TITLES = new String[]{"系统消息", "我发的",
            "我参与的"};
    DiManager locator;
    Context context;
    CacheManager noticeService;
    MessageRepository topicStore;
    DataStore userSession;
    NoticeListAdapter noticeAdapter;
    RelativeLayout backBtn;
    RelativeLayout ignoreBtn;
    ExpandableListView noticesList;
    ImageView noticeBack;
    /**
     * Read once in initServices. splitNotices compares each notice's original user id with it to
     * choose between the sent and participated groups.
     */
    String currentUserId;
    /**
     * Created only when a system notice with sharing is tapped. onActivityResult needs it to pass
     * single-sign-on results back.
     */
    UMSocialService shareService;
    /**
     * Holds every loaded notice. The three lists below are filled from it by type and owner, and a
     * notice goes into at most one of them.
     */
    List<TreeholeNotice> allNotices = new LinkedList<TreeholeNotice>();
    List<TreeholeNotice> systemNotices = new LinkedList<TreeholeNotice>();
    List<TreeholeNotice> sentNotices = new LinkedList<TreeholeNotice>();
    List<TreeholeNotice> participatedNotices = new LinkedList<TreeholeNotice>();
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_notice);
        // Services must be fetched first because initViews calls splitNotices, which uses
        // noticeService and currentUserId.
        initServices();
        initViews();
    }

    void initServices() {
        locator = DiManager.get();
        context = locator.get(android.content.Context.class);
        noticeService = locator.get(CacheManager.class);
        topicStore = locator.get(MessageRepository.class);
        userSession = locator.get(DataStore.class);
        currentUserId = userSession.getUserId();
        MobclickAgent.onEvent(context, "enter_notice_page_event");
    }

    void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new NoticesBackClickListener(this));
        ignoreBtn = (RelativeLayout) findViewById(R.id.ignore_btn);
        ignoreBtn.setOnClickListener(new NoticesIgnoreClickListener(this));
        noticesList = (ExpandableListView) findViewById(com.garsavel.treehole.R.id.notices_lv);
        // The groups are filled before the adapter is attached, so the first layout already sees
        // their contents.
        splitNotices();
        noticeAdapter = new NoticeListAdapter(this);
        noticesList.setAdapter(noticeAdapter);
        noticesList.setOnChildClickListener(this);
        noticesList.setOnItemLongClickListener(this);

        noticeBack = (ImageView) findViewById(R.id.notice_back);
        try {
            noticeBack.setImageBitmap(BitmapUtils.loadBitmap(R.drawable.treehole_me_background));
        } catch (Exception e) {
            e.printStackTrace();
        }

        noticeAdapter.notifyDataSetChanged();
        // Only groups with notices are expanded; the others stay collapsed and show just their
        // headers.
        if (systemNotices.size() > 0) {
            noticesList.expandGroup(TYPE_SYSTEM);
        }
        if (sentNotices.size() > 0) {
            noticesList.expandGroup(TYPE_SENT);
        }
        if (participatedNotices.size() > 0) {
            noticesList.expandGroup(TYPE_PARTICIPATED);
        }
    }

    /**
     * The cache fills allNotices, and each notice is then sorted by its type. Type 0 goes to
     * sentNotices when its original poster is the current user and to participatedNotices
     * otherwise. Type 1 goes to systemNotices. Any other type stays in allNotices but appears in
     * no group. Example: a type 0 notice whose original user id equals currentUserId lands in the
     * sent group.
     */
    void splitNotices() {
        noticeService.loadNotices(allNotices);
        // An empty load only shows a toast. The groups are still cleared below, so they end up
        // empty.
        if (allNotices.size() == 0) {
            Toast.makeText(TreeholeNoticesActivity.this, "暂时没有未读消息",
                    Toast.LENGTH_SHORT).show();
        }
        // The groups are cleared before refilling so that a repeated call does not add duplicates.
        systemNotices.clear();
        sentNotices.clear();
        participatedNotices.clear();
        TreeholeNotice notice;
        for (int i = 0; i < allNotices.size(); i++) {
            notice = allNotices.get(i);
            switch (notice.getNoticeType()) {
                case 0:
                    try {
                        // The break sits inside the try, so only a successful comparison stops the
                        // case here.
                        if (notice.getOriginalUserId().equals(currentUserId)) {
                            sentNotices.add(notice);
                        } else {
                            participatedNotices.add(notice);
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // a notice whose owner cannot be read is listed with the system notices
                case 1:
                    systemNotices.add(notice);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Deletes every loaded notice from the cache and empties all four lists. The adapter is not
     * notified here, so the list keeps showing the old rows until notifyDataSetChanged is called.
     */
    void clearAllNotices() {
        noticeService.removeNotices(allNotices, null, null);
        allNotices.clear();
        systemNotices.clear();
        sentNotices.clear();
        participatedNotices.clear();
    }

    /**
     * Removes the given notices from the cache and from allNotices, clears the passed list in
     * place, then refreshes the view. Passing one of the group lists, for example sentNotices,
     * therefore empties that whole group.
     */
    void removeNotices(List<TreeholeNotice> toRemove) {
        noticeService.removeNotices(toRemove, null, null);
        allNotices.removeAll(toRemove);
        toRemove.clear();
        noticeAdapter.notifyDataSetChanged();
    }

    /**
     * The group position selects which list the child index refers to. A system notice only opens
     * the share panel when it carries share data, and it is not removed. A sent or participated
     * notice is taken out of its group before the comment page opens.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        TreeholeNotice currentNotice = null;
        switch (groupPosition) {
            case TYPE_SYSTEM:
                currentNotice = systemNotices.get(childPosition);
                if (currentNotice.isShowShare()) {
                    shareService = ShareUtils.createShareService(this, currentNotice.getShareUrl(), currentNotice.getShareText());
                    shareService.openShare(this, false);
                }
                return true;
            case TYPE_SENT:
                currentNotice = sentNotices.get(childPosition);
                sentNotices.remove(childPosition);
                break;
            case TYPE_PARTICIPATED:
                currentNotice = participatedNotices.get(childPosition);
                participatedNotices.remove(childPosition);
                break;
        }
        // The post reaches the comment page through the MessageRepository rather than through
        // intent extras, so it is stored before the activity is started.
        TreeholeMessage message = new TreeholeMessage(
                currentNotice.getOriginalPostId(),
                currentNotice.getOriginalPostContent(),
                currentNotice.getOriginalPostTopic(),
                currentNotice.getOriginalPostLikes(),
                currentNotice.getOriginalPostCommentNum(),
                currentNotice.getOriginalUserName());
        topicStore.setCurrentMessage(message);
        Intent goCommentPage = new Intent(this, TreeholeCommentActivity.class);
        startActivityForResult(goCommentPage, 0);
        // Only the cache copy is removed here; the group entry was already removed in the switch
        // above.
        if (currentNotice != null) {
            noticeService.removeNotice(currentNotice, null, null);
        }
        noticeAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Passes the result to the Umeng single-sign-on handler registered for this request code,
     * which finishes an authorization started from the share panel. Nothing happens if no share
     * service was created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareService != null) {
            UMSsoHandler ssoHandler = shareService.getConfig()
                    .getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // The adapter stores positions as keyed view tags: the original_content key holds the
        // child index and the notice_content key holds the group index. These ids are used only as
        // tag keys here.
        int childPos = (Integer) view.getTag(R.id.original_content);
        int groupPos = (Integer) view.getTag(R.id.notice_content);

        // group header rows carry -1 as their child position
        if (childPos != -1) {
            ErrorLogger.debug(LOG_TAG, "childPos:" + childPos + "groupPos:" + groupPos);
            confirmDelete(groupPos, childPos);
        }

        // Returning true consumes the long press, so no click is delivered for it.
        return true;
    }

    /**
     * Nothing is removed here. The group and child positions are handed to the confirm listener
     * built for this dialog.
     */
    void confirmDelete(final int groupPos, final int childPos) {
        DialogUtil.showConfirmDialog(this, "提示", "是否删除该消息？",
                new NoticeDeleteConfirmListener(this, groupPos, childPos),
                new NoticeDeleteCancelListener(this), true);
    }

    /**
     * Adapter over the activity's three group lists. It holds no data of its own, so changes to
     * those lists appear only after notifyDataSetChanged.
     */
    class NoticeListAdapter extends BaseExpandableListAdapter {
        LayoutInflater inflater = null;

        public NoticeListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Stays null for any group position outside 0 to 2.
            TreeholeNotice child = null;

            switch (groupPosition) {
                case TYPE_SYSTEM:
                    child = systemNotices.get(childPosition);
                    break;
                case TYPE_SENT:
                    child = sentNotices.get(childPosition);
                    break;
                case TYPE_PARTICIPATED:
                    child = participatedNotices.get(childPosition);
                    break;
            }

            return child;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The id is the child's position within its group.
            return childPosition;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            NoticeViewHolder holder;

            // Rows are recycled through a holder stored as the view's plain tag. The keyed tags
            // set below are separate from it and do not replace it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.treehole_notice_item, null);
                holder = new NoticeViewHolder();
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.original_content);
                holder.noticeView = (TextView) convertView
                        .findViewById(R.id.notice_content);
                holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.system_share_layout);
                holder.dividerView = convertView.findViewById(R.id.notice_divider);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }

            TreeholeNotice notice = (TreeholeNotice) getChild(groupPosition,
                    childPosition);
            if (notice == null) {
                return null;
            }
            // These keyed tags tell onItemLongClick which row was pressed. They are rewritten on
            // every bind because a recycled view may have shown a different row before.
            convertView.setTag(R.id.original_content, childPosition);
            convertView.setTag(R.id.notice_content, groupPosition);
            // The first child of each group gets a zero left margin on its divider.
            if (childPosition == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
                params.leftMargin = 0;
                holder.dividerView.setLayoutParams(params);
            }
            if (notice.isShowShare()) {
                holder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shareLayout.setVisibility(View.GONE);
            }
            // The original post content is stored as JSON. If it fails to parse or parses to null,
            // the quote line is hidden.
            TreeholeContent treeholeContent = null;
            try {
                treeholeContent = new Gson().fromJson(notice.getOriginalPostContent(), TreeholeContent.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (treeholeContent != null) {
                holder.contentView.setVisibility(View.VISIBLE);
                // Example: post text hello is shown as 你的："hello".
                String yourPost = "你的：\"" + treeholeContent.getText() + "\"";
                holder.contentView.setText(yourPost);
            } else {
                holder.contentView.setVisibility(View.GONE);
            }
            // System rows show the message text; the other two groups show count summaries built
            // from spans.
            switch (groupPosition) {
                case TYPE_SYSTEM:
                    holder.noticeView.setText(notice.getSystemMessage());
                    break;
                case TYPE_SENT:
                    appendLikesSummary(holder.noticeView, notice.getCommentCount(),
                            notice.getLikes());
                    break;
                case TYPE_PARTICIPATED:
                    appendCommentsSummary(holder.noticeView,
                            notice.getCommentCount());
                    break;
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<TreeholeNotice> list = (List<TreeholeNotice>) getGroup(groupPosition);
            // An unknown group position counts as an empty group.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            List<TreeholeNotice> group = null;
            switch (groupPosition) {
                case TYPE_SYSTEM:
                    group = systemNotices;
                    break;
                case TYPE_SENT:
                    group = sentNotices;
                    break;
                case TYPE_PARTICIPATED:
                    group = participatedNotices;
                    break;
            }
            return group;
        }

        @Override
        public int getGroupCount() {
            // The count is fixed at three, so headers for empty groups still appear.
            return 3;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A new header view is inflated on every call, and convertView is not reused. Its tags
            // use the same keys as child rows so onItemLongClick can read either kind of row.
            View noticeView = inflater.inflate(R.layout.treehole_notice_group_item,
                    null);
            ImageView arrow = (ImageView) noticeView
                    .findViewById(R.id.group_arrow);
            noticeView.setTag(R.id.original_content, -1);
            noticeView.setTag(R.id.notice_content, groupPosition);
            if (isExpanded) {
                arrow.setImageResource(R.drawable.treehole_selector_notice_up_arrow);
            } else {
                arrow.setImageResource(R.drawable.treehole_selector_notice_down_arrow);
            }
            TextView text = (TextView) noticeView.findViewById(R.id.group_text);
            try {
                // GROUP_TITLES has three entries, which matches getGroupCount.
                text.setText(GROUP_TITLES[groupPosition]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return noticeView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Rebuilds the text as 获得了, the likes, 个赞，, the comments, then 条评论哦～. The two counts are
         * coloured shit_yellow and the fixed words text_black. Note that comments comes before
         * likes in the parameters. Example: 5 likes and 2 comments give 获得了5个赞，2条评论哦～ with the 5
         * and the 2 highlighted. The text is cleared first because the view may be recycled.
         */
        void appendLikesSummary(TextView textView, int comments, int likes) {
            textView.setText("");
            textView.append("获得了");
            String text1 = "" + likes;
            SpannableString span1 = new SpannableString(text1);
            span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shit_yellow)), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.append(span1);
            String text2 = "个赞，";
            SpannableString span2 = new SpannableString(text2);
            span2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.append(span2);
            String text3 = "" + comments;
            SpannableString span3 = new SpannableString(text3);
            span3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shit_yellow)), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.append(span3);
            String text4 = "条评论哦～";
            SpannableString span4 = new SpannableString(text4);
            span4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, text4.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.append(span4);
        }

        /**
         * Same pattern with a single count. Only the number is coloured; the fixed words keep the
         * view's own text colour.
         */
        void appendCommentsSummary(TextView textView, int num) {
            textView.setText("");
            textView.append("获得了");
            String text1 = "" + num;
            SpannableString span1 = new SpannableString(text1);
            span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shit_yellow)), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.append(span1);
            textView.append("条评论哦～");
        }

    }

    /**
     * Holds child views that are looked up once for each inflated row.
     */
    class NoticeViewHolder {
        TextView contentView;
        TextView noticeView;
        LinearLayout shareLayout;
        View dividerView;
    }
}
