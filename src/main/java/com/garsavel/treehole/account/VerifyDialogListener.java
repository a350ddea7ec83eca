/*
 * Handles the confirm button of the not-verified dialog. It resets the stored auth, opens
 * VerifyActivity without the forceVerify extra, dismisses the dialog and finishes the hosting
 * activity, then clears DialogHelper.notVerifiedShown so the dialog may appear again later.
 */
package com.garsavel.treehole.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garsavel.treehole.VerifyActivity;

// 认证对话框按钮监听器：重置认证，启动VerifyActivity，关闭弹窗并结束当前Activity
final class VerifyDialogListener implements View.OnClickListener {
    final Dialog dialog;
    final Context context;

    VerifyDialogListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        com.g.di.DiManager.get().get(MapAuthProvider.class).resetAuth();
        Intent verifyActivityIntent = new Intent(context, VerifyActivity.class);
        context.startActivity(verifyActivityIntent);
        dialog.dismiss();
        // When the context is not an Activity the cast throws; the exception is printed and the
        // flag is still cleared.
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogHelper.notVerifiedShown = false;
    }
}
