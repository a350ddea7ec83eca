/*
 * Picks the list-item holder for a post from a view-type index and the global LikeIcons.topicType,
 * then attaches the fragment given at construction. Index 0 maps to a post or message holder, and
 * 1 to 4 share the admin-message holders. Indexes 5 and 6 map to the sink holders, 11 and 12 to
 * the series and vote holders, and any other index to the message-item holder.
 */
package com.garsavel.treehole.datafactory;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.holder.AdminMessageHolder;
import com.garsavel.treehole.holder.BaseHolder;
import com.garsavel.treehole.holder.MessageHolder;
import com.garsavel.treehole.holder.MessageItemHolder;
import com.garsavel.treehole.holder.OldAdminMessageHolder;
import com.garsavel.treehole.holder.PostHolder;
import com.garsavel.treehole.holder.SeriesPostHolder;
import com.garsavel.treehole.holder.SinkPostHolder;
import com.garsavel.treehole.holder.SinkPostHolder2;
import com.garsavel.treehole.holder.SinkTipHolder;
import com.garsavel.treehole.holder.SinkTipHolder2;
import com.garsavel.treehole.holder.VotePostHolder2;
import com.garsavel.treehole.likeicon.LikeIcons;

public class PostListFactory {
	private Activity activity;
	Fragment fragment;
	public PostListFactory(Activity activity,Fragment fragment){
		this.activity=activity;
		this.fragment=fragment;
	}
	/**
	 * For indexes 0 to 6, topicType selects between two holders: 0 picks the first and 1 the
	 * second. Indexes 11 and 12 build a holder only when topicType is 0.
	 */
	public BaseHolder create(int index){
		BaseHolder<Post> holder=null;
		switch(index){
		// topicType is read on each call, so holders created before and after it changes can be of
		// different classes.
		case 0:
			if(LikeIcons.topicType==0)
				holder=new PostHolder(activity);
			if(LikeIcons.topicType==1)
				holder=new MessageHolder(activity);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			if(LikeIcons.topicType==0)
				holder=new AdminMessageHolder(activity);
			if(LikeIcons.topicType==1)
				holder=new OldAdminMessageHolder(activity);
			break;
		case 5:
			if(LikeIcons.topicType==0)
				holder=new SinkTipHolder2(activity);
			if(LikeIcons.topicType==1)
				holder=new SinkTipHolder(activity);
			break;
		case 6:
			if(LikeIcons.topicType==0)
				holder=new SinkPostHolder2(activity);
			if(LikeIcons.topicType==1)
				holder=new SinkPostHolder(activity);
			break;
		case 11:
			if(LikeIcons.topicType==0)
				holder=new SeriesPostHolder(activity);
			break;
			
		case 12:
			if(LikeIcons.topicType==0)
			holder=new VotePostHolder2(activity);
			break;
			
		// Any unlisted index, such as 7 or 13, gets a MessageItemHolder whatever topicType is.
		default:
			holder=new MessageItemHolder(activity);
			break;
		}
		holder.setFragment(fragment);
		return holder;
	}
}
