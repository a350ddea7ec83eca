/*
 * Handles a tap in the campus picker by showing a short toast that names the chosen school, then
 * passing that school string to the selection callback.
 */
package com.garsavel.treehole.account;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

// 校区选择监听器：用户点击校区后显示Toast并回调
class CampusClickListener implements DialogInterface.OnClickListener {
    final AppInitializer.SchoolSelectCallback schoolCallback;
    final AppInitializer initializer;
    final List schools;

    CampusClickListener(AppInitializer initializer, List schoolList, AppInitializer.SchoolSelectCallback callback) {
        this.initializer = initializer;
        this.schools = schoolList;
        this.schoolCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the filtered school list built by showCampusPicker, so the dialog items
        // and this list must come from the same list; the toast uses the activityContext set by
        // initialize.
        Toast.makeText(this.initializer.activityContext, "你选择了学校" + ((String) this.schools.get(which)), 0).show();
        this.schoolCallback.onSchoolSelected((String) this.schools.get(which));
    }
}
