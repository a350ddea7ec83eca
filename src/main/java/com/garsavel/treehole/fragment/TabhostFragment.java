/*
 * Bottom tab bar with New, Hot, Find and Notice tabs, plus a central post button, a notice badge,
 * a red dot and a post guide overlay. onCreateView sizes the tabs from the screen width and wires
 * a click listener per tab that reports to the host activity through TabhostCallback. It then
 * applies the activity's current tab via setCurrentTab; the listeners themselves never change the
 * selection. The badge and Find icon are refreshed on creation and on each resume. updateButtons
 * loads custom pressed and normal images for the post button through an IconStateHolder shared by
 * two load listeners.
 */
package com.garsavel.treehole.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.R;
import com.garsavel.treehole.TreeholeApplication;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.GuideManager;
import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.entity.Board;
import com.g.di.DiManager;
import com.treehole.share.ImageLoader;

import java.net.URL;

public class TabhostFragment extends Fragment {
    private static final String TAG = "TabhostFragment";
    /**
     * TAB_WIDTH_BONUS pixels are added to the post button's width; TAB_WEIGHT_BONUS is added to
     * the layout weight shared by the other tabs.
     */
    private static final int TAB_WIDTH_BONUS = 50;
    private static final int TAB_WEIGHT_BONUS = 25;

    /**
     * Last tab applied by setCurrentTab; click listeners compare against it to tell a repeat tap
     * from a switch.
     */
    TabType currentTab = TabType.TAB_NEW;
    DiManager injector;
    AccountManager accountManager;
    NoticeProvider noticeManager;

    /**
     * Host set in onAttach. Listeners and onCreateView cast it to TabhostCallback, so the host
     * must implement that interface.
     */
    Activity activity;

    public TabhostFragment() {
        super();
        // initModels also runs in onCreate and onCreateView, fetching the same services each time
        // so the fields are set on each of these paths.
        initModels();
    }

    private void initModels() {
        injector = DiManager.get();
        accountManager = injector.get(AccountManager.class);
        noticeManager = injector.get(NoticeProvider.class);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        initModels();
    }

    @Override
    public void onAttach(Activity a) {
        activity = a;
        super.onAttach(a);
    }

    @Override
    public void onResume() {
        // Refreshes the badge and Find icon every time the fragment resumes.
        updateNoticeBadge();
        updateDiscoverIcon();
        super.onResume();
    }

    LinearLayout newTab;
    View hotTab;
    ViewGroup postTab;
    View findTab;
    TextView newTabText;
    TextView hotTabText;
    TextView findTabText;
    TextView noticeTabText;
    ImageView discoverIcon;
    View noticeTab;
    TextView noticeNumText;
    View noticeNumLayout;
    View redDot;
    View postGuide;
    View cancelGuideButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabhost, container, false);
        initModels();
        DeviceInfo deviceInfo = injector.get(DeviceInfo.class);
        // Example: a 1080-pixel screen gives a container of 930, cells of 155 and a post button
        // 205 wide; each other tab gets weight 180. Integer division drops any remainder.
        int containerWidth = deviceInfo.getScreenWidth() - 100 - 50;
        int cellWidth = containerWidth / 6;
        int wideCell = cellWidth + TAB_WIDTH_BONUS;

        newTab = (LinearLayout)view.findViewById(R.id.tabhost_new);
        postGuide = view.findViewById(R.id.tab_guide_post);
        postGuide.setOnClickListener(new PostGuideClickListener(this));
        cancelGuideButton = view.findViewById(R.id.tab_guide_cancel_button);
        cancelGuideButton.setOnClickListener(new GuideCancelClickListener(this));
        newTab.setOnClickListener(new NewTabClickListener(this));
        // This one LayoutParams object is set on New, Hot, Find and Notice, so a change to it
        // reaches all four tabs.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newTab.getLayoutParams();
        params.weight = cellWidth + TAB_WEIGHT_BONUS;
        newTab.setLayoutParams(params);
        newTabText = (TextView)view.findViewById(R.id.tab_new_text);

        hotTab = (ViewGroup) view.findViewById(R.id.tabhost_hot);
        hotTab.setOnClickListener(new HotTabClickListener(this));
        hotTab.setLayoutParams(params);
        hotTabText = (TextView)view.findViewById(R.id.tab_hot_text);

        ViewGroup postRoom = (ViewGroup) view.findViewById(R.id.post_room);
        ViewGroup.LayoutParams postRoomParmas = postRoom.getLayoutParams();
        // Both the post_room container and the post tab get the widened cell width.
        postRoomParmas.width = wideCell;
        postRoom.setLayoutParams(postRoomParmas);

        postTab = (ViewGroup)view.findViewById(R.id.tabhost_post);
        postTab.setOnClickListener(new PostTabClickListener(this));
        ViewGroup.LayoutParams postParams = postTab.getLayoutParams();
        postParams.width = wideCell;
        postTab.setLayoutParams(postParams);

        findTab = (ViewGroup) view.findViewById(R.id.tabhost_find);
        findTab.setOnClickListener(new FindTabClickListener(this));
        findTab.setLayoutParams(params);
        findTabText = (TextView)view.findViewById(R.id.tab_find_text);

        noticeTab = (ViewGroup)view.findViewById(R.id.tabhost_notice);
        noticeTab.setOnClickListener(new NoticeTabClickListener(this));
        noticeTab.setLayoutParams(params);
        noticeTabText = (TextView)view.findViewById(R.id.tab_notice_text);
        noticeNumLayout = view.findViewById(R.id.notice_num_layout);
        noticeNumText = (TextView)view.findViewById(R.id.notice_num_txt);
        redDot = (ViewGroup)view.findViewById(R.id.red_dot_two);

        // Runs only after every tab view and label has been found, because setCurrentTab
        // dereferences them.
        TabhostCallback callback = (TabhostCallback)activity;
        setCurrentTab(callback.getCurrentTab());

        discoverIcon = (ImageView)view.findViewById(R.id.iv_discover);
        updateDiscoverIcon();
        updateNoticeBadge();
        return view;
    }

    public void updateDiscoverIcon() {
        try {
            // The new-user Find icon shows until the account's creation time plus DeviceInfo's
            // timeout has passed. Example: created at T with timeout X, it shows until now reaches
            // T + X. Any exception is printed and the icon is left as it was.
            long createDate = accountManager.getCreatedAt();
            DeviceInfo deviceInfo = injector.get(DeviceInfo.class);
            long oneDay = deviceInfo.getTimeout();
            if((createDate + oneDay) > System.currentTimeMillis()){
                discoverIcon.setImageResource(R.drawable.new_user_selector_tabhost_find_btn);
            } else {
                discoverIcon.setImageResource(R.drawable.selector_tabhost_find_btn);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public void setCurrentTab(TabType type) {
        // Exactly one of the four tabs is marked selected with bold text, and the others are
        // cleared. A null type throws at the switch before currentTab changes.
        switch (type) {
            case TAB_NEW:
                setNewTabSelected(true);
                setHotTabSelected(false);
                setFindTabSelected(false);
                setNoticeTabSelected(false);
                break;
            case TAB_HOT:
                setNewTabSelected(false);
                setHotTabSelected(true);
                setFindTabSelected(false);
                setNoticeTabSelected(false);
                break;
            case TAB_FIND:
                setNewTabSelected(false);
                setHotTabSelected(false);
                setFindTabSelected(true);
                setNoticeTabSelected(false);
                break;
            case TAB_NOTICE:
                setNewTabSelected(false);
                setHotTabSelected(false);
                setFindTabSelected(false);
                setNoticeTabSelected(true);
                break;
        }

        currentTab = type;
    }

    private void setNewTabSelected(boolean selected) {
        newTab.setSelected(selected);
        newTabText.getPaint().setFakeBoldText(selected);
    }

    private void setHotTabSelected(boolean selected) {
        hotTab.setSelected(selected);
        hotTabText.getPaint().setFakeBoldText(selected);
    }

    private void setFindTabSelected(boolean selected) {
        findTab.setSelected(selected);
        findTabText.getPaint().setFakeBoldText(selected);
    }

    private void setNoticeTabSelected(boolean selected) {
        noticeTab.setSelected(selected);
        noticeTabText.getPaint().setFakeBoldText(selected);
    }

    public void updateNoticeBadge() {
        try {
            // A positive interactive-notice count shows the number and hides the red dot.
            // Otherwise the number is hidden, and the red dot shows only while a new system notice
            // is flagged. Errors are logged, leaving the views as they were.
            int numNotices = noticeManager.countInteractiveNotices();
            if (numNotices > 0) {
                showViews(noticeNumLayout);
                noticeNumText.setText(formatCount(numNotices));
                hideViews(redDot);
            } else {
                hideViews(noticeNumLayout);
                boolean newNotice = noticeManager.hasNewSystemNotice();
                if (newNotice) {
                    showViews(redDot);
                } else {
                    hideViews(redDot);
                }
            }
        } catch (Exception e) {
            ErrorLogger.error(TAG, "wtf", e);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each hidden view's space in the layout.
     */
    private void hideViews(View...views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    String formatCount(int num) {
        // Counts above 99 show as "...": 99 shows "99", 100 shows "...".
        return num > 99 ? "..." : num + "";
    }

    public void refreshNotice() {
        try {
            // Unlike updateNoticeBadge, this hides the red dot whatever the system-notice flag
            // says.
            if (noticeManager.countInteractiveNotices() > 0) {
                showViews(noticeNumLayout);
                noticeNumText.setText(formatCount(noticeManager.countInteractiveNotices()));
            } else {
                hideViews(noticeNumLayout);
            }

            hideViews(redDot);
        } catch (Exception e) {
            ErrorLogger.error(TAG, "HIDE NOTICE FAIL", e);
        }
    }

    /**
     * Must be implemented by the hosting activity. Each sameTab flag is true when the tapped tab
     * was already current.
     */
    public interface TabhostCallback {

        public void onNewTabDoubleTap();
        public void onNewTabSelected(boolean sameTab);
        public void onHotTabSelected(boolean sameTab);
        public void onFindTabSelected(boolean sameTab);
        public void onPostGuideClicked();
        public void onNoticeTabClicked();
        public TabType getCurrentTab();
    }

    public enum TabType {
        TAB_NEW, TAB_HOT, TAB_FIND, TAB_NOTICE;
        /**
         * Enum.valueOf throws IllegalArgumentException for an unknown name and
         * NullPointerException for null.
         */
        public static TabType fromName(String name) {
            return TabType.valueOf(TabType.class, name);
        }

        public static TabType[] allValues() {
            return values().clone();
        }
    }

    /**
     * Only changes visibility; GuideManager's flag is left as it is.
     */
    public void showPostGuide() {
        try {
            postGuide.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorLogger.error(TAG, e.getMessage(), e);
        }
    }
    public void hidePostGuide() {
        try {
            postGuide.setVisibility(View.GONE);
            // Turning the flag off in GuideManager stops ListScrollListener from showing the guide
            // again.
            GuideManager guideManager = injector.get(GuideManager.class);
            guideManager.setPostGuideEnabled(false);
        } catch (Exception e) {
            ErrorLogger.error(TAG, e.getMessage(), e);
        }
    }

    public boolean isPostGuideShown() {
        return (postGuide.getVisibility() == View.VISIBLE);
    }
    /**
     * Collects the pressed and normal post-button images, which arrive from two separate loads in
     * either order, and builds one selector once both are in.
     */
    class IconStateHolder {
        final TabhostFragment outer = TabhostFragment.this;
        /**
         * Slot indices passed to setIcon; any index other than INDEX_NORMAL fills the pressed
         * slot.
         */
        public static final int INDEX_PRESSED = 1;
        public static final int INDEX_NORMAL = 0;
        Drawable normalIcon;
        Drawable pressedIcon;
        StateListDrawable stateIcon;

        // Builds the pressed/normal selector once both icons have arrived
        public synchronized void setIcon(int index, Drawable icon) {
            // Once a selector exists, every later call posts an update before replacing a slot.
            // Example: normal arrives first and is stored with nothing posted; pressed arrives,
            // and the selector is built and one update posted.
            if (stateIcon != null) {
                postStateUpdate();
            }
            if (index == INDEX_NORMAL) {
                normalIcon = icon;
            } else {
                pressedIcon = icon;
            }
            if (pressedIcon != null && normalIcon != null) {
                StateListDrawable drawable = new StateListDrawable();
                // The pressed state goes first, then an empty state set that matches any state.
                // StateListDrawable uses the first match, so the reverse order would always pick
                // the normal image.
                drawable.addState(new int[]{android.R.attr.state_pressed}, pressedIcon);
                drawable.addState(new int[]{}, normalIcon);
                stateIcon = drawable;
                postStateUpdate();
            }
        }

        public void postStateUpdate() {
            // Queues a TabIconUpdater for this holder on the application's main looper, whatever
            // thread setIcon runs on.
            new Handler(TreeholeApplication.getAppContext().getMainLooper()).post(new TabIconUpdater(this));
        }
    }
    public void updateButtons(Board board) {
        // Each call makes a fresh holder, shared by both load listeners so that the two images
        // meet in it.
        IconStateHolder buttonState = new IconStateHolder();
        try {
            // An empty on-button URL restores the default post button; otherwise both URLs are
            // loaded. A malformed or missing off-button URL makes new URL throw after the pressed
            // load has started, and the exception is logged.
            if (TextUtils.isEmpty(board.getOnButtonUrl())) {
                resetPostButton();
            } else {
                ImageLoader.loadDrawable(getActivity(), new URL(board.getOnButtonUrl()), new PressedIconLoadListener(this, buttonState));
                ImageLoader.loadDrawable(getActivity(), new URL(board.getOffButtonUrl()), new NormalIconLoadListener(this, buttonState));
            }
        } catch (Exception e) {
            ErrorLogger.error(TAG, "UPDATE SEND BUTTON FAIL", e);
        }
    }

    public void resetPostButton() {
        try {
            ViewGroup viewGroup = postTab;
            // Expects the post tab's first child to be the icon ImageView and its second the
            // circle ImageView; any other layout makes the casts fail, which is logged.
            ImageView iconView = (ImageView)viewGroup.getChildAt(0);
            ImageView circle = (ImageView)viewGroup.getChildAt(1);
            iconView.setImageResource(R.drawable.selector_tabhost_post_btn);
            circle.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorLogger.error(TAG, e.getMessage(), e);
        }
    }
}
