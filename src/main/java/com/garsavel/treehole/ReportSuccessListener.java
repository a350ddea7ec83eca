/*
 * Report success callback that shows a short toast with a fixed text on the serialize activity
 * held by the report runnable.
 */
package com.garsavel.treehole;

import android.widget.Toast;

import com.garsavel.treehole.account.ReportProvider;

class ReportSuccessListener implements ReportProvider.ReportSuccessCallback {
    final SerializeReportRunnable runnable;

    ReportSuccessListener(final SerializeReportRunnable reportRunnable) {
        runnable = reportRunnable;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(runnable.activity,
                "举报成功",
                Toast.LENGTH_SHORT).show();
    }
}
