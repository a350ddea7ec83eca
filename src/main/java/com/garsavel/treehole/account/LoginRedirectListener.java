/*
 * Handles the tip dialog's button: expires the stored session through the AccountManager from
 * DiManager, opens InitActivity, dismisses the dialog, finishes the host activity and clears
 * tipShown so the tip can appear again.
 */
package com.garsavel.treehole.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garsavel.treehole.InitActivity;
import com.g.di.DiManager;

final class LoginRedirectListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    LoginRedirectListener(Context context, Dialog dialog){
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        DiManager.get().get(AccountManager.class).expire();

        Intent intent = new Intent(context, InitActivity.class);
        context.startActivity(intent);
        dialog.dismiss();
        // A context that is not an Activity throws ClassCastException here, which is printed and
        // skipped.
        try{
        	((Activity) context).finish();
        }catch(Exception e){
        	e.printStackTrace();
        }
        DialogHelper.tipShown = false;
    }
}
