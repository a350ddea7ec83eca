/*
 * Click listener that closes the message history screen by finishing MsgHistoryActivity on any
 * click.
 */
package com.garsavel.treehole;

import android.view.View;

class MsgHistoryBackListener implements View.OnClickListener {
    final MsgHistoryActivity activity;

    MsgHistoryBackListener(MsgHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
