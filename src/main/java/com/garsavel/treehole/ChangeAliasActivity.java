/*
 * Hosts two fragments in a ViewPager behind a pair of tab buttons, keeping the buttons in step
 * whether the user swipes or taps. onCreate sets the layout before initViews, because initViews
 * looks up views by id and also fetches services from DiManager and builds both fragments. Both
 * paths for changing tab, the page-change listener and onClick, end in updateTabState. Activity
 * results are handed to the share service's SSO handler so an authorization it started gets its
 * answer, and the dialog background bitmap is released on destroy.
 */
package com.garsavel.treehole;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.log.core.ErrorLogger;
import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.treehole.share.ShareUtils;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.fragment.ChangeAliasFragment;
import com.garsavel.treehole.fragment.SuperNameFragment;
import com.umeng.socialize.controller.UMSocialService;

public class ChangeAliasActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
    private static final String TAG = "ChangeAliasActivity";
	ImageView badgeImage;
	ImageView titleIcon;
	TextView tabTitle;
	RelativeLayout bottomBar;
    RelativeLayout titleBar;
    TextView aliasTitleText;
    TextView aliasHintText;
    TextView aliasCountText;
    TextView aliasSaveText;
    RelativeLayout backLayout;
    
    Button leftTabButton;
    Button rightTabButton;
    
    ViewPager pager;
    

    Context context;
    DiManager serviceLocator;
    
    AccountManager treeholeService;
    MessageProvider topicService;
    SyncProvider userService;

    UMSocialService shareService;
    
    int currentTab;
    ChangeAliasFragment aliasFragment;
    SuperNameFragment aliasListFragment;
    boolean isAliasSet;
    String aliasValue;


	@Override
    protected void onDestroy() {
        // Releases the bitmap BitmapUtils holds for this resource id before the activity is torn
        // down.
        BitmapUtils.recycle(R.drawable.dialog_bg);
	    super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.v11_treehole_activity_change_alias);
        initViews();
        
    	// Turns off the analytics library's automatic per-activity duration tracking; onResume and
    	// onPause still report this activity to it.
    	com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
	}

	/**
	 * The fragments built here are what getItem first hands the pager; instantiateItem may swap
	 * these fields for instances the fragment manager already holds.
	 */
	private void initViews() {
		serviceLocator = DiManager.get();

        this.context = serviceLocator.get(Context.class);
        topicService = serviceLocator.get(MessageProvider.class);
        treeholeService=serviceLocator.get(AccountManager.class);
        userService = serviceLocator.get(SyncProvider.class);
        
        // onActivityResult reads shareService, so it must be set here before any result can
        // arrive.
        shareService = ShareUtils.createShareService(this);

        aliasFragment = new ChangeAliasFragment();
        aliasListFragment = new SuperNameFragment();
		
        leftTabButton = (Button) findViewById(R.id.left_btn);
        leftTabButton.setOnClickListener(this);
        rightTabButton = (Button) findViewById(R.id.right_btn);
        rightTabButton.setOnClickListener(this);

        backLayout = (RelativeLayout) findViewById(R.id.back_btn);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        
        
        
        pager = (ViewPager) findViewById(R.id.viewPager);
        // FragmentPagerAdapter keeps each page's fragment in the support fragment manager instead
        // of rebuilding it when the user swipes away.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Swiping fires onPageSelected, which routes the new index to updateTabState exactly as a
        // button tap does.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
                
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int index) {
                updateTabState(index);
            }
            
        });

	}
	
	/**
	 * For the selected tab the button is disabled and tinted shit_green, and the other is enabled
	 * and white; index 0 is the left button and aliasFragment, 1 the right and aliasListFragment.
	 * Any other index leaves both buttons unchanged, and nothing here calls this at startup, so
	 * the first state comes from the layout.
	 */
	public void updateTabState(int index) {
	    switch (index) {
        case 0:
            leftTabButton.setEnabled(false);
            leftTabButton.setTextColor(getResources().getColor(R.color.shit_green));
            rightTabButton.setEnabled(true);
            rightTabButton.setTextColor(getResources().getColor(R.color.white));
            break;
        case 1:
            leftTabButton.setEnabled(true);
            leftTabButton.setTextColor(getResources().getColor(R.color.white));
            rightTabButton.setEnabled(false);
            rightTabButton.setTextColor(getResources().getColor(R.color.shit_green));
            break;

        default:
            break;
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // setCurrentItem also triggers onPageSelected when the page changes;
                // updateTabState only sets fixed states, so running it twice is harmless.
                pager.setCurrentItem(0);
                updateTabState(0);
                break;
            case R.id.right_btn:
                pager.setCurrentItem(1);
                updateTabState(1);
                break;
            default:
                break;
        }
    }

    class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions outside 0 and 1 fall through and return null; getCount of 2 keeps the
            // pager from asking for them.
            Fragment f = null;
            switch (i) {
                case 0:
                    f = aliasFragment;
                    break;
                case 1:
                    f = aliasListFragment;
                    break;
                default:
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }

        // Keeps the fields pointing at the fragment instances the pager actually uses.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns the fragment already attached under this position's
            // tag when there is one, for example after the activity is recreated, and only calls
            // getItem otherwise.
            Object o = super.instantiateItem(container, position);
            if (o instanceof ChangeAliasFragment) {
                aliasFragment = (ChangeAliasFragment) o;
            } else if (o instanceof SuperNameFragment) {
                aliasListFragment = (SuperNameFragment) o;
            }
            return o;
        }

    }
	

	@Override
	protected void onResume() {
	    ErrorLogger.log(TAG, "onResume");
	    // Paired with the onPause call so the analytics library can time this screen.
	    com.umeng.analytics.MobclickAgent.onResume(this);
	    
	    super.onResume();
	    
	}
	
    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // getSsoHandler yields a handler only for request codes used by the share service's SSO
	    // flows; any other result goes straight to super.
	    com.umeng.socialize.sso.UMSsoHandler uSsoHandler = shareService.getConfig().getSsoHandler(requestCode);
	    if( uSsoHandler != null) {
	        uSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}

}
