/*
 * Tab bar over the notice pages: two tabs switch between interactive and system notices, a third
 * button ignores notices, and two red dots show the interactive unread count and a new-notice
 * flag. The host activity must implement TopBarListener; it hears each click and supplies the tab
 * to select once the view is built. NoticeProvider is looked up in onCreateView before the views
 * are bound, and refreshRedDots needs both, so it only works after that point. pendingAction, if
 * set, runs when the view is ready.
 */
package com.garsavel.treehole.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.a.a.c;
import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.NoticeProvider;

public class NoticeTopBarFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "NoticeTopBarFragment";
    /**
     * Tab indexes used by selectTab and expected from TopBarListener.getSelectedTab; any other
     * value selects nothing.
     */
    private static final int TAB_INTERACTIVE = 0;
    private static final int TAB_SYSTEM = 1;
    NoticeProvider unreadManager;
    RelativeLayout tabBtnInteractive;
    RelativeLayout tabBtnSystem;
    RelativeLayout ignoreBtn;
    RelativeLayout redDotOne;
    RelativeLayout redDotTwo;
    TextView redDotNum;
    TopBarListener listener;
    Activity activity;
    DiManager injector;
    /**
     * Runs at the end of every onCreateView while non-null; nothing in this class clears it.
     */
    Runnable pendingAction = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The cast throws ClassCastException at attach time if the activity does not implement
        // TopBarListener.
        listener = (TopBarListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle
                                     savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_topbar, container, false);
        // Services come first because bindViews calls refreshRedDots, which reads unreadManager.
        initServices();
        bindViews(view);
        // The returned count is discarded here; refreshRedDots asks for it again.
        unreadManager.countNotices(NoticeProvider.NoticeType.TYPE_INTERACTIVE);
        // The highlighted tab comes from the activity rather than a fixed default.
        selectTab(listener.getSelectedTab());
        if (pendingAction != null) {
            pendingAction.run();
        }
        return view;
    }

    void initServices() {
        injector = DiManager.get();
        unreadManager = injector.get(NoticeProvider.class);
    }

    @Override
    public void onResume() {
        // Dots are refreshed on each resume so they match the provider's state whenever the
        // fragment returns.
        refreshRedDots();
        super.onResume();
    }

    void bindViews(View view) {
        tabBtnInteractive = (RelativeLayout) view.findViewById(R.id.tab_btn_1);
        tabBtnInteractive.setOnClickListener(this);
        tabBtnSystem = (RelativeLayout) view.findViewById(R.id.tab_btn_2);
        tabBtnSystem.setOnClickListener(this);
        ignoreBtn = (RelativeLayout) view.findViewById(R.id.ignore_btn);
        ignoreBtn.setOnClickListener(this);
        redDotOne = (RelativeLayout) view.findViewById(R.id.red_dot_one);
        redDotNum = (TextView) view.findViewById(R.id.red_dot_num);
        redDotTwo = (RelativeLayout) view.findViewById(R.id.red_dot_two);
        refreshRedDots();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_1:
                listener.onInteractiveTabSelected();
                selectTab(TAB_INTERACTIVE);
                break;
            case R.id.tab_btn_2:
                c.a(TAG, "setFalse");
                listener.onSystemTabSelected();
                selectTab(TAB_SYSTEM);
                break;
            case R.id.ignore_btn:
                // Dots are refreshed right after the listener runs, so they show whatever the
                // ignore action changed in the provider.
                listener.onIgnoreClicked();
                refreshRedDots();
                break;
            default:
                break;
        }
    }

    public void selectTab(int tabIndex) {
        // Before the views are bound the buttons are null and nothing happens; any exception
        // during the switch is printed and swallowed.
        try {
            if (tabBtnInteractive != null) {
                switch (tabIndex) {
                    case TAB_INTERACTIVE:
                        tabBtnInteractive.setSelected(true);
                        tabBtnSystem.setSelected(false);
                        refreshRedDots();
                        break;
                    case TAB_SYSTEM:
                        tabBtnInteractive.setSelected(false);
                        tabBtnSystem.setSelected(true);
                        // Opening the system tab clears the new-notice flag and hides the second
                        // dot 500 ms later.
                        unreadManager.setHasNewInteractiveNotice(false);
                        hideRedDot(tabIndex);
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void refreshRedDots() {
        // Both dots use INVISIBLE rather than GONE, so showing or hiding them does not shift the
        // layout.
        int totalUnread = unreadManager.countNotices(NoticeProvider.NoticeType.TYPE_INTERACTIVE);
        if (totalUnread > 0) {
            redDotOne.setVisibility(View.VISIBLE);
            redDotNum.setText(formatCount(totalUnread));
        } else {
            redDotOne.setVisibility(View.INVISIBLE);
        }

        if (unreadManager.hasNewInteractiveNotice()) {
            redDotTwo.setVisibility(View.VISIBLE);
        } else {
            redDotTwo.setVisibility(View.INVISIBLE);
        }
    }

    String formatCount(int count) {
        // Counts above 99 show as an ellipsis to fit the dot: 99 shows "99", 100 shows "...".
        if (count > 99) {
            return "...";
        }
        return count + "";
    }

    /** Hides the red dot of any tab but the interactive one after a short delay. */
    void hideRedDot(int tabIndex) {
        final View view;
        switch (tabIndex) {
            case TAB_INTERACTIVE:
                view = redDotOne;
                break;
            default:
                view = redDotTwo;
                // The Handler binds to the calling thread's looper, so this must run on a looper
                // thread such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new HideViewTask(this, view), 500);
                break;
        }
    }

    /**
     * Implemented by the host activity; getSelectedTab must return 0 or 1 for selectTab to change
     * anything.
     */
    public interface TopBarListener {
        void onInteractiveTabSelected();

        void onSystemTabSelected();

        void onIgnoreClicked();
        int getSelectedTab();
    }
}
