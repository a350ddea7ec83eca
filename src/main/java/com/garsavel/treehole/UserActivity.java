/*
 * Shows the user's profile page: name, score, super-name label, a version label that checks for
 * updates, and a five-row menu. The user toggles between the general name and the super name, and
 * the choice is persisted as SendPostName in the tempSendPostName preferences. initViews pulls
 * every service from DiManager and must run before any code that reads them. onResume re-reads the
 * name, score and stored choice so the page follows changes made elsewhere. The back key returns
 * to TreeholeActivity instead of simply closing.
 */
package com.garsavel.treehole;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.account.ScoreProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.account.UpdateProvider;
import com.garsavel.treehole.broadcastreceiver.NewNoticeReceiver;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.entity.NickNames;
import com.treehole.share.ShareUtils;
import com.dalvilia.tracking.PageTracker;
import com.umeng.socialize.controller.UMSocialService;

public class UserActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "UserActivity";

    // for user menu
    public static final int MENU_SENT = 0;
    /**
     * Menu positions run 0 to 4 and MENU_SIZE is 5, the adapter's row count. menuTitles and
     * menuIcons must list their entries in this same order, because getView and onItemClick both
     * index by position.
     */
    public static final int MENU_VERIFY = MENU_SENT + 1;
    public static final int MENU_SETTING = MENU_VERIFY + 1;
    public static final int MENU_SHARE = MENU_SETTING + 1;
    public static final int MENU_ABOUT = MENU_SHARE + 1;
    public static final int MENU_SIZE = MENU_ABOUT + 1;

    RelativeLayout backBtn;
    ImageView backIcon;
    UMSocialService shareService;
    View changeAliasView;
    ListView menuList;
    DeviceInfo versionService;
    LinearLayout changeNameLayout;
    BaseAdapter menuAdapter;

    LinearLayout changeNameGroup;
    /**
     * greenPointOne marks the general name as selected, greenPointTwo the super name.
     */
    View greenPointOne, greenPointTwo;
    boolean isGeneralName;
    TextView nameText, scoreText, superNameText, versionText;

    View superNameBtn, generalNameBtn;

    Context context;

    UpdateProvider updateService;
    AccountManager accountService;
    NoticeProvider settingsService;
    SyncProvider authService;
    NewNoticeReceiver receiver;
    MapAuthProvider userService;
    ScoreProvider scoreService;

    Dialog progressDialog;

    DiManager injector;

    /**
     * Parsed from the JSON returned by accountService.getNames. It stays null when nothing is
     * stored, and selectSuperName checks for that.
     */
    NickNames nickNames;

    com.google.gson.Gson gson;

    String[] menuTitles = new String[] { "发过的小卡片", "定位状态", "设置", "分享", "规则与玩法"};

    int[] menuIcons = new int[] { R.drawable.icon_msg, R.drawable.icon_person, R.drawable.setting_icon,
            R.drawable.icon_share, R.drawable.icon_game };

    int[] shareIcons = new int[] { R.drawable.icon_msg, R.drawable.icon_share, R.drawable.icon_game };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v4_activity_treehole_user);

        initViews();
        // Runs after initViews because checkUpdate needs the context and updateService assigned
        // there.
        checkUpdateIntent();
    }

    /**
     * Starts an update check only when the launching intent carries IsUpdate as true; a null
     * intent or a missing extra means no check.
     */
    private void checkUpdateIntent() {
        Intent intent = getIntent();
        boolean autoUpdate = false;
        if (intent != null)
            autoUpdate = intent.getBooleanExtra("IsUpdate", false);

        if (autoUpdate)
            checkUpdate();
    }

    private void initViews() {
        shareService = ShareUtils.createShareService(this);

        injector = DiManager.get();
        // This injected Context, not the activity, is used for the update analytics event and the
        // super-name toast.
        context = injector.get(Context.class);
        accountService = injector.get(AccountManager.class);
        settingsService = injector.get(NoticeProvider.class);
        authService = injector.get(SyncProvider.class);
        userService = injector.get(MapAuthProvider.class);
        versionService = injector.get(DeviceInfo.class);
        scoreService = injector.get(ScoreProvider.class);
        updateService = injector.get(UpdateProvider.class);
        gson = new com.google.gson.Gson();

        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new UserBackClickListener(this));

        greenPointOne = findViewById(R.id.green_point_one);
        greenPointTwo = findViewById(R.id.green_point_two);

        generalNameBtn = findViewById(R.id.general_name_btn);
        generalNameBtn.setOnClickListener(this);

        superNameBtn = findViewById(R.id.super_name_btn);
        superNameBtn.setOnClickListener(this);

        menuList = (ListView) findViewById(R.id.treehole_user_menu_list);

        nameText = (TextView) findViewById(R.id.tv_name);
        scoreText = (TextView) findViewById(R.id.tv_score);
        changeNameGroup = (LinearLayout) findViewById(R.id.ll_change_name);

        menuList.setOnItemClickListener(this);
        menuList.getLayoutParams();

        changeAliasView = findViewById(R.id.ll_change_alias);
        changeAliasView.setOnClickListener(new ChangeAliasClickListener(this));

        menuAdapter = new MenuAdapter(this);
        menuList.setAdapter(menuAdapter);
        backIcon = (ImageView) findViewById(R.id.back_btn_icon);
        versionText = (TextView) findViewById(R.id.version_text);
        // For a version name of 1.2, the label reads three spaces, then v 1.2, a line break and
        // 检查更新.
        String versionLabel = "v " + versionService.getVersionName();
        versionText.setText("   " + versionLabel + "\r\n检查更新");
        versionText.setOnClickListener(new CheckUpdateClickListener(this));
        nameText.setText(accountService.getUserName());
        // Appending an empty string passes a String, so a numeric score is shown as text rather
        // than taken as a resource id.
        scoreText.setText(scoreService.getScore() + "");
        menuAdapter.notifyDataSetChanged();
        superNameText = (TextView) findViewById(R.id.tv_super_name);
        try {
            // Prefers the active main name. Failing that, it shows the pending name with the (未开启)
            // suffix. If neither is set, the label keeps its layout text, and JSON errors are
            // printed.
            if (!TextUtils.isEmpty(accountService.getNames())) {
                nickNames = gson.fromJson(accountService.getNames() , NickNames.class);
                if(!TextUtils.isEmpty(nickNames.getMainName())){
                    superNameText.setText("超级名：" + nickNames.getMainName());
                }else if(!TextUtils.isEmpty(nickNames.getMayMainName())){
                    superNameText.setText("超级名：" + nickNames.getMayMainName() + "(未开启)");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records the event, shows a progress dialog kept in progressDialog, and hands two task
     * objects built with this activity to updateService.
     */
    final void checkUpdate() {
        com.umeng.analytics.MobclickAgent.onEvent(context, "CHECK_UPDATE");
        progressDialog = DialogHelper.showProgressDialog(this, null);
        updateService.checkForUpdate(new UpdateInfoTask(this), new NoUpdateToastTask(this));
    }

    @Override
    protected void onResume() {
        // Parsed outside the try blocks, so a parse failure here escapes onResume; nickNames is
        // null when no names are stored.
        nickNames =gson.fromJson(accountService.getNames(),NickNames.class);
        try {
            nameText.setText(accountService.getUserName());
            scoreText.setText(scoreService.getScore() + "");
            // An empty stored name selects the general name, and a stored name equal to the main
            // name selects the super name. Anything else also falls back to general. For example,
            // if the stored name and the main name are both Foo, the super name is selected. When
            // nickNames is null and the stored name is not empty, getMainName throws and the catch
            // leaves the selection as it was.
            if (getSharedPreferences("tempSendPostName", Context.MODE_PRIVATE).getString("SendPostName", "").equals("")) {
                selectGeneralName();
            } else if (getSharedPreferences("tempSendPostName", Context.MODE_PRIVATE).getString("SendPostName", "").equals(nickNames.getMainName())) {
                selectSuperName();
            } else {
                selectGeneralName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilds the super-name label from the names stored now, using the same rules as
        // initViews, each time the page resumes.
        try {
            if (!TextUtils.isEmpty(accountService.getNames())) {
                NickNames names = gson.fromJson(accountService.getNames(),NickNames.class);
                if(!TextUtils.isEmpty(names.getMainName())){
                    superNameText.setText("超级名："+names.getMainName());
                }else if(!TextUtils.isEmpty(names.getMayMainName())){
                    superNameText.setText("超级名：" + names.getMayMainName() + "(未开启)");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        com.umeng.analytics.MobclickAgent.onResume(this);
        PageTracker.trackPage("个人页面");

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks the adapter to rebind every row, which also re-reads the auth state and school. It
     * touches the adapter, so it must run on the main thread.
     */
    class NotifyMenuRunnable implements Runnable {

        @Override
        public void run() {
            menuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.general_name_btn:
                com.umeng.analytics.MobclickAgent.onEvent(this, "TOGGLE_NORMAL");
                selectGeneralName();
                break;
            case R.id.super_name_btn:
                com.umeng.analytics.MobclickAgent.onEvent(this, "TOGGLE_SUPER_NAME");
                selectSuperName();
                break;

            default:
                break;
        }
    }

    /**
     * Without a main name it only shows a hint toast, and neither the highlight nor the stored
     * name changes. Otherwise it highlights the super-name button and saves the main name with a
     * synchronous commit.
     */
    public void selectSuperName() {
        if (nickNames == null || TextUtils.isEmpty(nickNames.getMainName())) {
            Toast.makeText(context, "在\"点我换名\"中开启超级名哦~", Toast.LENGTH_LONG).show();
        } else {
            superNameBtn.setBackgroundResource(R.drawable.choose_onclick);
            generalNameBtn.setBackgroundResource(R.drawable.choose_no_click);
            greenPointOne.setVisibility(View.INVISIBLE);
            greenPointTwo.setVisibility(View.VISIBLE);
            nameText.setTextColor(getResources().getColor(R.color.no_click_text_color));
            superNameText.setTextColor(getResources().getColor(R.color.click_text_color));
            getSharedPreferences("tempSendPostName", Context.MODE_PRIVATE).edit().putString("SendPostName", nickNames.getMainName()).commit();
        }

    }

    /**
     * Always succeeds: it highlights the general button and stores the account's user name as the
     * name to post under.
     */
    public void selectGeneralName() {
        generalNameBtn.setBackgroundResource(R.drawable.choose_onclick);
        superNameBtn.setBackgroundResource(R.drawable.choose_no_click);
        greenPointOne.setVisibility(View.VISIBLE);
        greenPointTwo.setVisibility(View.GONE);
        nameText.setTextColor(getResources().getColor(R.color.click_text_color));
        superNameText.setTextColor(getResources().getColor(R.color.no_click_text_color));
        getSharedPreferences("tempSendPostName", Context.MODE_PRIVATE).edit().putString("SendPostName", accountService.getUserName()).commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share service's single-sign-on handler for this request code;
        // the handler is null when the result does not belong to it.
        com.umeng.socialize.sso.UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    };

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class MenuViewHolder {
        ImageView labelIcon;
        TextView labelText;
        ImageView redDot;
        RelativeLayout authStateLayout;
        TextView schoolText;
        ImageView authStateIcon;

    }

    class MenuAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MenuAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A fixed count of five rows; both title and icon arrays must have at least this many
            // entries.
            return UserActivity.MENU_SIZE;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means a fresh row to inflate and tag; otherwise the cached holder
            // is reused and every field below is reset.
            MenuViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.v4_treehole_user_item, null);
                holder = new MenuViewHolder();
                holder.labelIcon = ((ImageView) convertView.findViewById(R.id.iv_label));
                holder.labelText = ((TextView) convertView.findViewById(R.id.tv_label));
                holder.redDot = ((ImageView) convertView.findViewById(R.id.redDotIv));
                holder.authStateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_auth_state);
                holder.schoolText = (TextView) convertView.findViewById(R.id.tv_shool);
                holder.authStateIcon = (ImageView) convertView.findViewById(R.id.iv_auth_state);

                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder) convertView.getTag();
            }
            holder.labelText.setText(menuTitles[position]);
            holder.labelIcon.setImageResource(menuIcons[position]);
            // The auth row is chosen by comparing title text, so renaming this title in menuTitles
            // would hide the school and state display.
            if (menuTitles[position].equals("定位状态")) {
                String authStateText = "";
                // State 0 is shown as 未认证, 1 as 认证中 with icon_, and 2 as 认证完成 with icon_succed.
                // Any other value leaves the text empty and the icon unchanged.
                switch (userService.getAuthState()) {
                    case 0:
                        authStateText = "未认证";
                        break;
                    case 1:
                        authStateText = "认证中";
                        holder.authStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_));
                        break;
                    case 2:
                        authStateText = "认证完成";
                        holder.authStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_succed));
                        break;

                }

                // The row shows school and state joined by a dash, for example X-认证完成; an empty
                // school name falls back to the universal string.
                if (!userService.getSchoolName().equals("")) {
                    holder.schoolText.setText(userService.getSchoolName() + "-" + authStateText);
                    holder.authStateLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.schoolText.setText(getResources().getString(R.string.universal) + "-" + authStateText);
                    holder.authStateLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.authStateLayout.setVisibility(View.GONE);
            }
            // The red dot is hidden on every row.
            holder.redDot.setVisibility(View.INVISIBLE);
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the tapped position to its action. The verify entry starts AuthActivity and
        // finishes this page. The about entry opens WebViewActivity with a webapp extra, using
        // MENU_SENT as the request code.
        switch (position) {
            case MENU_SENT:
                com.umeng.analytics.MobclickAgent.onEvent(this, "SENT_CLICK");
                startActivityForResult(new Intent(this, MsgHistoryActivity.class), MENU_SENT);
                break;
            case MENU_VERIFY:
                com.umeng.analytics.MobclickAgent.onEvent(this, "VERIFICATION_CLICK");
                PageTracker.trackEvent("定位状态");
                startActivity(new Intent(this, AuthActivity.class));
                finish();
                break;
            case MENU_SETTING:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case MENU_SHARE:
                com.umeng.analytics.MobclickAgent.onEvent(this, "MY_SHARE");
                PageTracker.trackEvent("我的分享按钮");
                showShareDialog();
                break;
            case MENU_ABOUT:
                com.umeng.analytics.MobclickAgent.onEvent(this, "ABOUT_CLICK");
                Intent intent = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webapp", "http://site.example/m/share/about");
                intent.putExtras(bundle);
                startActivityForResult(intent, MENU_SENT);
                break;
            default:
                break;
        }

    }

    // 分享布局
    private void showShareDialog() {
        // Builds a dialog with three share targets, each handled by a listener given this
        // activity. Exceptions from show are printed, so a failing dialog does not crash the page.
        Dialog dialog = new Dialog(UserActivity.this, R.style.Theme_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.treehole_share_dialog, null);
        dialog.setContentView(view);
        RelativeLayout qzone = (RelativeLayout) view.findViewById(R.id.rl_qzone);
        qzone.setOnClickListener(new UserQqShareListener(this));
        RelativeLayout weixin = (RelativeLayout) view.findViewById(R.id.rl_wechar);
        weixin.setOnClickListener(new UserWeixinShareListener(this));
        RelativeLayout circle = (RelativeLayout) view.findViewById(R.id.rl_moment);
        circle.setOnClickListener(new UserCircleShareListener(this));
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareApp() {
        shareService.openShare(this, false);
    }

    /**
     * The back key opens TreeholeActivity with a left-to-right slide, finishes this page and
     * consumes the event; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, TreeholeActivity.class));
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            finish();
            returnValue = true;
        } else
            returnValue = super.onKeyDown(keyCode, event);

        return returnValue;
    }

}
