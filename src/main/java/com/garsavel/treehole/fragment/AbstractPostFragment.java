/*
 * Builds the compose bar that sends a new post; subclasses supply the hint, initial text, cursor
 * position, validation, post type, topic text and reset text. onAttach keeps the host as a
 * PostFragmentListener, onCreate pulls services from DiManager, and onCreateView inflates the bar
 * and wires it in initViews. Tapping the topic icon appends topic text and shows the keyboard,
 * while tapping send validates, publishes and resets the box. Focus changes go to
 * PostFocusListener, which reads this fragment's package fields, so those fields are shared state.
 */
package com.garsavel.treehole.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.GuideManager;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.config.AppSettings;

public abstract class AbstractPostFragment extends Fragment implements View.OnClickListener{
	static final int MIN_LENGTH=5;
	static final int MAX_LENGTH=12;
	private static final String TAG="PostFragment";
	//View views
	LinearLayout postBar;

	 RelativeLayout postButtonLayout; 
	 EditText contentEdit; 
	 Button sendButton; 
	 ImageView topicIcon;
	Activity activity;
	Context context;
	
	MessageProvider treeholeApi;
	MapAuthProvider settings;
	AppSettings accountManager;
	DiManager injector;
	GuideManager guideManager;
	PostFragmentListener listener;
	@Override
	public void onAttach(Activity activity)
	{
		// The host activity must implement PostFragmentListener, or this cast throws
		// ClassCastException. The listener is later used by send and by every focus change.
		listener = (PostFragmentListener) activity;
		this.activity = activity;
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 完成注射
		injector = DiManager.get();
		context=injector.get(Context.class);
		treeholeApi = injector.get(MessageProvider.class);
		settings=injector.get(MapAuthProvider.class);
		accountManager= injector.get(AppSettings.class);
		guideManager = injector.get(GuideManager.class);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.fragment_treehole_post_bar, container, false);
		
		initViews(view);
		return view;
	}
	
	public void initViews(View view) {
		// 初始化控件
		sendButton=(Button)view.findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		// The send button starts enabled, but the post button layout starts disabled, and a
		// successful send disables it again.
		sendButton.setEnabled(true);
	
		postBar=(LinearLayout)view.findViewById(R.id.post_bar);
		postButtonLayout=(RelativeLayout)view.findViewById(R.id.post_btn);
		postButtonLayout.setOnClickListener(this);
		postButtonLayout.setEnabled(false);
	
		contentEdit = (EditText)view.findViewById(R.id.treehole_content_edit);
		contentEdit.setOnFocusChangeListener(new PostFocusListener(this));
		contentEdit.setHint(getHint());
		// The initial text is parsed as HTML, so markup in the subclass text becomes styled spans
		// rather than literal tags.
		contentEdit.setText(Html.fromHtml(getInitialText()));
		
		
		// The cursor is computed from an empty string, not from the initial text. The returned
		// index must still lie within the initial text, or setSelection throws
		// IndexOutOfBoundsException.
		int selection = computeSelection("");
		contentEdit.setSelection(selection);
		
		topicIcon = (ImageView)view.findViewById(R.id.treehole_topic);
		topicIcon.setOnClickListener(this);
	}
	public abstract String getHint();
	public abstract String getInitialText();
	/**
	 * The result is used as the cursor index for the given text, so it must be between 0 and that
	 * text's length.
	 */
	public abstract int computeSelection(String text);
	
	
	public abstract boolean validateContent(String text);
	
	public abstract int getPostType();
	
	public abstract String getTopicText();
	
	public abstract String getResetText();

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.treehole_topic:
		{
		
			// Focus is requested before the text changes so PostFocusListener runs first, showing
			// the keyboard and the guide.
			contentEdit.requestFocus();
			contentEdit.requestFocusFromTouch();
			

			// Topic text is appended to whatever is already typed. For example, with a topic text
			// of "#t#", the typed text "hi" becomes "hi#t#", and the cursor then goes where
			// computeSelection places it.
			String text = contentEdit.getText().toString()+getTopicText();
			contentEdit.setText(text);
			int index = computeSelection(text);
			contentEdit.setSelection(index);
			
			showKeyboard(); 
		}
			break;
		case R.id.send_button: 
			// If validation fails, nothing is sent and the typed text is left in place.
			if(validateContent(contentEdit.getText().toString())){
				// The success callback does nothing and errors go to ErrorToastCallback. Both
				// listener calls and the reset below run right after the request is issued,
				// without waiting for the server to answer.
				treeholeApi.publishPost(contentEdit.getText().toString(), null,null,null,0,null,0, getPostType(),
						new PostSentCallback(this),
						new ErrorToastCallback(this));
				listener.onPostSending();
				contentEdit.setText(getResetText());
				postButtonLayout.setEnabled(false);
				listener.onPostSent();
			}
			break; 
		default: 
			break;
		} 
	}
	public void hideKeyboard()
	{
		// Any exception here, such as from getActivity() returning null after detach, is caught
		// and printed, so hiding the keyboard never fails loudly.
		try {
			InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			
			manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	public void showKeyboard()
	{
		try {
			InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			
			manager.showSoftInputFromInputMethod(contentEdit.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * The host activity implements this interface. onInputFocused fires on every focus change,
	 * whether focus is gained or lost.
	 */
	public interface PostFragmentListener
	{
		public void onInputFocused();
		public void onKeyboardHidden();
		
		public void onPostSending();
		public void onPostSent();
		
	}
	
	
	
}
