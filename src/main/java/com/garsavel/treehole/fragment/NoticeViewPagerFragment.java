/*
 * Two-page pager for notice lists, with interactive notices at index 0 and the others at index 1.
 * The page fragments are not created here: the host activity, which must implement NoticeHost,
 * supplies them in bindPager, and the adapter hands out those instances. PageChangeListener keeps
 * currentFragment in step with the selected page, tells the host and refreshes that page. When the
 * pager becomes hidden, the provider's minimum notice id is reset and both lists are emptied and
 * redrawn.
 */
package com.garsavel.treehole.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b.a.a.a.c;
import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.account.NoticeProvider;
import com.umeng.analytics.MobclickAgent;

public class NoticeViewPagerFragment extends Fragment {
    private static final String TAG = "NoticeViewPager";
    /**
     * getItem has cases only for positions 0 and 1, matching this count.
     */
    private static final int PAGE_COUNT = 2;
    ViewPager viewPager;
    SysNoticeFragment otherFragment;
    InteractiveNoticeFragment interactiveFragment;
    NoticeFragment currentFragment;
    NoticeHost host;
    NoticeProvider unreadManager;


    public NoticeViewPagerFragment() {
        // The provider is looked up in the constructor, so DiManager must be ready before this
        // fragment is built, including when the system recreates it.
        unreadManager = DiManager.get().get(NoticeProvider.class);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws at attach time if the activity does not implement NoticeHost.
        host = (NoticeHost) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_viewpager, container, false);
        bindPager(view);
        return view;
    }

    /**
     * Save Reference for future use
     */
    void bindPager(View view) {
        // Runs from onCreateView, after onAttach has set host; currentFragment starts as the
        // interactive page until PageChangeListener changes it.
        interactiveFragment = host.getInteractiveFragment();
        otherFragment = host.getOtherFragment();
        currentFragment = interactiveFragment;

        viewPager = (ViewPager) view.findViewById(R.id.notice_vp);
        // The child fragment manager is used because the pages are nested inside this fragment.
        NoticePagerAdapter pagerAdapter = new NoticePagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        // Start page: interactive if it has unread notices, else system if it has any, else
        // interactive; e.g. 0 interactive and 3 system unread opens page 1.
        if (unreadManager.countNotices(NoticeProvider.NoticeType.TYPE_INTERACTIVE) > 0) {
            try {
                viewPager.setCurrentItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (unreadManager.countNotices(NoticeProvider.NoticeType.TYPE_SYSTEM) > 0) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    public int currentPageIndex() {
        // Read from currentFragment rather than the pager, so any value other than the interactive
        // fragment gives 1.
        return currentFragment == interactiveFragment ? 0 : 1;
    }

    public void showPage(int index) {
        try {
            // Exceptions, such as viewPager not yet bound, are printed and ignored.
            viewPager.setCurrentItem(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshCurrentPage() {
        c.a(TAG, currentFragment.getClass().getName());
        // Needs bindPager to have run first, since currentFragment is null before that.
        currentFragment.reloadNotices();
    }

    public void refreshAllLists() {
        // Each list refreshes in its own try, so a failure in the interactive list still lets the
        // other refresh.
        try {
            interactiveFragment.refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            otherFragment.refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onPageStart("NOTICE_PAGE");
        } else {
            MobclickAgent.onPageEnd("NOTICE_PAGE");
            // Becoming hidden ends the analytics page and empties both lists, so the next showing
            // starts from no notices.
            refreshNotices();
        }
    }

    private void refreshNotices() {
        // The lists are cleared in place, the fragments keep their instances.
        try {
            c.a(TAG, "Refresh notice fragment");
            // resetMinNoticeId runs inside the same try as the clearing, so an exception there
            // skips both lists.
            unreadManager.resetMinNoticeId();
            if (interactiveFragment != null) {
                // Both notices and noticeItems are emptied before refreshView redraws the empty
                // list.
                interactiveFragment.notices.clear();
                interactiveFragment.noticeItems.clear();
                interactiveFragment.refreshView();
            } else {
                c.e(TAG, "刷新互动消息列表失败");
            }
            if (otherFragment != null) {
                otherFragment.notices.clear();
                otherFragment.noticeItems.clear();
                otherFragment.refreshView();
            } else {
                c.e(TAG, "刷新其他消息列表失败");
            }
        } catch (Exception e) {
            c.b(TAG, "Refresh notice fragment failed", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface NoticeHost {
        void setPage(int index);

        SysNoticeFragment getOtherFragment();

        InteractiveNoticeFragment getInteractiveFragment();
    }

    /**
     * Hands the pager the fragments supplied by the host instead of creating new ones.
     */
    class NoticePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public NoticePagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            switch (position) {
                case 0:
                    frag = interactiveFragment;
                    break;
                case 1:
                    frag = otherFragment;
                    break;
            }
            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The host is cast to TreeholeActivity, so this pager only works inside that activity.
            TreeholeActivity activity = (TreeholeActivity) NoticeViewPagerFragment.this.getActivity();
            // super.instantiateItem returns a fragment the FragmentManager already holds for this
            // position when one exists, so the activity is given that instance rather than
            // getItem's.
            Object fragment = super.instantiateItem(container, position);
            // Page 0 goes to setPostPanel and page 1 to setSideFragment; each cast expects that
            // page type at that position.
            switch (position) {
                case 0:
                    activity.setPostPanel((InteractiveNoticeFragment) fragment);
                    break;
                case 1:
                    activity.setSideFragment((SysNoticeFragment) fragment);
                    break;
                default:
                    break;
            }

            return fragment;
        }
    }
}
