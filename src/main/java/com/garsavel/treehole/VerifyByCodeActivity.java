/*
 * Screen for code-based verification, with other ways to move on. It gets five services from the
 * DI manager and attaches a text watcher to each of three code fields. It offers two buttons:
 * retry location verification, or enter as outside the school. Both ways into the treehole clear
 * the need-verify-by-code flag; a retry sets the flag again and returns to VerifyActivity.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.AppInitializer;
import com.garsavel.treehole.account.LocationProvider;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.account.NetworkChecker;

public class VerifyByCodeActivity extends Activity implements View.OnClickListener {
    static final String TAG = VerifyByCodeActivity.class.getSimpleName();
    private static final String LOCATION_SUCCESS_TEXT = "定位成功";
    private static final String LOCATION_FAIL_TEXT = "定位失败";
    DiManager injector;
    AppInitializer userService;
    MapAuthProvider accountService;
    AccountManager authService;
    LocationProvider schoolService;
    NetworkChecker locationService;

    EditText codeInput1;
    EditText codeInput2;
    EditText codeInput3;

    View findLocationAgainButton;
    View toOutsideSchoolButton;

    TextView currentLocationText;
    View currentLocationLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_by_code);
		initServices();
		initViews();

        // When InitActivity holds a pending intent that carries data, the treehole is started at
        // once. This path does not finish the screen.
        final Intent intent = InitActivity.getPendingIntent();
        if (intent != null && intent.getData() != null) {
            goToTreehole();
        }
	}
    
	/**
	 * This must run before initViews, which reads authService and schoolService.
	 */
	public void initServices() {
        injector = DiManager.get();
        userService = injector.get(AppInitializer.class);
        accountService = injector.get(MapAuthProvider.class);
        authService = injector.get(AccountManager.class);
        schoolService = injector.get(LocationProvider.class);
        locationService = injector.get(NetworkChecker.class);
	}

    /**
     * Returns without doing anything while any field is still null, for example before initViews.
     * Otherwise it empties all three fields and puts focus back on the first.
     */
    final void clearCodeInputs() {
        if (codeInput1 == null
                || codeInput2 == null 
                || codeInput3 == null) {
            return;
        }
        codeInput1.setText("");
        codeInput2.setText("");
        codeInput3.setText("");
        codeInput1.requestFocus();
    }

	public void initViews() {
        codeInput1 = (EditText) findViewById(R.id.verify_code1_edt);
        codeInput2 = (EditText) findViewById(R.id.verify_code2_edt);
        codeInput3 = (EditText) findViewById(R.id.verify_code3_edt);
        // Each code field gets its own watcher class, and every watcher holds this activity.
        codeInput3.addTextChangedListener(new VerifyCodeWatcher(this));
        codeInput2.addTextChangedListener(new SecondCodeWatcher(this));
        codeInput1.addTextChangedListener(new FirstCodeWatcher(this));

        findLocationAgainButton = findViewById(R.id.find_location_again);
        findLocationAgainButton.setOnClickListener(this);
        toOutsideSchoolButton = findViewById(R.id.to_outside_school);
        toOutsideSchoolButton.setOnClickListener(this);

        // A null or empty user id changes the outside-school button's label. onClick uses the same
        // test to choose between opening settings and verifying directly.
        if (authService.getUserId() == null || authService.getUserId().equals("")) {
            final TextView gpsText = (TextView)findViewById(R.id.to_outside_school_text);
            gpsText.setText("打开GPS");
        }

        currentLocationText = (TextView)findViewById(R.id.current_loaction);
        currentLocationLayout = findViewById(R.id.current_loaction_layout);

        // The current-location row is shown only for a non-null, non-empty address. A null address
        // or "" hides it with GONE.
        String currentlocation = schoolService.getAddress();
        if (currentlocation!= null && !currentlocation.equals("")) {
            currentLocationText.setText(currentlocation);
            currentLocationLayout.setVisibility(View.VISIBLE);
        } else {
            currentLocationLayout.setVisibility(View.GONE);
        }
	}

    /**
     * Starts the treehole and then finishes this screen. goToTreehole on its own leaves this
     * screen on the back stack.
     */
    private void finishToTreehole() {
        goToTreehole();
        finish();
    }

    private void goToTreehole() {
        Intent intent = new Intent(this, TreeholeActivity.class);
        startActivity(intent);
    }

    /**
     * Clears the need-verify-by-code flag before moving on to the treehole.
     */
    final void onLocationVerified() {
        accountService.setNeedVerifyByCode(false);
        finishToTreehole();
    }

    /**
     * Besides clearing the flag, it stores 0 as the in-school value before leaving.
     */
    private void onOutsideSchoolVerified() {
        accountService.setNeedVerifyByCode(false);
        accountService.setInSchool(0);
        finishToTreehole();
    }

    /**
     * Sets the need-verify-by-code flag back to true and replaces this screen with VerifyActivity.
     */
    private void restartVerify() {
        accountService.setNeedVerifyByCode(true);
        Intent intent = new Intent(this, VerifyActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.find_location_again: {
            restartVerify();
            break;
        }

        case R.id.to_outside_school: {
            // With a null or empty user id, this opens the system security settings for a result
            // and verifies nothing. With a user id, it verifies as outside the school right away.
            if (authService.getUserId() == null || authService.getUserId().equals("")) {
                LocationManager locationManager
                    = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivityForResult(intent,0);
            } else {
                onOutsideSchoolVerified();
            }
            break;
        }

        default: {
            break;
        }
        }
	}

    /**
     * Any return from the settings screen restarts location verification, whatever the request
     * code, result code or data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        restartVerify();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When delete is pressed, the field before an empty one is cleared. If field 3 is empty
        // and field 2 is not, field 2 is cleared and focused. If field 2 is empty, field 1 is
        // cleared and focused. The key always reaches the superclass as well.
        if (codeInput3.length() == 0 && codeInput2.length() > 0
            && KeyEvent.KEYCODE_DEL == keyCode) {
            codeInput2.setText("");
            codeInput2.requestFocus();
        } else if (codeInput2.length() == 0 && KeyEvent.KEYCODE_DEL == keyCode) {
            codeInput1.setText("");
            codeInput1.requestFocus();
        } 
        return super.onKeyUp(keyCode, event);
    }

}
