/*
 * Error handler for a ChangeAliasFragment rename request. It keeps the request code so that a
 * retry repeats the same request. When ErrorHandler does not handle the error, it hides progress,
 * shows a short toast and opens an alert. The alert's positive button uses ConfirmRenameListener
 * and its negative button uses CancelRenameListener.
 */
package com.garsavel.treehole.fragment;

import android.app.AlertDialog;
import android.widget.Toast;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.error.ErrorHandler;

class RenameFailureCallback implements AccountManager.ErrorCallback {
	final ChangeAliasFragment owner;
	final int requestCode;
	
	RenameFailureCallback(ChangeAliasFragment owner, int requestCode) {
		super();
		this.owner = owner;
		this.requestCode = requestCode;
	}

	@Override
	public void onError(int status, String msg) {
        if(!ErrorHandler.handleErrorCode(owner.activityContext, status, msg)) {
            owner.progressLayout.setVisibility(8);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(owner.activityContext, "改名失败", 0).show();
            new AlertDialog.Builder(owner.getActivity()).setTitle("更改名字失败").setMessage("改名失败了，是否重试").setPositiveButton("确定", new ConfirmRenameListener(this)).setNegativeButton("取消", new CancelRenameListener(this)).show();
        }
    }
	
}
