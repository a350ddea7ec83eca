/*
 * Lists the user's verified tree holes in an expandable list of two groups: the verified holes,
 * one child per hole, and a re-locate row with no children. onCreate runs initServices before
 * initViews, and initViews ends in loadHoles, which shows a progress dialog and asks
 * MapAuthProvider for the verified holes, giving both listeners this activity. The adapter reads
 * the verifiedHoles field on every call, and the field is not assigned in this class, so it must
 * hold a list before the adapter is asked for children of the verified group. Tapping a hole
 * applies it and opens TreeholeActivity; tapping re-locate clears the authorization and opens
 * VerifyActivity instead.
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
import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.entity.VerifiedHoles;

import java.util.LinkedList;

public class ChangeHoleActivity extends Activity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	RelativeLayout backLayout;
	ExpandableListView holeListView;
	LinkedList<VerifiedHoles> verifiedHoles;
	HoleListAdapter holeAdapter;

	DiManager serviceLocator;
	MapAuthProvider holeService;

	/**
	 * Boolean extra set to true on the intent to TreeholeActivity so that activity can tell it was
	 * opened from here.
	 */
	public static final String EXTRA_FROM_CHANGEHOLE = "from_changehole";

	/**
	 * Group positions; GROUP_VERIFIED and GROUP_REVERIFY also index GROUP_TITLES, which matches
	 * getGroupCount of 2.
	 */
	private static final int GROUP_VERIFIED = 0;
	private static final int GROUP_REVERIFY = 1;
	private static final int GROUP_EXTRA = 2;

	/**
	 * Titles in group order: "verified tree holes" and "re-locate".
	 */
	private static final CharSequence[] GROUP_TITLES = new CharSequence[] {
			"已认证树洞", "重新定位" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treehole_other_hole);
		initServices();
		initViews();
	}

	/**
	 * Must run before initViews, whose loadHoles calls holeService.
	 */
	public void initServices() {
		serviceLocator = DiManager.get();
		holeService = serviceLocator.get(MapAuthProvider.class);
	}

	public void initViews() {
		holeListView = (ExpandableListView) findViewById(R.id.my_treehole_list);
		holeAdapter = new HoleListAdapter(this);
		holeListView.setAdapter(holeAdapter);
		
		holeListView.setOnChildClickListener(this);
		holeListView.setOnGroupClickListener(this);

		backLayout = (RelativeLayout) findViewById(R.id.back_btn);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loadHoles();
	}

    /**
     * Returning false lets the list expand or collapse the verified group as usual. Returning true
     * for re-locate consumes the click, so its empty group is not toggled while the activity
     * finishes.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        boolean ret = false;
        if (groupPosition == GROUP_VERIFIED) {
            holeAdapter.notifyDataSetChanged();
        } else if (groupPosition == GROUP_REVERIFY) {
            // The authorization is cleared before VerifyActivity starts, and finishing here keeps
            // Back from returning to a list of holes that no longer applies.
            holeService.clearAuth();
            startActivity(new Intent(this, VerifyActivity.class));
            this.finish();
            ret = true;
        }
        return ret;
    }
	
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
	    // Child positions map straight onto verifiedHoles because the verified group shows that
	    // list in order. This activity stays open beneath TreeholeActivity, and false reports the
	    // click as unhandled.
	    if (groupPosition == GROUP_VERIFIED) {
    		holeService.applyVerifiedHoles(verifiedHoles.get(childPosition));
    		
    		Intent i = new Intent(this, TreeholeActivity.class);
    		i.putExtra(EXTRA_FROM_CHANGEHOLE, true);
    		startActivity(i);
	    }
		return false;
	}

	/**
	 * Only GROUP_VERIFIED has children; getChild, getGroup and getChildrenCount give null or 0 for
	 * any other group.
	 */
	class HoleListAdapter extends BaseExpandableListAdapter {
		LayoutInflater inflater = null;

		public HoleListAdapter(Context con) {
			inflater = LayoutInflater.from(con);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
		    if (groupPosition == GROUP_VERIFIED) {
		        return verifiedHoles.get(childPosition);
		    } else {
		        return null;
		    }
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which hasStableIds reports as stable.
			return childPosition;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			HoleItemHolder holder = null;

			// A recycled row already carries its holder in its tag, so the name view is looked up
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.treehole_other_hole_item, null);
				holder = new HoleItemHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.treehole_name_tv);

				convertView.setTag(holder);
			} else {
				holder = (HoleItemHolder) convertView.getTag();
			}

			VerifiedHoles item = verifiedHoles.get(childPosition);

			if (item == null) {
				return null;
			} else {
				String schoolName = "";
				// The alias wins when it is non-null and non-empty, otherwise the school name is
				// used; with alias "" and school "X" the row reads "X树洞" ("X tree hole").
				if (item.getSchoolAlias() != null
						&& !item.getSchoolAlias().equals("")) {
					schoolName = item.getSchoolAlias();
				} else {
					schoolName = item.getSchool();
				}

				schoolName = schoolName + "树洞";
				holder.nameText.setText(schoolName);
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
		    if (groupPosition == GROUP_VERIFIED) {
		        return verifiedHoles.size();
		    } else {
		        return 0;
		    }
		}

		@Override
		public Object getGroup(int groupPosition) {
		    if (groupPosition == GROUP_VERIFIED) {
		        return verifiedHoles;
		    } else {
		        return null;
		    }
		}

		@Override
		public int getGroupCount() {
			return 2;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// convertView is ignored and a fresh row is inflated on each call, so the icon always
			// matches the current isExpanded.
			convertView = inflater.inflate(
					R.layout.treehole_other_hole_group_item, null);
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.other_hole_group_icon);
			
			// Only the verified group can expand, so it alone shows a down or right arrow;
			// re-locate always shows its own icon.
			if (groupPosition == GROUP_VERIFIED) {
    			if (isExpanded) {
    				icon.setImageResource(R.drawable.treehole_down_arrow);
    			} else {
    				icon.setImageResource(R.drawable.treehole_right_arrow);
    			}
			} else if (groupPosition == GROUP_REVERIFY) {
				icon.setImageResource(R.drawable.treehole_reverify);
			}

			TextView text = (TextView) convertView
					.findViewById(R.id.other_hole_group_text);

			// A group position past the end of GROUP_TITLES throws; the exception is printed and
			// the text keeps whatever the layout set.
			try {
				text.setText(GROUP_TITLES[groupPosition]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	class HoleItemHolder {
		TextView nameText;
	}

	/**
	 * The progress dialog is stored in loadingDialog before the fetch starts, and both listeners
	 * receive this activity.
	 */
	public void loadHoles() {
	    loadingDialog = DialogHelper.showProgressDialog(this, "");
		holeService.fetchVerifiedHoles(new VerifiedHolesListener(this),
				new VerifiedHolesErrorListener(this));
	}

	Dialog loadingDialog = null;
	
	private static final String TAG = "ChangeHoleActivity";
}
