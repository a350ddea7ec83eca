/*
 * Builds the pull-down header in code. It exposes two settings: the container's layout height, set
 * through setVisibleHeight, and a hint state that swaps the progress bar and the text. setState
 * ignores repeats and unknown values, so callers may pass it the same state on every move. reset
 * returns both settings to closed and normal.
 */
package com.garsavel.treehole.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsavel.treehole.R;

/**
 * Pull-down header of XListView. The outer container's height is the visible height; the
 * content (R.id.xlistview_header_content) keeps its full height and sits at the container's
 * bottom, so it slides into view as the list is pulled. States are XListView.STATE_NORMAL,
 * STATE_READY and 2 (refreshing).
 */
public class XListViewHeader extends LinearLayout {
    /**
     * Fixed content height in dp, scaled by screen density, e.g. density 2 gives a 120 px content
     * row.
     */
    private static final int CONTENT_HEIGHT_DP = 60;

    private LinearLayout container;
    private ProgressBar progressBar;
    private TextView hintView;
    /**
     * Starts as NORMAL to match the initial hint text, so a first setState(NORMAL) changes
     * nothing.
     */
    private int state = XListView.STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        // the container starts closed: height 0
        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        // Bottom gravity keeps the taller content pinned to the container's lower edge, so a
        // partly opened container shows the content's bottom part first.
        container.setGravity(Gravity.BOTTOM);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setId(R.id.xlistview_header_content);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        content.addView(progressBar);
        hintView = new TextView(context);
        hintView.setPadding((int) (8 * density), 0, 0, 0);
        hintView.setText("下拉刷新");
        content.addView(hintView);
        container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (CONTENT_HEIGHT_DP * density)));
    }

    public int getVisibleHeight() {
        // Reads the layout parameter, not the measured size, so it returns the last value set even
        // before a layout pass.
        return container.getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        // Negative heights clamp to closed, e.g. a request of -15 becomes 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public void setState(int state) {
        // Repeated states return early, so the text and progress bar are not reset on every call.
        if (state == this.state) {
            return;
        }
        switch (state) {
            case XListView.STATE_NORMAL:
                progressBar.setVisibility(GONE);
                hintView.setText("下拉刷新");
                break;
            case XListView.STATE_READY:
                progressBar.setVisibility(GONE);
                hintView.setText("松开刷新");
                break;
            case 2:
                progressBar.setVisibility(VISIBLE);
                hintView.setText("正在刷新…");
                break;
            default:
                // Unknown state values return before being recorded, leaving the previous state
                // and its hint in place.
                return;
        }
        this.state = state;
    }

    /** Closes the header and shows the normal hint again. */
    public void reset() {
        setVisibleHeight(0);
        setState(XListView.STATE_NORMAL);
    }
}
