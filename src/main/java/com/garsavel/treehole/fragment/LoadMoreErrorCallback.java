/*
 * Failure path for loading older notices: puts back the load-more label and shows a short toast.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.garsavel.treehole.account.NoticeProvider;

class LoadMoreErrorCallback implements NoticeProvider.ErrorCallback {

    final LoadMoreClickListener parent;

    LoadMoreErrorCallback(LoadMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int errCode, String reason) {
        parent.fragment.refreshing = true;
        parent.textView.setText("点击查看更多消息...");
        // getActivity() must still return the activity when the error arrives, since its
        // application context shows the toast.
        Toast.makeText(parent.fragment.getActivity().getApplicationContext(),
                "已经没有更多消息了", Toast.LENGTH_SHORT).show();
    }
}
