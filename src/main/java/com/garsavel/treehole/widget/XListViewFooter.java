package com.garsavel.treehole.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of XListView. The visible height is the extra space pulled up under the
 * content (its bottom margin). States are XListView.STATE_NORMAL, STATE_READY and 2 (loading).
 */
public class XListViewFooter extends LinearLayout {
    private LinearLayout content;
    private ProgressBar progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // This is 10 dp in pixels; at density 2.0 it is 20 px, used on all four sides of the
        // content.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        content.addView(progressBar);
        hintView = new TextView(context);
        hintView.setPadding(padding, 0, 0, 0);
        hintView.setText("查看更多");
        content.addView(hintView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getVisibleHeight() {
        // The extra space is the margin under the content. The content's own height is untouched,
        // so it keeps its full size while the footer grows.
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped, so the margin never goes below 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.bottomMargin = height;
        // Setting the params again is what requests a new layout; changing the field alone does
        // not.
        content.setLayoutParams(lp);
    }

    public void setState(int state) {
        // Unlike the header, the footer keeps no state, so a repeated state just sets the same
        // look again. Any unknown value gets the normal look.
        switch (state) {
            case XListView.STATE_READY:
                progressBar.setVisibility(GONE);
                hintView.setText("松开载入更多");
                break;
            case 2:
                progressBar.setVisibility(VISIBLE);
                hintView.setText("正在加载…");
                break;
            default:
                progressBar.setVisibility(GONE);
                hintView.setText("查看更多");
                break;
        }
    }

    /** Hides the content (an empty list has nothing to load more of) or shows it again. */
    public void setHidden(boolean hidden) {
        // GONE takes the content out of layout entirely. hide() keeps it visible but zero high.
        content.setVisibility(hidden ? GONE : VISIBLE);
    }

    /** Collapses the footer to no height, as when loading more is turned off. */
    public void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }

    /** Drops any pulled-up space and shows the normal hint again. */
    public void reset() {
        // The margin is dropped first; setState never touches the height.
        setVisibleHeight(0);
        setState(XListView.STATE_NORMAL);
    }
}
