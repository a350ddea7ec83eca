package com.garsavel.treehole;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a tap in the poster-name list. The tapped row becomes the only selected one. Row 0 means
 * the user's real name and any other row means the main nickname. The choice is saved as the name
 * for the next post and shown in the header.
 */
class SendTopicItemClickListener implements AdapterView.OnItemClickListener {
	
	final SendActivity activity;
	final SendActivity.NamesAdapter adapter;
	
	SendTopicItemClickListener(SendActivity activity, SendActivity.NamesAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("ITEM被点击了", "");
		// 只选中被点击的那一项
		activity.names.get(position).setSelect(true);
		// Every other row is cleared, so at most one row stays selected.
		for (int i = 0; i < activity.names.size(); i++) {
			if (i != position) {
				activity.names.get(i).setSelect(false);
			}
		}
		String postName = null;
		// Row 2 also maps to the main nickname, since only row 0 is special-cased.
		if(position == 0){//为姓名
			 postName = activity.userInfo.getUserName();
		}else{//为主昵称
			 postName = activity.nickNames.mainName;
		}
		//点击后把要发帖的名字记住
		activity.userInfo.setTempSendPostName(postName);
		activity.userNameView.setText(postName);
		// The adapter is notified last so the redraw shows the updated flags.
		adapter.notifyDataSetChanged();
		
	}
}
