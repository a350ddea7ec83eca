/*
 * Shows the campus verification screen: the current address, the school the user is in, the
 * verification progress and the list of schools already verified. onCreate must call initServices
 * before initViews, because initViews reads the location, user and account services that
 * initServices obtains from DiManager. initServices reads the stored auth state and asks for
 * verification when the user is unverified or verifying. It then starts fetching the verified
 * schools behind a progress dialog, handing the results to the callback classes. The adapter reads
 * verifiedHoles and shows an empty list while that field is null.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.account.LocationProvider;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.entity.VerifiedHoles;
import com.g.di.DiManager;

import java.util.LinkedList;

public class AuthActivity extends Activity {

    DiManager serviceManager;
    LocationProvider locationService;
    MapAuthProvider userService;
    AccountManager schoolService;

    /**
     * Backing data for SchoolAdapter; null counts as an empty list.
     */
    LinkedList<VerifiedHoles> verifiedHoles;

    String currentLocation;
    /**
     * Holds one of the STATUS_ values read from userService; updateAuthUi maps it to labels and
     * visibility.
     */
    int authState;

    /**
     * Compared against the value returned by userService.getAuthState().
     */
    static final int STATUS_UNVERIFIED = 0;
    static final int STATUS_VERIFYING = 1;
    static final int STATUS_VERIFIED = 2;

    /**
     * Text shown in authStatusText for each state, in the same order as the numeric states.
     */
    static final String STATUS_UNVERIFIED_STR = "未认证";
    static final String STATUS_VERIFYING_STR = "认证中";
    static final String STATUS_VERIFIED_STR = "认证完成";

    /**
     * Placed after "在" and the school name to form the hint text.
     */
    private static final String HINT_TEXT = "连续两天使用树洞，即可完成认证。";

    TextView authStatusText;
    /**
     * Three slots each, indexed 0 to 2 by setAuthStateImages.
     */
    ImageView[] circleIcons = new ImageView[3];
    ImageView[] rectIcons = new ImageView[3];
    TextView[] labels = new TextView[3];

    TextView locationText;
    TextView authedSchoolText;
    TextView nowSchoolText;
    ImageView authStateIcon;
    TextView startAuthText;
    TextView oneDayAuthText;
    TextView secondDayText;
    TextView hintText;
    ImageView authDoneIcon;
    ImageView authSucceedIcon;
    Button findLocationBtn;
    ListView alreadyList;
    TextView nowLocationText;
    TextView notSchoolHint;

    RelativeLayout backBtn;
    RelativeLayout authStateLayout;
    RelativeLayout stateLayout;
    RelativeLayout nowSchoolLayout;
    RelativeLayout authFinishLayout;

    /**
     * Holds the dialog opened by loadAuthState, so it stays reachable after that method returns.
     */
    Dialog progressDialog = null;

    SchoolAdapter schoolAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v4_activity_location_auth);

        initServices();
        initViews();

    }

    /**
     * 设置ListView的高度
     */
    public void fitListHeight(ListView mListView) {
        // Sets the list's height to the sum of every row's measured height, plus the dividers
        // between rows, plus 5 pixels, so all rows fit without the list scrolling. For 3 rows of
        // 40 px with a 2 px divider, that is 120 + 2*2 + 5 = 129.
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null) {
            // Without an adapter the height is left unchanged.
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, mListView);
            // A zero spec means unspecified width and height, so each row reports its
            // unconstrained size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        Log.d("totalHeight", ""+totalHeight);

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // With an empty adapter, count - 1 is -1, so the height becomes 5 minus one divider, for
        // example 3 px with a 2 px divider.
        params.height = (totalHeight + (mListView.getDividerHeight() * (listAdapter.getCount() - 1)))+5;
        mListView.setLayoutParams(params);
    }

    void initServices() {
        serviceManager = DiManager.get();
        locationService = serviceManager.get(LocationProvider.class);
        userService = serviceManager.get(MapAuthProvider.class);
        schoolService = serviceManager.get(AccountManager.class);

        // Read once here; later UI updates use this stored value.
        authState = userService.getAuthState();
        if ( authState == STATUS_UNVERIFIED || authState == STATUS_VERIFYING ) {

            // Verification is requested only for states 0 and 1, so a verified user skips it.
            userService.requestVerify(0, new AuthCallback(this),
                    new AuthFinishCallback(this), new AuthFailCallback(this));

        }

        // Runs for every state, including verified.
        loadAuthState();

    }

    public void loadAuthState() {

        progressDialog =  DialogHelper.showProgressDialog(this, "");

        userService.fetchVerifiedHoles(new HolesSuccessCallback(this), new HolesFailCallback(this));
    }

    void initViews() {

        notSchoolHint = (TextView) findViewById(R.id.tv_not_school_hint);
        nowSchoolLayout = (RelativeLayout) findViewById(R.id.rl_now_school);
        authFinishLayout = (RelativeLayout) findViewById(R.id.rl_auth_is_finish);
        stateLayout = (RelativeLayout) findViewById(R.id.rl_state_layout);
        authStatusText = (TextView) findViewById(R.id.tv_auth_status);
        nowLocationText = (TextView) findViewById(R.id.tv_now_location);
        nowSchoolText = (TextView) findViewById(R.id.tv_now_school);
        authStateIcon = (ImageView) findViewById(R.id.iv_auth_state);
        startAuthText = (TextView) findViewById(R.id.tv_start_auth);
        oneDayAuthText = (TextView) findViewById(R.id.tv_one_day_auth);
        secondDayText = (TextView) findViewById(R.id.tv_sencond_day);
        authDoneIcon = (ImageView) findViewById(R.id.iv_auth_done);
        authSucceedIcon = (ImageView) findViewById(R.id.iv_auth_succed);
        alreadyList = (ListView) findViewById(R.id.lv_auth_already);
        hintText = (TextView) findViewById(R.id.tv_hint);
        locationText = (TextView) findViewById(R.id.location_tv);
        authStateLayout = (RelativeLayout) findViewById(R.id.rl_auth_state);
        findLocationBtn = (Button) findViewById(R.id.find_location_btn);
        findLocationBtn
                .setOnClickListener(new FindLocationClickListener(this));

        schoolAdapter = new SchoolAdapter();
        alreadyList.setAdapter(schoolAdapter);
        alreadyList
                .setOnItemClickListener(new AuthItemClickListener(
                        this));
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new AuthBackListener(this));

        // The address is read once at creation; refreshLocation later updates a different view,
        // locationText.
        currentLocation = locationService.getAddress();

        nowLocationText.setText(currentLocation);
        // An empty school name means the user is outside every school, so the hint replaces the
        // three layouts. equals is called on the result directly, so getSchoolName must not return
        // null.
        if (userService.getSchoolName().equals("")) {
            notSchoolHint.setText("您当前不在任何大学范围内，所以显示的是"+ getResources().getString(R.string.universal)
                    + "的内容。");
            notSchoolHint.setVisibility(View.VISIBLE);
            authStateLayout.setVisibility(View.GONE);
            nowSchoolLayout.setVisibility(View.GONE);
            authFinishLayout.setVisibility(View.GONE);
        } else {
            notSchoolHint.setVisibility(View.GONE);
            authStateLayout.setVisibility(View.VISIBLE);
            nowSchoolLayout.setVisibility(View.VISIBLE);
            authFinishLayout.setVisibility(View.VISIBLE);
        }

        String school = schoolService.getSchoolAlias();

        // The alias is used when present, and an empty alias falls back to the school name. For
        // example, alias "" and name "X" give "在X" followed by HINT_TEXT.
        if (school.equals("")) {
            school = userService.getSchoolName();
        }
        // This local shadows the field, which is reached below as this.hintText.
        String hintText = "在" + school + HINT_TEXT;
        this.hintText.setText(hintText);
    }

    void updateAuthUi() {
        // An unknown state leaves the views as they are. INVISIBLE keeps a view's space in the
        // layout, while GONE collapses it.
        switch (authState) {
            case STATUS_UNVERIFIED:
                authStatusText.setText(STATUS_UNVERIFIED_STR);
                authDoneIcon.setVisibility(View.INVISIBLE);
                authStateLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                break;
            case STATUS_VERIFYING:
                authStatusText.setText(STATUS_VERIFYING_STR);
                authDoneIcon.setVisibility(View.INVISIBLE);
                authStateLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                authStateIcon.setImageResource(R.drawable.auth_processing);
                startAuthText.setVisibility(View.VISIBLE);
                oneDayAuthText.setVisibility(View.VISIBLE);
                // While verifying, the first two steps show and the second-day step stays hidden
                // but keeps its space.
                secondDayText.setVisibility(View.INVISIBLE);
                authSucceedIcon.setVisibility(View.VISIBLE);
                break;
            case STATUS_VERIFIED:
                authStatusText.setText(STATUS_VERIFIED_STR);
                authDoneIcon.setVisibility(View.VISIBLE);
                authStateLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                authStateIcon.setImageResource(R.drawable.auth_processed);
                startAuthText.setVisibility(View.VISIBLE);
                oneDayAuthText.setVisibility(View.VISIBLE);
                secondDayText.setVisibility(View.VISIBLE);
                authSucceedIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    void refreshLocation() {

        currentLocation = locationService.getAddress();
        locationText.setText(currentLocation);
    }

    /**
     * index must be 0 to 2, and that slot in all three arrays must hold a view, or the call
     * throws. white picks the "yes" images and a white label; otherwise the "no" images and a
     * half-white label are used.
     */
    private void setAuthStateImages(boolean white, int index) {
        if (white) {
            circleIcons[index].setImageResource(R.drawable.treehole_auth_state_circle_yes);
            rectIcons[index].setImageResource(R.drawable.treehole_auth_state_rect_yes);
            labels[index].setTextColor(getResources().getColor(R.color.white));
        } else {
            circleIcons[index].setImageResource(R.drawable.treehole_auth_state_circle_no);
            rectIcons[index].setImageResource(R.drawable.treehole_auth_state_rect_no);
            labels[index].setTextColor(getResources().getColor(R.color.half_white));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens UserActivity with a slide-out-to-right animation, finishes this activity and
        // consumes the key. Any other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, UserActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause to mark the analytics session for this screen.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * getItem returns null and getItemId returns 0, so click listeners must use the position to
     * find the school in verifiedHoles.
     */
    class SchoolAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return verifiedHoles != null ? verifiedHoles.size() :0;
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

            // A new row is inflated only when no view is offered for reuse; either way the school
            // name for the position is written into tv_shool_name.
            if (convertView == null) {

                LinearLayout item = (LinearLayout) View.inflate(AuthActivity.this,
                                R.layout.v4_treehole_auth_already_item, null);
                TextView textSchool = (TextView) item
                        .findViewById(R.id.tv_shool_name);


                textSchool.setText(verifiedHoles.get(position).getSchool());
                return  item;
            }


            TextView textSchool = (TextView) convertView
                    .findViewById(R.id.tv_shool_name);

            textSchool.setText(verifiedHoles.get(position).getSchool());
            return convertView;

        }

    }
}
