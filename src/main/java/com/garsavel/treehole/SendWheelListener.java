package com.garsavel.treehole;

import android.util.Log;
import android.view.View;

import com.garsavel.treehole.widget.WheelView;

/**
 * Reacts to board changes on the wheel. It stores the chosen board's category and retitles the
 * post screen.
 */
class SendWheelListener extends WheelView.ItemSelectedListener {
	
	final SendActivity activity;
	
	SendWheelListener(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int index, String boardName) {
		 // Wheel indexes start at 1, so index 3 reads boards.get(2) and index 0 would go out of
		 // range.
		 activity.category = activity.boards.get(index - 1).category;
         Log.d("wheel_plates","category:" + activity.category + "item:" + boardName);
 		// Index 1 is the default entry: the title goes back to the plain new-post text and the
 		// marker is hidden.
 		if (index != 1) {
 			activity.titleText.setText(boardName + "板块");
			activity.yellowPoint.setVisibility(View.VISIBLE);
		} else {
			activity.yellowPoint.setVisibility(View.GONE);
			activity.titleText.setText("发新卡片");
		}
	}
}
