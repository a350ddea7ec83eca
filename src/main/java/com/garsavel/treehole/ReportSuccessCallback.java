/*
 * On a successful report, shows a short toast on the comment screen that started the report task.
 */
package com.garsavel.treehole;

import android.widget.Toast;

import com.garsavel.treehole.account.ReportProvider;

class ReportSuccessCallback implements ReportProvider.ReportSuccessCallback {
    final ReportPostTask task;

    ReportSuccessCallback(ReportPostTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(this.task.activity, "举报成功", Toast.LENGTH_SHORT).show();
    }
}
