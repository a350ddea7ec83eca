/*
 * Shows three push-notification rows, each turning a group of push switch ids on or off together.
 * initServices asks PushProvider for the current status, and switchStates maps switch id to
 * on/off. onDestroy sends the whole map back through updatePushSwitchs.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.PushProvider;
import com.zcw.togglebutton.ToggleButton;

import java.util.Map;

public class SettingActivity extends Activity{
	
	ListView settingList;
	View backButton;
	SettingAdapter adapter;
	/**
	 * titles and hints are indexed by row, and the row index is also the group id used by setGroup
	 * and isGroupEnabled.
	 */
	String titles[] = new String[]{"互动消息通知", "系统消息通知", "热榜通知"};
	String hints[] = new String[]{"当有用户评论或回复时，我们会给你发送消息通知", 
			"当你的帖子上热门时，以及有大量用户给你点赞时，会给你发系统消息通知。关闭将无法接收中奖通知。", 
			"每天给你推荐当天树洞热榜消息"};
	PushProvider pushSettings;
	static String TAG = "SettingActivity";
	Map<Integer, Boolean> switchStates;
	DiManager injector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treehole_setting);
		initServices();
		bindViews();
	}
	
	private void initServices(){
		injector = DiManager.get();
		pushSettings = injector.get(PushProvider.class);
		pushSettings.fetchPushStatus(new SettingsChangeListener(this),
				new PushConfigErrorListener(this));
	}

	// each list row controls a group of push switches
	final void setGroup(int groupId, boolean isOn){
		if(this.switchStates != null){
			switch (groupId) {
			case 0:
				this.switchStates.put(8, isOn);
				this.switchStates.put(9, isOn);
				break;
			case 1:
				this.switchStates.put(6, isOn);
				this.switchStates.put(7, isOn);
				break;
			case 2:
				this.switchStates.put(1, isOn);
				this.switchStates.put(4, isOn);
				this.switchStates.put(5, isOn);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Sends the map whatever the toggles did, and does so before the activity is torn down.
		this.pushSettings.updatePushSwitchs(switchStates,
				new PushConfigSuccessListener(this), new PushConfigFailListener(this));
		super.onDestroy();
	}

	/**
	 * A row counts as on only when every id in its group is true. For example, {8:true, 9:false}
	 * gives false for row 0. A missing id unboxes null and throws; the catch turns that into
	 * false.
	 */
	private boolean isGroupEnabled(int groupId){
		try {
			if(this.switchStates != null){
				switch (groupId) {
				case 0:
					if(this.switchStates.get(8)
							&& this.switchStates.get(9)){
						return true;
					}
					break;
				case 1:
					if(this.switchStates.get(6)
							&& this.switchStates.get(7)){
						return true;
					}
					break;
				case 2:
					if(this.switchStates.get(1)
							&& this.switchStates.get(4)
							&& this.switchStates.get(5)){
						return true;
					}

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	private void bindViews(){
		settingList = (ListView)findViewById(R.id.lv_setting);
		adapter = new SettingAdapter();
		settingList.setAdapter(adapter);
		backButton = this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(new BackClickListener(this));
	}
	
	class SettingAdapter extends BaseAdapter{
		final SettingActivity activity = SettingActivity.this;
		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses the recycled row's holder, so findViewById runs only when a row is first
			// inflated.
			if(convertView != null){
				holder = (ViewHolder)convertView.getTag();
			}else{
				convertView = View.inflate(SettingActivity.this, R.layout.setting_item, null);
				holder = new ViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.tv_title);
				holder.hint = (TextView)convertView.findViewById(R.id.tv_hint);
				holder.toggle = (ToggleButton)convertView.findViewById(R.id.push_toggle);
				convertView.setTag(holder);
			}
			
			holder.title.setText(titles[position]);
			holder.hint.setText(hints[position]);
			boolean state = isGroupEnabled(position);
			if(state){
				holder.toggle.setToggleOn();
			}else{
				holder.toggle.setToggleOff();
			}
			// The listener is replaced on every bind, so a recycled toggle reports the row it now
			// shows.
			holder.toggle.setOnToggleChanged(new ToggleChangeListener(this, position));
			
			return convertView;
		}
	}

	class ViewHolder{
		TextView title;
		TextView hint;
		ToggleButton toggle;
	}
}
