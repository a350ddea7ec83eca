/*
 * Lets the user switch between verified holes or start verification again, using a two-group
 * expandable list. onCreate gets SessionManager from DiManager and attaches the adapter and click
 * listeners. It then calls loadHoles, which shows a loading dialog and asks SessionManager for the
 * verified holes through two callback objects. The adapter reads the holes field for group 0's
 * rows. Clicking a row selects that hole and opens TreeholeActivity with EXTRA_FROM_CHANGEHOLE
 * set. Clicking group 1 resets verification, opens TreeholeVerifyActivity and closes this screen.
 */
package com.garsavel.treehole;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.core.DialogUtil;
import com.garsavel.treehole.core.SessionManager;
import com.garsavel.treehole.entity.TreeholeVerifyHole;

import java.util.LinkedList;

public class TreeholeChangeHoleActivity extends Activity implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {

	private static final String TAG = "TreeholeChangeHoleActivity";
	/**
	 * Group positions: GROUP_OTHER equals the number of groups shown (2) and is returned by
	 * getGroupCount, not drawn as a group; GROUP_TITLES holds one title per shown group.
	 */
	private static final int GROUP_HOLES = 0, GROUP_REVERIFY = 1, GROUP_OTHER = 2;
	private static final CharSequence[] GROUP_TITLES = { "已认证树洞", "重新定位" };

	/**
	 * Boolean extra put as true on the intent when a hole row launches TreeholeActivity.
	 */
	public static final String EXTRA_FROM_CHANGEHOLE = "from_changehole";

	/**
	 * 弹出加载框
	 */
	Dialog loadingDialog = null;

	DiManager injector;
	SessionManager holeRepo;

	/**
	 * 仅列表总体
	 */
	ExpandableListView holeList;
	/**
	 * 主列表 adapter
	 */
	HoleListAdapter adapter;
	/**
	 * 已认证的树洞
	 */
	LinkedList<TreeholeVerifyHole> holes;

	RelativeLayout backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treehole_other_hole);

		this.initDependencies();
		this.initViews();
	}

	public void initDependencies() {
		this.injector = DiManager.get();
		this.holeRepo = injector.get(SessionManager.class);
	}

	public void initViews() {
		this.holeList = (ExpandableListView) findViewById(R.id.my_treehole_list);
		this.adapter = new HoleListAdapter(this);
		this.holeList.setAdapter(this.adapter);
		this.holeList.setOnChildClickListener(this);
		this.holeList.setOnGroupClickListener(this);

		this.backButton = (RelativeLayout) findViewById(R.id.back_btn);
		this.backButton.setOnClickListener(new HoleBackClickListener(this));

		this.loadHoles();
	}

	/**
	 * Start loading hole data asynchronously.
	 */
	public void loadHoles() {
		// The dialog is kept in a field so it stays reachable after this method returns.
		this.loadingDialog = DialogUtil.showLoadingDialog(this, "");
		this.holeRepo.loadVerifiedHoles(new HoleLoadSuccessCallback(this), new HoleLoadFailureCallback(this));
	}

	// OnClickListeners

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		// Returning true tells the list to skip its own expand or collapse for the clicked group;
		// false lets group 0 toggle normally.
		boolean blockParent = false;

		if (groupPosition == GROUP_HOLES) {
			// Refreshes group 0's rows from holes before the list toggles it.
			this.adapter.notifyDataSetChanged();
		} else if (groupPosition == GROUP_REVERIFY) {
			// Clears verification before opening the verify screen, then finishes so back does not
			// return here.
			this.holeRepo.resetVerification();
			this.startActivity(new Intent(this, TreeholeVerifyActivity.class));
			this.finish();
			blockParent = true;
		}
		return blockParent;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (groupPosition == GROUP_HOLES) {
			// childPosition indexes holes directly, the same index getChild and getChildView use;
			// returning false keeps the default child-click handling.
			this.holeRepo.selectHole(this.holes.get(childPosition));
			Intent treeholeIntent = new Intent(this, TreeholeActivity.class);
			treeholeIntent.putExtra(EXTRA_FROM_CHANGEHOLE, true);
			this.startActivity(treeholeIntent);
		}
		return false;
	}

	/**
	 * 已认证树洞列表的 adapter
	 */
	class HoleListAdapter extends BaseExpandableListAdapter {

		LayoutInflater inflater = null;

		public HoleListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// 第一组的 child
			if (groupPosition == GROUP_HOLES) {
				return holes.get(childPosition);
			} else
				return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are list positions, and getGroupId likewise returns the group position.
			return childPosition;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder childViewHolder = null;

			// A new row is inflated once and its TextView cached in the tag, so recycled rows only
			// rebind text.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.treehole_other_hole_item, null);
				childViewHolder = new ChildViewHolder();
				childViewHolder.nameText = (TextView) convertView.findViewById(R.id.treehole_name_tv);

				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			TreeholeVerifyHole item = holes.get(childPosition);

			if (item == null)
				return null;

			String holeName;
			// Prefers the alias; a null or empty alias falls back to the school, both suffixed
			// with "树洞", e.g. alias null and school "S" give "S树洞".
			if (item.getSchoolAlias() == null || item.getSchoolAlias().equals(""))
				holeName = item.getSchool() + "树洞";
			else
				holeName = item.getSchoolAlias() + "树洞";

			childViewHolder.nameText.setText(holeName);

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Only group 0 has children, so group 1 never expands and acts purely as a button.
			if (groupPosition == GROUP_HOLES)
				return holes.size();
			else
				return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (groupPosition == GROUP_HOLES) {
				return holes;
			} else
				return null;
		}

		@Override
		public int getGroupCount() {
			// Evaluates to 2: the hole list and the re-verify entry.
			return GROUP_OTHER;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			// Inflates a fresh group view on every call rather than reusing convertView, so the
			// icon and text are always set from scratch.
			convertView = this.inflater.inflate(R.layout.treehole_other_hole_group_item, null);

			// 使用箭头标识 group 是否被 expand
			ImageView iconView = (ImageView) convertView.findViewById(R.id.other_hole_group_icon);
			// Only group 0 shows an arrow reflecting expansion; group 1 always shows the re-verify
			// icon.
			if (groupPosition == GROUP_HOLES) {
				if (isExpanded) {
					iconView.setImageResource(R.drawable.treehole_down_arrow);
				} else {
					iconView.setImageResource(R.drawable.treehole_right_arrow);
				}
			} else if (groupPosition == GROUP_REVERIFY) {
				iconView.setImageResource(R.drawable.treehole_reverify);
			}

			// 显示 group 名字
			TextView groupText = (TextView) convertView.findViewById(R.id.other_hole_group_text);
			try {
				// GROUP_TITLES has entries for positions 0 and 1; any exception is printed and the
				// inflated text is left as is.
				groupText.setText(GROUP_TITLES[groupPosition]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids come from positions, as getChildId and getGroupId return.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// 可以选中
			return true;
		}
	}

	/**
	 * HoleListAdapter 列表的 ViewHolder，缓存列表项
	 */
	class ChildViewHolder {
		TextView nameText;
	}

}
