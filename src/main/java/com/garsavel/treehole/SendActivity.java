/*
 * Runs the compose screen for a new post, a vote post or a follow-up to a serialized post.
 * onCreate loads account, board and nickname data first, then binds views and then reads the
 * intent, because each step reads fields the one before it set. onResume merges any picked topic
 * into the text box. The send button checks the text in checkContent and hands the post to
 * MessageProvider.publishPost through sendPost. A single label on the names-panel button holds the
 * open or closed state of the nickname and board panels, which onClick switches between.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.g.di.DiManager;
import com.treehole.share.TextUtil;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.entity.AlisItem;
import com.garsavel.treehole.entity.Board;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.LivePostParam;
import com.garsavel.treehole.entity.NickNames;
import com.garsavel.treehole.entity.VoteOption;
import com.garsavel.treehole.widget.WheelView;
import com.dalvilia.tracking.PageTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class SendActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Values for where the screen was opened from; none of the code here reads them.
	 */
	public static final int ORIGIN_TYPE_DEFAULT = 0;
	public static final int ORIGIN_TYPE_PLATE = 1;
	/**
	 * Minimum trimmed text length checked in checkContent: a post must be longer than this.
	 */
	static final int MAX_TOPIC_LENGTH = 5;
	static final int MAX_TEXT_LENGTH = 12;
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_VOTE = 1;
	public static final int TYPE_SERIES = 2;
	private static final String WELCOME_HINT = "欢迎进洞";
	private static final String DEFAULT_HINT = "说说我们学校的那些事儿，水水更贱康";
	ImageView yellowPoint;
	View optionsPanel;
	EditText optionAEdit;
	EditText optionBEdit;
	/**
	 * Set from the intent; when non-empty, the post is sent as a follow-up to this post id with
	 * type 11.
	 */
	String firstPostId;
	TextView plateHintText;
	View platesLayout;
	WheelView platesWheel;
	TextView userNameView;
	TextView textLengthView;
	EditText postEditText;
	View sendButton;
	View backButton;
	TextView sendText;
	ImageButton topicButton;
	ImageButton voteButton;
	ImageButton plateButton;
	DiManager injector;
	String userName;
	AccountManager userInfo;
	MessageProvider postManager;
	SyncProvider boardDao;
	/**
	 * Holds the trimmed text taken from the edit box on the send tap; sendPost publishes this
	 * field rather than a parameter.
	 */
	String postText; //post to send
	TextView hintText; 
	TextView titleText;
	View namesLayout;
	TextView panelButtonText;
	ImageView panelButtonIcon;
	View showNamesButton;
	ListView namesList;
	Gson gson;
	NickNames nickNames;
	String currentName; //current name to send
	String topic = ""; //topic post to send
	
	/**
	 * Toggled by the vote button; when true, sending requires both option fields and builds a
	 * type-12 vote post.
	 */
	boolean voteEnabled = false;
	/**
	 * Category sent with the post; it stays 0 unless the intent picks a board index other than 0.
	 */
	int category = 0;
	View.OnClickListener cancelClickListener = new SendCancelListener(this);
	/**
	 * -1 when the intent has no "actionType"; values 0 and 1 bypass the send-interval check in
	 * checkContent.
	 */
	int actionType = -1;
	List<Board> boards = null;
	private List<String> plateNames = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treehole_send_activity);
		// Must run before bindViews, which reads boards, userInfo and nickNames.
		initServices();
		bindViews();
		// The index is applied to both boards and plateNames, so both lists must have the same
		// order and hold that index. Index 0 leaves the default category and title.
		int boardIndex = getIntent().getIntExtra("currentBoardsPosition", 0);
		if(boardIndex != 0){
			category = boards.get(boardIndex).getCategory();	
			titleText.setText(plateNames.get(boardIndex) + "板块");
			plateButton.setVisibility(View.GONE);
		}	
		// Runs after bindViews because it hides voteButton and replaces the hint that bindViews
		// already set on postEditText.
		this.readIntentExtras();
	}
	
	private void readIntentExtras(){
		firstPostId = this.getIntent().getStringExtra("firstPostId");
		actionType = getIntent().getIntExtra("actionType", -1);
		if(!TextUtil.isEmpty(firstPostId)){
			voteButton.setVisibility(View.GONE);
			this.postEditText.setHint(getResources().getString(R.string.upgrade_serialize_hint));
		}
	}
	
	/**
	 * Returns the welcome hint while the account is younger than the DeviceInfo timeout. For
	 * example, createdAt 1000 and timeout 500 give the welcome text until 1500 ms, then the
	 * default one.
	 */
	public String getHintText(){
		long createdAt = userInfo.getCreatedAt();
		long sessionDuration = injector.get(DeviceInfo.class).getTimeout();
		
		if(System.currentTimeMillis() < createdAt + sessionDuration){
			return WELCOME_HINT;
		}else{
			return DEFAULT_HINT;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the topic saved in the "ChooseTopic" preferences, which is empty if none was
		// picked.
		topic = getSharedPreferences("ChooseTopic", MODE_PRIVATE).getString("topic_name", "");
		
		String text = this.postEditText.getText().toString();
		if(!TextUtils.isEmpty(topic)){
			// The topic goes on its own first line ahead of any text already typed.
			text = topic + "\n" + text;
		}
		
		SpannableString span = new SpannableString(text);
		// Colors only the first topic.length() characters. With an empty topic the span has zero
		// length at offset 0.
		span.setSpan(new WeiboColorSpan(0xFF000000, topic), 0, topic.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		this.postEditText.setText(span);
		// Clears the saved topic so that a later resume does not prepend it a second time.
		getSharedPreferences("ChooseTopic", MODE_PRIVATE).edit().putString("topic_name","").commit();
		
		// Puts the cursor at the end so typing continues after the existing text.
		this.postEditText.setSelection(this.postEditText.getText().length());
		// The temporary sending name replaces the account name that bindViews put in userNameView.
		currentName = userInfo.getTempSendPostName();
		userNameView.setText(currentName);
		hideNamesDelayed();
		MobclickAgent.onResume(this);
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
	private void initServices(){
		injector = DiManager.get();
		userInfo = injector.get(AccountManager.class);
		postManager = injector.get(MessageProvider.class);
		boardDao = injector.get(SyncProvider.class);
		gson = new Gson();
		// Parses the stored names JSON; nickNames is read without a null check in bindViews.
		nickNames = gson.fromJson(userInfo.getNames(), NickNames.class);
		this.boards = boardDao.getBoards(userInfo.getSchoolAliasOrDefault());
	}
	
	private void bindViews(){
		this.yellowPoint = (ImageView)findViewById(R.id.yellow_point);
		this.namesList = (ListView)findViewById(R.id.lv_names);
		this.titleText = (TextView)findViewById(R.id.title_name);
		this.hintText = (TextView)findViewById(R.id.tv_hint);
		this.namesLayout = this.findViewById(R.id.ll_names);
		this.showNamesButton = this.findViewById(R.id.show_names_btn); 
		this.userNameView = (TextView)findViewById(R.id.tv_user_name);
		this.textLengthView = (TextView)findViewById(R.id.tv_text_length);
		this.postEditText = (EditText)findViewById(R.id.et_post_text);
		this.sendButton = findViewById(R.id.send_btn);
		this.backButton = findViewById(R.id.back_btn);
		this.sendText = (TextView)findViewById(R.id.send);
		this.topicButton = (ImageButton)findViewById(R.id.topic_btn);
		this.voteButton = (ImageButton)findViewById(R.id.vote_btn);
		this.plateButton = (ImageButton)findViewById(R.id.plate_btn);
		// With no boards or a single board there is nothing to choose, so the board picker button
		// is hidden.
		if(boards == null || boards.size() == 1 || boards.size() == 0){
			plateButton.setVisibility(View.GONE);
		}
		userName = userInfo.getUserName();
		userNameView.setText(this.userName);
		panelButtonText = (TextView)this.findViewById(R.id.btn_tv);
		panelButtonIcon = (ImageView)this.findViewById(R.id.iv_btn_icon);
		this.optionsPanel = findViewById(R.id.options_panel);
		this.optionAEdit = (EditText)findViewById(R.id.option_a);
		this.optionBEdit = (EditText)findViewById(R.id.option_b);
		this.plateHintText = (TextView)findViewById(R.id.plate_hint_two);
		String allText = getString(R.string.all);
		// The first board's name replaces the generic "all" text only when there are at least two
		// boards. It fills both placeholders of the hint string.
		if(boards != null && boards.size() > 1){
			allText = boards.get(0).getName();
		}
		String wholeText = getString(R.string.plate_hint_text_two, allText, allText);
		this.plateHintText.setText(wholeText);
		this.platesLayout = findViewById(R.id.ll_plates);
		this.platesWheel = (WheelView)findViewById(R.id.wheel_plates);
		this.platesWheel.setEmptyCount(1);
		// If loading board names throws, plateNames stays null and the wheel has no items.
		// onCreate indexes plateNames only for a board index other than 0.
		try {
			this.plateNames = boardDao.getBoardNames(userInfo.getSchoolAliasOrDefault());
			this.platesWheel.setItems(plateNames);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.platesWheel.setListener(new SendWheelListener(this));
		postEditText.setHint(this.getHintText());
		postEditText.addTextChangedListener(new SendTextWatcher(this));
		this.showNamesButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.backButton.setOnClickListener(cancelClickListener);
		this.topicButton.setOnClickListener(this);
		this.voteButton.setOnClickListener(this);
		this.plateButton.setOnClickListener(this);
		// The account name is the selected row unless a non-empty sending name differs from it.
		// For example, an empty sending name still selects the account name.
		if(!userInfo.getSendPostName().equals(userInfo.getUserName()) && !userInfo.getSendPostName().equals("")){
			// names is a field initializer, so it already exists here even though it is declared
			// below.
			names.add(new AlisItem(userInfo.getUserName(), false));
		}else{
			names.add(new AlisItem(userInfo.getUserName(), true));
		}
		
		// The main nickname is added as a second row only when it is non-empty, and it is selected
		// when it equals the sending name.
		if(!TextUtils.isEmpty(nickNames.getMainName())){
			if(userInfo.getSendPostName().equals(nickNames.getMainName())){
				names.add(new AlisItem(nickNames.getMainName(), true));
			}else{
				names.add(new AlisItem(nickNames.getMainName(), false));
			}
		}
		NamesAdapter adapter = new NamesAdapter();
		this.namesList.setAdapter(adapter);
		this.namesList.setOnItemClickListener(new SendTopicItemClickListener(this, adapter));
	}
	
	/**
	 * Rows for the nickname list; the order matches the adapter positions and the item click
	 * listener.
	 */
	List<AlisItem> names = new LinkedList<AlisItem>();
	/**
	 * Trims the text and splits it into topic and body with MessageProvider. A topic longer than
	 * 12 characters fails. Otherwise the whole trimmed text must exceed MAX_TOPIC_LENGTH and the
	 * body must be non-empty. For example, "hello" has 5 characters and fails as too short. A
	 * passing text still needs an expired send cache unless actionType is 0 or 1. Every failure
	 * shows a toast and returns false.
	 */
	public boolean checkContent(String text, int voteType){
		boolean text_flag=false;
		text = text.trim();
		
		String[] topicAndText = new String[2];
		MessageProvider.splitTopicAndContent(text, topicAndText);
		String body = topicAndText[1];

		if(topicAndText[0].length() > 12){
			Toast.makeText(this, "话题长度最多只有10哦！", Toast.LENGTH_SHORT).show();
		}else if(text.length() > MAX_TOPIC_LENGTH && (body.length() != 0)){
			// action types 0 and 1 skip the send interval check
			if(postManager.isCacheExpired() || actionType == 0 || actionType == 1){
				text_flag = true;
			}else{
				Toast.makeText(this, "两次发送间隔时间太短了，可以再想好点哦~", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "发送内容的字数似乎太少了，求精彩内容~", Toast.LENGTH_SHORT).show();
		}
		return text_flag;
	}
	
	public void onClick(View v) {
		int voteType = 0; //normal
	    switch(v.getId()){
	    	case R.id.send_btn:
	    		this.postText = postEditText.getText().toString().trim();
	    		MobclickAgent.onEvent(this, "click_treehole_post_event");
	    		Individuation individuation = null;
	    		if(voteEnabled){
	    			// A vote needs both options; break leaves the switch, so nothing is sent.
	    			if(TextUtils.isEmpty(optionAEdit.getText().toString()) || TextUtils.isEmpty(optionBEdit.getText().toString())){
	    				Toast.makeText(this, getString(R.string.option_cant_be_empty), Toast.LENGTH_SHORT).show();
	    				break;
	    			}
	    			
	    			individuation = new Individuation();
	    			voteType = 12;
	    			VoteOption optionA = new VoteOption();
	    			VoteOption optionB = new VoteOption();
	    			optionA.setTitle(optionAEdit.getText().toString());
	    			optionB.setTitle(optionBEdit.getText().toString());
	    			VoteOptionList voteOptionList = new VoteOptionList(this, optionA, optionB);
	    			individuation.setVoteOptions(voteOptionList);
	    		}
	    		if(checkContent(postText, voteType)){
	    			// A follow-up post gets a new Individuation that carries only the first post
	    			// id. readIntentExtras hides the vote button in this case.
	    			if(!TextUtil.isEmpty(firstPostId)){
	    				// follow-up post of a serialized post
	        			individuation = new Individuation();
	    	    		LivePostParam param = new LivePostParam();
	    	    		param.setFirstPostId(firstPostId);
	    	        	individuation.setLiveParam(param);
	    	        	voteType = 11;
	    	        	this.sendPost(voteType, individuation);
	        		}else{
	    	    		this.sendPost(voteType, individuation);
	        		}
	    		}
	    		break;
	    	case R.id.vote_btn:
	    		MobclickAgent.onEvent(this, "VOTE_BTN_CLICK");
	    		PageTracker.trackEvent("发帖点击投票");
	    		// Each tap flips both the options panel and voteEnabled, so the two stay in step.
	    		if (!voteEnabled) {
	    			this.optionsPanel.setVisibility(View.VISIBLE);
				} else{
					this.optionsPanel.setVisibility(View.GONE);
				}
				voteEnabled = !voteEnabled;
	    		break;
	    	case R.id.topic_btn:
	    		MobclickAgent.onEvent(this, "TOPIC");
	    		PageTracker.trackEvent("发帖点击话题");
	    		this.hideKeyboard();
	    		// The chosen topic is picked up from preferences by onResume when this screen
	    		// returns.
	    		startActivity(new Intent(this, ChooseTopicActivity.class));
	    		break;
	    	case R.id.plate_btn:
				this.hintText.setVisibility(View.GONE);
				this.namesLayout.setVisibility(View.GONE);
				this.platesLayout.setVisibility(View.VISIBLE);
				// Sets the label to the closed state so that the next names-button tap opens the
				// nickname list.
				this.panelButtonText.setText("换马甲");
				this.panelButtonIcon.setImageResource(R.drawable.chngnm_down_normal);
				this.hideKeyboard();
				break;
	        case R.id.show_names_btn:
	        	MobclickAgent.onEvent(this, "CHANGE_MAJA");
	        	// The label text is the panel state. The closed label opens the nickname list and
	        	// switches to the confirm label. Any other label closes every panel and restores
	        	// the closed label.
	        	if(this.panelButtonText.getText().toString().equals("换马甲")){
	        		MobclickAgent.onEvent(this, "CHANGE_MAJA_CONFIRM");
	        		this.hintText.setVisibility(View.GONE);
					this.platesLayout.setVisibility(View.GONE);
					this.namesLayout.setVisibility(View.VISIBLE);
					this.panelButtonText.setText(" 确 定");
					this.panelButtonIcon.setImageResource(R.drawable.chngnm_up_normal);
					this.hideKeyboard();
	        	}else{
	        		this.hintText.setVisibility(View.GONE);
					this.platesLayout.setVisibility(View.GONE);
					this.namesLayout.setVisibility(View.GONE);
					this.panelButtonText.setText("换马甲");
					this.panelButtonIcon.setImageResource(R.drawable.chngnm_down_normal);
					this.hideNamesDelayed();
	        	}
	        	break;
	    }
	}

	/**
	 * The null arguments and the 0 are fixed here. The success and failure callbacks each receive
	 * this activity.
	 */
	private void sendPost(int voteType, Individuation individuation){
		postManager.publishPost(postText, null, null, null, 
        		voteType, individuation, category, 0, new SendSuccessRunnable(this), new SendFailureListener(this));
        // Disables the send controls straight after the call, so a second tap cannot publish the
        // same text twice.
        this.sendButton.setEnabled(false);
		sendText.setEnabled(false);
		sendText.setText(R.string.sending);
		this.hideKeyboard();
	}
	
	/**
	 * Any exception from the input method service is printed and ignored.
	 */
	public void hideKeyboard(){
		try {
			((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).
			hideSoftInputFromWindow(postEditText.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inflates a new row on every call, with no reuse of convertView. That is why only selected
	 * rows need a background set: a fresh row already has the layout's default.
	 */
	class NamesAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return SendActivity.this.names.size();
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
			View view = View.inflate(SendActivity.this, R.layout.names_item, null);
			TextView nameView = (TextView)view.findViewById(R.id.tv_name);
			
			nameView.setText(SendActivity.this.names.get(position).getName());
			if(SendActivity.this.names.get(position).isSelect()){
				view.setBackgroundColor(getResources().getColor(R.color.name_item_click));
			}
			
			return view;
		}
	}
	
	/**
	 * Runs ShowKeyboardTask once after 500 ms on a new Timer thread; each call creates its own
	 * Timer.
	 */
	public void hideNamesDelayed(){
		try {
    		new Timer().schedule(new ShowKeyboardTask(this), 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A foreground color span that also keeps the topic string it was made for; both getters
	 * return that same string.
	 */
	class WeiboColorSpan extends ForegroundColorSpan {
		protected String topic;
		
		protected WeiboColorSpan( int color, String topic) {
			super(color);
			this.topic = topic;
		}
		
		protected String getTopic(){
			return this.topic;
		}
		
		protected String getTopicText() {
			return this.topic;
		}
	}

	/**
	 * The back key runs the cancel listener with a null view, then still passes the event on to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.cancelClickListener.onClick(null);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
