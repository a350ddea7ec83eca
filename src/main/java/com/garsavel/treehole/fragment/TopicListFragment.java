/*
 * Shows the discover page: a header with a wide essence block and a narrow block of more links
 * sized from screen width, then a list of hot topics behind one title row. Topics come from the
 * message provider in pages; loadData resets to page 0 on refresh or moves one page on, and
 * separate success and error callbacks update the list and the loading state. Clicking a topic, or
 * reading a topic pushed in from preferences, sets it as the current topic and opens the topic
 * page. onCreateView must run after onCreate, since header sizing uses the device info resolved in
 * initServices.
 */
package com.garsavel.treehole.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavel.treehole.MarrowActivity;
import com.garsavel.treehole.R;
import com.garsavel.treehole.TopicMsgActivity;
import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.TopicProvider;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.entity.Topic;
import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.dalvilia.tracking.PageTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class TopicListFragment extends BaseListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	TreeholeActivity activity;
	/**
	 * Replaced, not filled, by refreshTopics; the adapter reads this field each time, so it always
	 * sees the latest list.
	 */
	List<Topic> topics = new LinkedList<Topic>();
	BaseAdapter adapter;
	MessageProvider userService;
	BackgroundProvider topicService;
	/**
	 * Index of the last page asked for; load-more failures step it back.
	 */
	int page = 0;
	/**
	 * Set after the first automatic refresh so a recreated view only refreshes again when the list
	 * is empty.
	 */
	boolean loaded;
	DeviceInfo screenHelper;
	DiManager injector;
	


	
	
	/**
	 * Cached row views for one topic row, kept as the view's tag so recycled rows skip
	 * findViewById.
	 */
	class TopicViewHolder {
		TextView titleText;
		ImageView hotIcon;
		ImageView essenceIcon;
		View newBadge;
	}

	class TopicListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public TopicListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra row for the title, which sits at position 0 ahead of the topics.
			return topics.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return topics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The title row is inflated new each time and gets no tag.
			if(position==0){
				convertView = inflater.inflate(R.layout.topic_discover_title,null);
			}else{
				// convertView 为空时候从LayoutInflater中获取 否则为之前调用保存的convertView
				TopicViewHolder holder = null;
				// A recycled title view has no tag, so it cannot be reused as a topic row and a
				// fresh row is inflated.
				if (convertView == null || convertView.getTag() == null) {
					holder = new TopicViewHolder();
					convertView = inflater.inflate(
							R.layout.treehole_topic_list_item, null);
					holder.titleText = (TextView) convertView
							.findViewById(R.id.treehole_topic_content);
					holder.newBadge = convertView
							.findViewById(R.id.new_tv);
					holder.hotIcon = (ImageView) convertView
							.findViewById(R.id.hot_iv);
					holder.essenceIcon = (ImageView) convertView
							.findViewById(R.id.essence_iv);
					convertView.setTag(holder);
				} else {
					holder = (TopicViewHolder) convertView.getTag();
				}
				// Row 1 shows topics.get(0), because the title takes position 0.
				Topic topic = topics.get(position-1);
				holder.titleText.setText(TopicProvider.shortenTitle(topic.getContent()));
				// All three marks are hidden first because a recycled row may still show the
				// previous topic's mark.
				holder.hotIcon.setVisibility(View.GONE);
				holder.newBadge.setVisibility(View.GONE);
				holder.essenceIcon.setVisibility(View.GONE);
				// Status 1 shows hot, 2 new, 3 essence; any other value shows none.
				if (topic.getStatus() == 1) {
					holder.hotIcon.setVisibility(View.VISIBLE);
				} else if (topic.getStatus() == 2) {
					holder.newBadge.setVisibility(View.VISIBLE);
				} else if (topic.getStatus() == 3) {
					holder.essenceIcon.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initServices();
	}

	public void initServices() {
		injector = DiManager.get();
		topicService = injector.get(BackgroundProvider.class);
		userService = injector.get(MessageProvider.class);
		screenHelper = injector.get(DeviceInfo.class);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a TreeholeActivity, or this cast throws ClassCastException.
		this.activity = (TreeholeActivity) activity;
	}

	public void setupList(View rootView) {
		// The adapter must exist before refreshTopics, which calls notifyDataSetChanged when
		// topics are found.
		adapter = new TopicListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		refreshTopics();
		// The first time, or whenever no topics are cached, the list shows its refresh state and
		// starts a refresh.
		if (!loaded || topics.size() == 0) {
			listView.startRefresh();
			onRefresh();
			loaded = true;
		}

		setOnRefreshListener(activity.getScrollListener());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discover, container,false);
		LinearLayout container_linear = (LinearLayout)view.findViewById(R.id.list_container);
		
		// The header is bound before the list so it sits above it in the container.
		bindHeader(view);
		
		// The base list view is created with the list container as parent, set up, then added to
		// it by hand.
		View rootView = super.onCreateView(inflater, container_linear, savedInstanceState);
		setupList(rootView);
		container_linear.addView(rootView);
		return view;
	}
	
	private void bindHeader(View rootView) {
		RelativeLayout extracts_rl = (RelativeLayout)rootView.findViewById(R.id.extracts);
		LinearLayout more_block_ll = (LinearLayout)rootView.findViewById(R.id.more_block);
		ImageView essence_iv = (ImageView) rootView.findViewById(R.id.essence_icon); 

		
		// Blocks are a quarter of screen width tall. At width 1080 with a 20px margin: height 270,
		// essence block (1080 - 40) * 0.7 = 728, more block 1040 * 0.3 = 312.
		int height = screenHelper.getScreenWidth()/4;
		int margin_Left = (int) getResources().getDimension(R.dimen.margin_left_discover_primary);
		
		int extractWidth = (int) ((screenHelper.getScreenWidth()-margin_Left*2)*0.7);//70%
		int moreBlockWidth = (int) ((screenHelper.getScreenWidth()-margin_Left*2)*0.3); //30%
		
		// At width 1080 the essence icon is 143 tall and 143 * 1.14 = 163 wide after int
		// truncation.
		int essencewidth = (int) (screenHelper.getScreenWidth()*0.1329066);
		
		LinearLayout.LayoutParams extracts_Layout = (LinearLayout.LayoutParams) extracts_rl.getLayoutParams();
		extracts_Layout.height = height;
		extracts_Layout.width = extractWidth;
		extracts_Layout.setMargins(margin_Left, 0, 0, 0);
		extracts_rl.setLayoutParams(extracts_Layout);
		
		LinearLayout.LayoutParams essence_Layout = (LinearLayout.LayoutParams) essence_iv.getLayoutParams();
		essence_Layout.height = essencewidth;
		essence_Layout.width = (int) (essencewidth*1.14);
		essence_iv.setLayoutParams(essence_Layout);
		

		//增加阴影
		BitmapDrawable shadow =  new BitmapDrawable(getResources(), BitmapUtils.loadBitmap(R.drawable.discovery_shadow));
		// Layers the shadow over the block's own background; the block's background is the bottom
		// layer.
		Drawable [] lay = new Drawable[]{extracts_rl.getBackground(), shadow};
		LayerDrawable layerDrawable = new LayerDrawable(lay);
		extracts_rl.setBackgroundDrawable(layerDrawable);//层叠
		
		LinearLayout.LayoutParams more_block_Layout = (LinearLayout.LayoutParams) more_block_ll.getLayoutParams();
		more_block_Layout.height = height;
		more_block_Layout.width = moreBlockWidth;
		more_block_Layout.setMargins(margin_Left, 0, 0, 0);
		more_block_ll.setLayoutParams(more_block_Layout);
		
		extracts_rl.setOnClickListener(this);
		
		rootView.findViewById(R.id.my_topic_btn).setOnClickListener(new MyTopicClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.extracts:
			Intent intent = new Intent(getActivity(),MarrowActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}		
		
	}
	
	void refreshTopics() {
		// If the provider has none yet, an empty list is used so the adapter never reads null.
		topics = userService.getTopics();
		if (topics == null) {
			topics = new LinkedList<Topic>();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadData(int action) {
		// Action 0 is a refresh from page 0; any other action loads the next page, so page 0 leads
		// to page 1 and a failure steps back to 0.
		if (action == 0) {
			page = 0;
			userService.fetchHotTopics(page,
					new RefreshSuccessCallback(this), new RefreshErrorCallback(this));
		} else {
			userService.fetchHotTopics(++page,
					new LoadMoreSuccessCallback2(this),
					new LoadMoreErrorCallback2(this));

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracting 2 maps list position 2 to the first topic; clicks on earlier rows or past
		// the end are ignored.
		int actpos = position-2;
		if (actpos < 0 || actpos >= topics.size()) {
			return;
		}

		Intent intent = new Intent(getActivity(), TopicMsgActivity.class);
		userService.setCurrentTopic(topics.get(actpos));
		PageTracker.trackEvent("话题列表话题点击");
		startActivityForResult(intent, 0);
	}
	
	/*
	 * push跳转到话题页
	 */
	public void openPushTopic() {

		com.google.gson.Gson parser = new com.google.gson.Gson();
		// The pushed topic is stored as JSON; an empty value means there is nothing to open.
		String key = context.getSharedPreferences(
				"PushJumpToTopic", Context.MODE_PRIVATE)
				.getString("topic", "");
		if (!TextUtils.isEmpty(key)) {
			// Gson throws on malformed JSON, and that exception is not caught here.
			Topic topic = parser.fromJson(key,
					Topic.class);
			Intent intent = new Intent(getActivity(), TopicMsgActivity.class);
			userService.setCurrentTopic(topic);
			startActivityForResult(intent, 0);
		}
	}

	public void refreshList() {
		// Shows the refresh state first so the list indicator matches the reload that onRefresh
		// starts.
		listView.startRefresh();
		onRefresh();
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			MobclickAgent.onPageStart("FIND_PAGE");
			MobclickAgent.onEvent(getActivity(),"TREEHOLE_TOPIC_PAGE");
			PageTracker.trackPage("发现页面");
		} else {
			MobclickAgent.onPageEnd("FIND_PAGE");
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
