/*
 * Loads the message pages of the data source's current topic. Page 0 resets the index and uses
 * refresh listeners, and any other argument fetches the page after the stored one with the "more"
 * listeners. refreshMessages copies the loaded messages into the adapter's list and ends the
 * pull-to-refresh spinner.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.entity.TreeholeTopic;

public class TreeholeTopicMsgsFragment extends TreeholeBaseFragment {
	int pageIndex=0;
	
	@Override
	public void loadPage(int pageIndex) {
		showFooter(3);
		// A null current topic makes the getTopicId calls throw.
		TreeholeTopic topic=dataSource.getCurrentTopic();
		if(pageIndex==0){
			this.pageIndex=0;
			dataSource.loadTopicMessages(topic.getTopicId(), this.pageIndex, new TopicMsgsRefreshListener(this), new TopicMsgsRefreshErrorListener(this));
		}
		else{
			dataSource.loadTopicMessages(topic.getTopicId(), ++this.pageIndex, new TopicMsgsMoreListener(this), new TopicMsgsMoreErrorListener(this));
		}
	}

	public void refreshMessages(){
		dataSource.fillMessages(messages);
		adapter.notifyDataSetChanged();
		listView.setRefreshing(false);
	}
}
