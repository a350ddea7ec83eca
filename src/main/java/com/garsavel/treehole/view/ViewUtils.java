/*
 * Small view helpers: a depth-first collection of every TextView under a group, and bulk show or
 * hide by visibility.
 */
package com.garsavel.treehole.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    public static List<TextView> findTextViews(ViewGroup v) {
        List<TextView> textViews = new ArrayList<>();
        collectTextViews(v, textViews);
        return textViews;
    }

    /**
     * Children are visited in index order, and each nested group is searched before the next
     * sibling, so the list follows depth-first layout order; the root itself is never added.
     */
    private static void collectTextViews(ViewGroup v, List<TextView> textViews) {
        for (int i = 0, len = v.getChildCount(); i < len; ++i) {
            View child = v.getChildAt(i);
            if (child instanceof TextView) {
                textViews.add((TextView) child);
            }
            if (child instanceof ViewGroup) {
                collectTextViews((ViewGroup) child, textViews);
            }
        }
    }

    public static void show(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View... views) {
        for (View v : views) {
            // GONE also removes the views from layout, unlike INVISIBLE.
            v.setVisibility(View.GONE);
        }
    }

}
