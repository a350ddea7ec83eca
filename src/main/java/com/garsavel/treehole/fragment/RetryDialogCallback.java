/*
 * Error handler for a ChangeAliasFragment new-alias fetch. It stores requestCode so that
 * ConfirmRetryListener can call fetchNewAlias with the same code. When ErrorHandler does not
 * handle the error, it hides progress and opens a retry alert.
 */
package com.garsavel.treehole.fragment;

import android.app.AlertDialog;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.error.ErrorHandler;

class RetryDialogCallback implements AccountManager.ErrorCallback {
    final ChangeAliasFragment owner;
    final int requestCode;

    RetryDialogCallback(ChangeAliasFragment changeAliasfragment, int requestCode) {
    	super();
        this.owner = changeAliasfragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onError(int status, String msg) {
        if(!ErrorHandler.handleErrorCode(owner.activityContext, status, msg)){
        	 // Any exception from hiding progress or from building and showing the alert is caught
        	 // and printed, so this callback never throws to its caller.
        	 try {
		            owner.progressLayout.setVisibility(8);
		            new AlertDialog.Builder(owner.getActivity()).setTitle("获取新名字失败").setMessage("获取新名字失败了，是否重试").setPositiveButton("确定", new ConfirmRetryListener(this)).setNegativeButton("取消", new CancelRetryListener(this)).show();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
        }
        
       
    }
}
