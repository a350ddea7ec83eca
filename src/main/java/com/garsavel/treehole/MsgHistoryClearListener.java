/*
 * Click listener for the message history screen. It removes the post fragment in a single
 * transaction and hides the control layout. The commit schedules the removal instead of running it
 * immediately.
 */
package com.garsavel.treehole;

import android.view.View;

class MsgHistoryClearListener implements View.OnClickListener {
    final MsgHistoryActivity activity;

    MsgHistoryClearListener(MsgHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .remove(activity.postFragment)
                .commit();
        activity.controlLayout.setVisibility(View.GONE);
    }
}
