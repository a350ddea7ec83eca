/*
 * Base for the list-item holders. The constructor obtains the item view from the subclass
 * createView and tags the view with the holder. setData stores the item and then calls refresh to
 * bind it, so createView always finishes before any refresh.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseHolder<T> {

	public static final int TYPE_A=0;
	public static final int TYPE_B=1;
	protected Context context;
	protected Fragment fragment;
	private T data;
	private View view;
	protected boolean tagEnabled=true;
	private int mode=TYPE_B;
	private int postType;
	protected int position=-1;



	public BaseHolder(Context context){
		this.context=context;
		// This runs before subclass constructor bodies and field initializers, so subclass fields
		// assigned in createView must not have initializers, or they would be reset.
		view=createView();

		if (tagEnabled){
			view.setTag(this);

		}
	}
	 public void setMode(int mode){
		this.mode=mode;
	}
	 public int getMode(){
		return mode;
	}	
	public void setPostType(int postType){
		this.postType=postType;
	}

	public int getPostType2(){ return postType; }

	public void setPosition(int position){ this.position = position; }

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setData(T data) {
		this.data = data;
		refresh();
	}

	public T getData() {
		return data;
	}

	public View getView(){
		return view;
	}

	public abstract View createView();
	public abstract void refresh();
}
