/*
 * Abstract base for fragments that show an XListView with pull-to-refresh and load-more.
 * onCreateView inflates the layout and registers the fragment as the list's load listener. Refresh
 * and load-more callbacks are deferred 200 ms through a Handler, then call the subclass's loadData
 * with 0 for a refresh or 1 for load-more. Subclasses and their callback classes call
 * finishLoading to stop both list indicators, and they read the shared listView, loading and
 * context fields directly.
 */
package com.garsavel.treehole.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsavel.treehole.R;
import com.garsavel.treehole.widget.XListView;

public abstract class BaseListFragment extends Fragment implements
        XListView.OnLoadMoreListener {
    /**
     * Null until onCreateView runs; setOnRefreshListener, finishLoading and scrollToTop use it
     * without a null check.
     */
    protected XListView listView;
    /**
     * Read and reset by load callback classes in this package, several of which set it back to
     * false when a request ends.
     */
    protected boolean loading = false;
    Handler handler;
    Context context;
    public static final String TAG = "ListFragment";

    public BaseListFragment() {
        // Created in the constructor, so the Handler binds to the looper of the thread that
        // constructs the fragment, and the posted runnables run on that thread.
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.load_refresh_fragment_list,
                container, false);

        listView = (XListView) view.findViewById(R.id.auto_list);
        listView.setFooterHidable(true);
        listView.setHideFooterAtEnd(true);
        listView.setLoadListener(this);

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        // Stores the application context, not the activity, for callbacks that need a context.
        context = activity.getApplicationContext();
        super.onAttach(activity);
    }

    public void setOnRefreshListener(
            XListView.OnRefreshListener listener) {
        listView.setScrollDirectionListener(listener);
    }

    protected void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // The 200 ms delay means loadData(0) runs on the handler's thread after this callback has
        // returned, not inside it.
        handler.postDelayed(new ListRefreshRunnable(this),
                200);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new ListLoadMoreRunnable(this),
                200);
    }

    public abstract void loadData(int pageType);


    public void scrollToTop() {
        try {
            // Any exception, including one from a null listView before onCreateView, is caught and
            // printed instead of being thrown.
            listView.smoothScrollToPosition(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectItem(int position) {
        try {
            // Out-of-range positions are ignored; with 10 items, position 10 or -1 is skipped.
            if (listView != null && position >= 0
                    && position < listView.getCount()) {
                listView.setSelection(position);

            }
        } catch (Exception e) {
            Log.e(TAG, "set selection fail", e);
        }
    }

    public void focusList() {
        try {
            if (listView != null) {
                listView.requestFocus();
                listView.requestFocusFromTouch();
            }
        } catch (Exception e) {
            Log.e(TAG, "request focus fail",e);
        }
    }
}
