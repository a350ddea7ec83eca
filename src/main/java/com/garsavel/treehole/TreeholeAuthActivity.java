/*
 * Shows the user's progress through a three-step location verification. onCreate first runs
 * loadAuthState, which pulls CacheWarmer, SessionManager and DataStore from DiManager and reads
 * the stored authState. If that state is 0 or 1, it also asks SessionManager for the current
 * state, passing three callback objects. bindViews then finds the views, wires the back button and
 * paints the steps from authState through updateStateViews. It also fills the location and intro
 * lines. refreshLocation rereads the location into the view that bindViews set up.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.core.CacheWarmer;
import com.garsavel.treehole.core.DataStore;
import com.garsavel.treehole.core.SessionManager;

public class TreeholeAuthActivity extends Activity {

	DiManager injector;
	CacheWarmer holeStore;
	SessionManager authRepo;
	DataStore schoolStore;

	ImageView[] stateCircles = new ImageView[3];
	ImageView[] stateRects = new ImageView[3];
	TextView[] stateTexts = new TextView[3];
	TextView statusText;
	RelativeLayout backButton;
	TextView locationText;
	TextView introText;

	/**
	 * Step level read from SessionManager: 0, 1 and 2 each map to a display in updateStateViews,
	 * and any other value leaves the step views and status text as the layout set them.
	 */
	int authState;
	String location;
	static final String STATE_UNVERIFIED = "未认证";
	static final String PROGRESS_HALF = "50%";
	static final String STATE_VERIFIED = "认证完成";
	private static final String INTRO_SUFFIX = "连续两天使用树洞，";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_auth);
		// Must run before bindViews, since bindViews reads authState and uses holeStore and
		// schoolStore, which would still be null otherwise.
		this.loadAuthState();
		this.bindViews();
	}

	void loadAuthState() {
		this.injector = DiManager.get();
		this.holeStore = this.injector.get(CacheWarmer.class);
		this.authRepo = this.injector.get(SessionManager.class);
		this.schoolStore = this.injector.get(DataStore.class);
		this.authState = this.authRepo.getAuthState();
		// states 0 and 1 are not fully verified yet, so ask for the current state
		if (this.authState == 0 || this.authState == 1) {
			// The first argument and the three callback objects are handed to SessionManager;
			// state 2 skips this request entirely.
			this.authRepo.requestAuthState(0, new AuthSuccessCallback(this), new AuthFailureCallback(this), new AuthErrorCallback(this));
		}
	}

	void bindViews() {
		this.statusText = (TextView) findViewById(R.id.loc_auth_tv);
		this.stateCircles[0] = (ImageView) findViewById(R.id.auth_state_circle_one);
		this.stateCircles[1] = (ImageView) findViewById(R.id.auth_state_circle_two);
		this.stateCircles[2] = (ImageView) findViewById(R.id.auth_state_circle_three);
		this.stateRects[0] = (ImageView) findViewById(R.id.auth_state_rect_one);
		this.stateRects[1] = (ImageView) findViewById(R.id.auth_state_rect_two);
		this.stateRects[2] = (ImageView) findViewById(R.id.auth_state_rect_three);
		this.stateTexts[0] = (TextView) findViewById(R.id.auth_state_tv_one);
		this.stateTexts[1] = (TextView) findViewById(R.id.auth_state_tv_two);
		this.stateTexts[2] = (TextView) findViewById(R.id.auth_state_tv_three);
		this.backButton = (RelativeLayout) findViewById(R.id.back_btn);
		this.backButton.setOnClickListener(new AuthBackClickListener(this));
		this.updateStateViews();
		this.locationText = (TextView) findViewById(R.id.location_tv);
		this.location = this.holeStore.getLocation();
		this.locationText.setText(this.location);
		this.introText = (TextView) findViewById(R.id.location_auth_intro_tv_one);
		String schoolAlias = this.schoolStore.getSchoolAlias();
		// An empty alias from DataStore falls back to the school name held by SessionManager.
		if (schoolAlias.equals("")) {
			schoolAlias = this.authRepo.getSchoolName();
		}
		// With alias "X" the text becomes "在X" followed by INTRO_SUFFIX.
		String intro = "在" + schoolAlias + INTRO_SUFFIX;
		this.introText.setText(intro);
	}

	/**
	 * Marks steps done cumulatively: state 0 marks only the first step, 1 the first two, and 2 all
	 * three. Each state also sets its matching status constant. Needs bindViews to have filled the
	 * three arrays first.
	 */
	void updateStateViews() {
		switch (this.authState) {
		case 0:
			this.statusText.setText(STATE_UNVERIFIED);
			this.setStepState(true, 0);
			this.setStepState(false, 1);
			this.setStepState(false, 2);
			break;
		case 1:
			this.setStepState(true, 0);
			this.setStepState(true, 1);
			this.setStepState(false, 2);
			this.statusText.setText(PROGRESS_HALF);
			break;
		case 2:
			this.setStepState(true, 0);
			this.setStepState(true, 1);
			this.setStepState(true, 2);
			this.statusText.setText(STATE_VERIFIED);
			break;
		default:
			break;
		}
	}

	/**
	 * Relies on bindViews having assigned locationText.
	 */
	void refreshLocation() {
		this.location = this.holeStore.getLocation();
		this.locationText.setText(this.location);
	}

	/**
	 * The index must be 0 to 2 to fit the arrays; done selects the yes drawables and white text,
	 * otherwise the no drawables and half_white text.
	 */
	private void setStepState(boolean done, int index) {
		if (done) {
			this.stateCircles[index].setImageResource(R.drawable.treehole_auth_state_circle_yes);
			this.stateRects[index].setImageResource(R.drawable.treehole_auth_state_rect_yes);
			this.stateTexts[index].setTextColor(getResources().getColor(R.color.white));
		} else {
			this.stateCircles[index].setImageResource(R.drawable.treehole_auth_state_circle_no);
			this.stateRects[index].setImageResource(R.drawable.treehole_auth_state_rect_no);
			this.stateTexts[index].setTextColor(getResources().getColor(R.color.half_white));
		}
	}

}
