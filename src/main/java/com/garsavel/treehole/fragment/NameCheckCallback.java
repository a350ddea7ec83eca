/*
 * Handles errors from the new-name request of SuperNameFragment. If ErrorHandler does not handle
 * the code, codes 0 and 2 swap the share icon image and return at once, leaving the progress
 * layout as it was. Every other case, including codes ErrorHandler did handle, hides the progress
 * layout and shows a retry dialog whose buttons refetch at the saved position or cancel.
 */
package com.garsavel.treehole.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.garsavel.treehole.R;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.error.ErrorHandler;

class NameCheckCallback implements AccountManager.ErrorCallback {

	final SuperNameFragment fragment;
	final int position;
	
	NameCheckCallback(SuperNameFragment fragment,int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public void onError(int code, String message) {
		
		if (!ErrorHandler.handleErrorCode(this.fragment.attachedContext, code, message)) {
			if (code == 0) {
				this.fragment.shareIcon
				.setImageResource(R.drawable.super_score_not_enough);
				return;
			} else if (code == 2) {
				this.fragment.shareIcon
				.setImageResource(R.drawable.super_name_exist);
				return;
			}
		}
		// Any exception from hiding the progress layout or building and showing the dialog is
		// printed and swallowed, so onError never throws to its caller.
		try {
			this.fragment.progressLayout.setVisibility(View.GONE);
			new AlertDialog.Builder(this.fragment
					.getActivity())
					.setTitle("获取新名字失败")
					.setMessage("获取新名字失败了，是否重试")
					.setPositiveButton("确定",
							new RetryClickListener(this))
					.setNegativeButton("取消",
							new CancelClickListener(this)).show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
};
