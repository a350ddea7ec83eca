/*
 * Report error callback. It passes the error code and message to the shared ErrorHandler, using
 * the serialize activity held by the report runnable that created it.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.ReportProvider;
import com.garsavel.treehole.error.ErrorHandler;

class ReportFailureListener implements ReportProvider.ReportErrorCallback {
    final SerializeReportRunnable runnable;

    ReportFailureListener(final SerializeReportRunnable reportRunnable) {
        runnable = reportRunnable;
    }

    @Override
    public void onError(final int errorCode,
            final String msg) {
        ErrorHandler.handleErrorCode(runnable.activity,
                errorCode, msg);
    }
}
