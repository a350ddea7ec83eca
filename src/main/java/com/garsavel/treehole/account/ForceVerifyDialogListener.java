/*
 * Handles the confirm button of a forced-verification dialog. It resets the stored auth, opens
 * VerifyActivity with forceVerify set to true, dismisses the dialog and finishes the hosting
 * activity, then clears DialogHelper.notVerifiedShown so a later not-verified dialog can appear
 * again.
 */
package com.garsavel.treehole.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garsavel.treehole.VerifyActivity;

// 强制认证确认按钮监听器：重置认证，启动VerifyActivity（带forceVerify参数），关闭当前页面
final class ForceVerifyDialogListener implements View.OnClickListener {
    final Dialog dialog;
    final Context context;

    ForceVerifyDialogListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        com.g.di.DiManager.get().get(MapAuthProvider.class).resetAuth();
        Intent verifyActivityIntent = new Intent(context, VerifyActivity.class);
        verifyActivityIntent.putExtra("forceVerify", true);
        context.startActivity(verifyActivityIntent);
        dialog.dismiss();
        // When the context is not an Activity the cast throws; the exception is printed and the
        // flag below is still cleared.
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogHelper.notVerifiedShown = false;
    }
}
