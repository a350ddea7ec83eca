/*
 * Forwards a report failure's error code and parameter to ErrorHandler, using the owning
 * ReportPostTask's activity as the context.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.ReportProvider;
import com.garsavel.treehole.error.ErrorHandler;

	class ErrorCallback implements ReportProvider.ReportErrorCallback {

		final ReportPostTask outer;

		ErrorCallback(ReportPostTask outer) {
			this.outer = outer;
		}

		@Override
		public void onError(int errCode, String param) {
			ErrorHandler.handleErrorCode(outer.activity, errCode, param);
		}
	}
