/*
 * Builds the app's modal dialogs from the one-button treehole_dialog_one and two-button
 * treehole_dialog_two layouts, each inflated with the application context and themed with
 * Theme_dialog. The tip, GPS and account dialogs are guarded by static flags so each kind appears
 * once until reset: a flag turns true only after show() returns, and DismissListener and
 * LoginRedirectListener clear the GPS and tip flags when their buttons are pressed. Every show()
 * is wrapped so an exception is printed and swallowed, leaving the caller no signal and the flag
 * unchanged. The confirm, simple and progress dialogs have no guard, so repeated calls stack them.
 */
package com.garsavel.treehole.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsavel.treehole.R;

public class DialogHelper {

    /**
     * Guard for showTipDialog, cleared by LoginRedirectListener when the dialog's button is
     * pressed.
     */
    static boolean tipShown = false;//天才就是1%的天分99%的等待，而且只能提示一次

	@SuppressLint("InflateParams")
	public static void showTipDialog(final Context context){
        if(tipShown)
        	return;

        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
		// Inflating with a null parent is why the InflateParams lint warning is suppressed.
		View container = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_dialog_one, null);
        dialog.setContentView(container);
        TextView title = (TextView) container.findViewById(R.id.title);
        title.setText("提示");
        TextView message = (TextView) container.findViewById(R.id.message);
        message.setText("天才就是1%的天分99%的等待");
        Button ok = (Button) container.findViewById(R.id.treehole_new_alias_confirm_btn);
        ok.setText("确定");
        // The button expires the session and restarts at InitActivity.
        ok.setOnClickListener(new LoginRedirectListener(context,dialog));
        // An outside touch does not close it, so the button is the way out that also clears the
        // flag.
        dialog.setCanceledOnTouchOutside(false);
        try{
        	dialog.show();
        	// Set only after show() succeeds, so a failed show lets the next call try again.
        	tipShown = true;
        }catch(Exception e){
        	e.printStackTrace();
        }
	}

    /**
     * Guard for showGpsDialog, cleared by DismissListener.
     */
    static boolean gpsShown = false;
    @SuppressLint("InflateParams")
    public static void showGpsDialog(final Context context) {
        if (gpsShown)
            return;

        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View container = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_dialog_one, null);
        dialog.setContentView(container);
        TextView title = (TextView) container.findViewById(R.id.title);
        title.setText("提示");
        TextView message = (TextView) container.findViewById(R.id.message);
        message.setText("没有打开GPS，请前往设置。");
        Button ok = (Button) container.findViewById(R.id.treehole_new_alias_confirm_btn);
        ok.setText("确定");
        // The button only dismisses and clears gpsShown; no settings screen is opened here.
        ok.setOnClickListener(new DismissListener(dialog));
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
            gpsShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by showNotVerifiedDialog and showAccountErrorDialog, so once either has set it the
     * other returns early as well.
     */
    static boolean notVerifiedShown = false;

    public static void showNotVerifiedDialog(final Context context) {
        if(notVerifiedShown){
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View container = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_dialog_one, null);
        dialog.setContentView(container);
        TextView title = (TextView) container.findViewById(R.id.title);
        // Title and message come from string resources, and the button keeps the label from the
        // layout.
        title.setText(context.getString(R.string.not_verify_dialog_title));
        TextView message = (TextView) container.findViewById(R.id.message);
        message.setText(context.getString(R.string.not_verify_dialog_content));
        Button ok = (Button) container.findViewById(R.id.treehole_new_alias_confirm_btn);
        ok.setOnClickListener(new ForceVerifyDialogListener(context, dialog));
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
            notVerifiedShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAccountErrorDialog(final Context context) {
        if(notVerifiedShown){
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View container = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_dialog_one, null);
        dialog.setContentView(container);
        TextView title = (TextView) container.findViewById(R.id.title);
        title.setText("账号异常");
        TextView message = (TextView) container.findViewById(R.id.message);
        message.setText("账号异常，请重新注册～");
        Button register = (Button) container.findViewById(R.id.treehole_new_alias_confirm_btn);
        register.setText("前往注册");
        // What the register button does is left to VerifyDialogListener, which gets both the
        // context and the dialog.
        register.setOnClickListener(new VerifyDialogListener(context, dialog));
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
            notVerifiedShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public static void showConfirmDialog(Context context, String title, String message, Runnable onConfirm, final Runnable onCancel, final boolean touchOutside) {
        // Passes null onCancelText, so the cancel button keeps its layout label.
        showConfirmDialog(context, title, message, onConfirm, onCancel, null, touchOutside);
    }

    @SuppressLint("InflateParams")
    public static void showConfirmDialog(Context context, String title, String message, Runnable onConfirm, final Runnable onCancel, final String onCancelText, boolean touchOutside) {
        // Adds a null okText, so the confirm button keeps its layout label.
        showConfirmDialog(context, title, message, onConfirm, onCancel, null, onCancelText, touchOutside);
    }

    @SuppressLint("InflateParams")
    public static void showConfirmDialog(Context context, String title, String message, Runnable onConfirm, final Runnable onCancel, final String okText, final String onCancelText, final boolean touchOutside) {
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View container = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_dialog_two, null);
        dialog.setContentView(container);
        TextView t = (TextView) container.findViewById(R.id.title);
        t.setText(title);
        TextView m = (TextView) container.findViewById(R.id.message);
        m.setText(message);
        Button ok = (Button) container.findViewById(R.id.treehole_new_alias_confirm_btn);
        Button cancel = (Button) container.findViewById(R.id.treehole_new_alias_cancel_btn);
        // A null text keeps the layout's label; each button's listener holds its Runnable and the
        // dialog.
        if(okText != null) ok.setText(okText);
        ok.setOnClickListener(new RunThenDismissListener(onConfirm, dialog));
        if(onCancelText != null) cancel.setText(onCancelText);
        cancel.setOnClickListener(new RunThenDismissClickListener(onCancel, dialog));
        // Unlike the guarded dialogs, the caller decides whether an outside touch closes this one.
        dialog.setCanceledOnTouchOutside(touchOutside);
        try{
        	dialog.show();
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

    public static void showSimpleDialog(Context context, String title, String message, final Runnable onConfirm) {
        // A null okText leaves the layout's button label.
        showSimpleDialog(context, title, message, onConfirm, null);
    }

    public static void showSimpleDialog(Context context, String title, String message, final Runnable onConfirm, final String okText) {
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View container = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_dialog_one, null);
        dialog.setContentView(container);
        TextView t = (TextView) container.findViewById(R.id.title);
        t.setText(title);
        TextView m = (TextView) container.findViewById(R.id.message);
        m.setText(message);
        Button ok = (Button) container.findViewById(R.id.treehole_new_alias_confirm_btn);
        if(okText != null) ok.setText(okText);
        ok.setOnClickListener(new RunThenDismissHandler(onConfirm, dialog));
        dialog.setCanceledOnTouchOutside(false);
        try {
        	dialog.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public static Dialog showProgressDialog(Context context, String message) {
        final Dialog dialog = new ProgressDialog(context, R.style.Theme_dialog);
        View container = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_progress_dialog, null);
        dialog.setCanceledOnTouchOutside(false);
        try{
        	dialog.show();
        }catch(Exception e){
        	e.printStackTrace();
        }
        dialog.setContentView(container);

        return dialog;
    }
}
