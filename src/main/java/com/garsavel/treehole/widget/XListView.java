package com.garsavel.treehole.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.garsavel.treehole.R;

import java.util.ArrayList;
import java.util.List;

/**
 * XListView是一个实现了下拉刷新和上拉加载的ListView，并且实现了onScrollStateChanged和onScroll回调。
 *
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * State values shared by header and footer; 2 is passed directly below as the refreshing or
     * loading state.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;

    /**
     * -1 means there is no previous position; the next event fills it in.
     */
    private float lastY = -1; // save event y
    private Scroller scroller; // used for scroll back
    private OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private OnLoadMoreListener loadListener;
    private OnRefreshListener scrollDirectionListener;

    // -- header view
    private XListViewHeader headerView;
    LinearLayout headerContent;
    // header view height
    int headerHeight;
    private boolean pullRefreshEnabled = true;
    private boolean headerRefreshing = false;

    // -- footer view
    private XListViewFooter footerView;
    boolean footerLoading;
    private boolean footerAdded = false;
    boolean pullLoadEnabled;
    // whether the footer may be hidden while the list is empty, and whether it is collapsed once
    // loading more is turned off at the end of the data
    private boolean footerHidable = true;
    private boolean hideFooterAtEnd = true;

    boolean pullEnabled = true;

    public void setPullEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public boolean isPullEnabled() {
        return pullEnabled;
    }

    // total list items, used to detect is at the bottom of listview.
    private int totalItemCount;

    private static final int SCROLL_DURATION = 400; // scroll back duration
    /**
     * The header grows by 1/1.8 of the finger travel, so a 90 px drag adds 50 px.
     */
    private static final float PULL_RATIO = 1.8f;
    /**
     * In pixels. Used both for the up and down callbacks and for putting the footer into
     * STATE_READY.
     */
    private static final int PULL_THRESHOLD=5;
    private static final int TARGET_HEADER = 0;
    private static final int TARGET_FOOTER = 1;
    private int scrollTarget;

    List<OnXScrollListener> scrollListeners = new ArrayList<>();

    public void addOnXScrollListener(OnXScrollListener scrollListener) {
        scrollListeners.add(scrollListener);
    }

    public void removeOnXScrollListener(OnXScrollListener scrollListener) {
        scrollListeners.remove(scrollListener);
    }

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The footer goes in before super.setAdapter, which older ListView versions require, and
     * footerAdded keeps it from being added twice.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (footerAdded == false) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * Adds the footer row if setAdapter has not added it yet.
     */
    public void initFooter() {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
    }

    public boolean hasFooter() {
        return footerAdded;
    }

    public void setFooterHidable(boolean hidable) {
        footerHidable = hidable;
    }

    public void setHideFooterAtEnd(boolean hide) {
        hideFooterAtEnd = hide;
    }

    /**
     * enable or disable pull down refresh feature.
     *
     * @param enable
     */
    public void setPullRefreshEnabled(boolean enable) {
        pullRefreshEnabled = enable;
        // INVISIBLE keeps the header's space, and pulling still changes its height; only the
        // content is hidden.
        if (!pullRefreshEnabled) { // disable, hide the content
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable
     */
    public void setPullLoadEnabled(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            if (hideFooterAtEnd) {
                footerView.hide();
            }
            footerView.setOnClickListener(null);
            setFooterDividersEnabled(false);;
        } else {
            footerLoading = false;
            footerView.show();
            // both "pull up" and "click" will invoke load more.
            footerView.setState(STATE_NORMAL);
            setFooterDividersEnabled(true);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public boolean isLoadMoreEnabled() {
        return pullLoadEnabled;
    }

    public boolean isLoadingMore() {
        return footerLoading;
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // getAdapter is null before setAdapter; the exception that follows is caught and only
        // printed.
        try {
            //当前列表为空时就静默footer view
            if (this.getAdapter().isEmpty() && footerHidable) {
                footerView.setHidden(true);
            } else {
                footerView.setHidden(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (headerRefreshing == true) {
            headerRefreshing = false;
            resetHeader();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (footerLoading == true) {
            footerLoading = false;
            footerView.setState(STATE_NORMAL);
        }
    }

    private void notifyScrollListener() {
        // The listener passed to setOnScrollListener is notified only if it implements
        // OnXScrollListener; each listener added with addOnXScrollListener is notified too.
        if (scrollListener instanceof XListView.OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onViewAttached(this);
        }
        for (OnXScrollListener l : scrollListeners) {
            l.onViewAttached(this);
        }

    }

    private void updateHeaderHeight(float delta) {
        // delta may be negative, so the header can shrink during a drag.
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        if (pullRefreshEnabled && !headerRefreshing) { // 未处于刷新状态，更新箭头
            if (headerView.getVisibleHeight() > headerHeight) {
                headerView.setState(STATE_READY);
            } else {
                headerView.setState(STATE_NORMAL);
            }
        }
        // Keeps the list pinned to the top while the header grows.
        setSelection(0); // scroll to top each time
    }

    //回弹 header
    private void resetHeader() {
        int height = headerView.getVisibleHeight();
        //刷新中且 header 已完全收起时不需要回弹
        if (height == 0 && headerRefreshing && height <= headerHeight) {
            return;
        }

        // A refreshing header pulled past full height settles at full height; every other case
        // collapses to 0.
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (headerRefreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollTarget = TARGET_HEADER;

        // computeScroll feeds the scroller's y to the header. Height 150 with headerHeight 100
        // while refreshing scrolls by -50 over 400 ms.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    public void startRefresh() {
        // Opens the header from 0 to 80 px only; it neither changes the header state nor calls
        // onRefresh.
        scrollTarget = TARGET_HEADER;
        scroller.startScroll(0, 0, 0, 80, SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
        headerRefreshing = true;
    }

    private void updateFooterHeight(float delta) {
        int height = footerView.getVisibleHeight() + (int) delta;
        if (pullLoadEnabled && !footerLoading) {
            // Above 5 px the footer shows STATE_READY; at 5 px or below it shows STATE_NORMAL.
            if (height > PULL_THRESHOLD) {
                footerView.setState(STATE_READY);
            } else {
                footerView.setState(STATE_NORMAL);
            }
        }
        footerView.setVisibleHeight(height);
    }

    private void resetFooter() {
        int height = footerView.getVisibleHeight();
        if (height > 0) {
            scrollTarget = TARGET_FOOTER;
            scroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
            invalidate();
        }
    }

    public void startLoadMore() {
        // Runs even when pull-to-load is disabled; footerLoading is cleared again only by
        // stopLoadMore.
        footerLoading = true;
        // loading state
        footerView.setState(2);
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a reset may not be ACTION_DOWN, so lastY is filled in here to
        // avoid a jump.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();

                if(deltaY<-PULL_THRESHOLD){
                    if(this.scrollDirectionListener!=null){
                        scrollDirectionListener.onScrollUp();
                    }
                }else if(deltaY>PULL_THRESHOLD){
                    if(this.scrollDirectionListener!=null){
                        scrollDirectionListener.onScrollDown();
                    }
                }
                // The header grows only while the first row shows and the header is already open
                // or being pulled down. The footer grows logarithmically: a 20 px upward move adds
                // about 2.5 * ln 21, roughly 7 px. Its startLoadMore runs on such a move only while
                // loading more is enabled and no load is running.
                if ((getFirstVisiblePosition() == 0) && ((headerView.getVisibleHeight() > 0) || (deltaY > 0))) {
                    setPullEnabled(true);
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / PULL_RATIO);
                    notifyScrollListener();
                } else if ((getLastVisiblePosition() == totalItemCount - 1) && ((footerView.getVisibleHeight() > 0) && (deltaY < 0))) {
                    // last item, footer already pulled up and still pulling up.
                    updateFooterHeight((float)(Math.log(-deltaY+1)*2.5));

                    //加载由手动拉动切换为自动加载
                    if (pullLoadEnabled && !footerLoading) {
                        startLoadMore();
                    }
                    if(this.scrollDirectionListener!=null){
                        scrollDirectionListener.onScrollDown();
                    }
                }
                break;
            // Reached on release, on cancel and on any unmatched action code, including
            // multi-touch codes, because getAction is not masked.
            default:
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // Released past the full header height: enter the refreshing state and ask the
                    // listener to refresh.
                    if (pullRefreshEnabled && headerView.getVisibleHeight() > headerHeight) {
                        headerRefreshing = true;
                        // refreshing state
                        headerView.setState(2);
                        if (loadListener != null) {
                            loadListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Releasing a footer pulled more than 5 px starts loading, unless a load is
                    // already running.
                    if (pullLoadEnabled && (footerView.getVisibleHeight() > 5) && !footerLoading) {
                        //没有在刷新任务中时，才可以拉动检索
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Only one of header or footer animates at a time; starting another reset retargets
            // the scroller.
            if (scrollTarget == TARGET_HEADER) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setVisibleHeight(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener. The list itself stays registered through super in init,
        // and this class forwards both callbacks to the caller.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        for (OnXScrollListener l : scrollListeners) {
            l.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // This count includes the header and footer rows, and the last-row checks in onTouchEvent
        // compare against it.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        }
        for (OnXScrollListener l : scrollListeners) {
            l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setLoadListener(OnLoadMoreListener l) {
        loadListener = l;
    }
    public void setScrollDirectionListener(OnRefreshListener listener){
        scrollDirectionListener=listener;
    }

    public void setFooterHidden(boolean visibility){
        footerView.setHidden(visibility);
    }

    public void resetHeaderAndFooter() {
        headerView.reset();
        footerView.reset();
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onViewAttached when header/footer scroll back.
     */
    public static interface OnXScrollListener extends OnScrollListener {
        public void onViewAttached(View view);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public static interface OnLoadMoreListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public static interface OnRefreshListener{

        public void onScrollUp();

        public void onScrollDown();
    }

    private void init(Context context) {
        // The super.setOnScrollListener call below must bypass the override, which would only
        // store the listener.
        scroller = new Scroller(context, new DecelerateInterpolator());

        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);

        // init header view
        headerView = new XListViewHeader(context);
        headerContent = (LinearLayout) headerView.findViewById(R.id.xlistview_header_content);
        addHeaderView(headerView);

        // init footer view; loading more is on until a caller turns it off at the end of the data
        footerView = new XListViewFooter(context);
        setPullLoadEnabled(true);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Read once, after the first layout. Until then headerHeight is 0, so any
                        // visible pull counts as past full height.
                        headerHeight = headerContent.getHeight();
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        // Goes through the override, so scrollListener starts as a no-op listener instead of null.
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
