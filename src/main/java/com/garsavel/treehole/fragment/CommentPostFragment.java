/*
 * Comment input bar: it inflates the bar, wires a whisper-aware edit field and a send button, and
 * posts the typed text through the injected comment repository. The host activity must implement
 * CommentPostListener, which supplies the post being commented on. Reply target, whisper type and
 * whisper hint may be set before the view exists; they wait in fields until initViews applies
 * them. setWhisperMode, setInputText and the other input accessors instead need the view to be
 * created already. On send, the text minus any reply prefix is posted with a whisper flag derived
 * from the edit field's state.
 */
package com.garsavel.treehole.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garsavel.treehole.R;
import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.widget.WhisperEditText;
import com.g.di.DiManager;
import com.umeng.analytics.MobclickAgent;

public class CommentPostFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "CommentPostFragment";
    private static final int DEFAULT_POSITION = 0;
    /**
     * Hint restored by resetInput once a reply is finished or cleared.
     */
    static String defaultHint = "来个神评论";
    DiManager injector;
    CommentPostListener listener;
    Activity activity;
    Context context;
    CommentRepository commentManager;
    OnDoneCallback callback;
    /**
     * Reply target; the reply hint is shown only when both id and name are non-null.
     */
    String replyToId = null;
    String replyToName = null;
    /**
     * Text stripped from the input before sending while isReplying is true; resetInput leaves it
     * unchanged.
     */
    String replyPrefix = "";
    boolean isReplying = false;
    Post post = null;
    public WhisperEditText contentEdit;
    Button sendButton;
    View whisperHintLayout;
    TextView whisperHintText;
    /**
     * -1 means no type was set, and initViews then falls back to the author-only state.
     */
    int whisperType = -1;
    /**
     * Kept so initViews can apply a hint that was set before the views existed.
     */
    String whisperHint="";
    public interface OnDoneCallback {
        void onDone();
    }

    /**
     * Contract the host activity must meet; onAttach casts to it and throws ClassCastException if
     * the activity does not implement it.
     */
    public interface CommentPostListener {
        public Post getPost();

        void onCommentPosted(Comment comment);

        void onNeedLogin();

        void onDismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        listener = (CommentPostListener) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        initInjections();
        View v = inflater.inflate(R.layout.fragment_comment_post_bar, container, false);
        initViews(v);
        return v;
    }

    /**
     * Clears any user name held by the shared comment repository when the bar pauses, so a stale
     * name is not reused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(commentManager.getUserName())) {
            commentManager.setUserName(null);
        }
    }

    /**
     * Context and repository come from the DiManager singleton; onPause and onClick rely on
     * commentManager being set here.
     */
    void initInjections() {
        injector = DiManager.get();
        context = injector.get(Context.class);
        commentManager = injector.get(CommentRepository.class);
    }

    /**
     * Stores the type for initViews and, if the edit field already exists, applies it at once.
     */
    public void setWhisperType(int type)
    {
        whisperType=type;
        if (contentEdit!=null){
            contentEdit.setState(type);
        }

    }

    /**
     * Must run after inflation. It applies any pending hint, whisper type and reply target, then
     * attaches the state, focus and text listeners.
     */
    void initViews(View v) {
        sendButton = (Button) v.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        contentEdit = (WhisperEditText) v.findViewById(R.id.treehole_content_edit);
        whisperHintLayout = v.findViewById(R.id.rl_whisper_hint);
        whisperHintText = (TextView)v.findViewById(R.id.tv_whisper_hint);
        if (!TextUtils.isEmpty(whisperHint)) {
            whisperHintText.setText(whisperHint);
        }
        if (whisperType==-1){
            contentEdit.setState(WhisperEditText.TYPE_AUTHOR_ONLY);
        }else {
            contentEdit.setState(whisperType);
        }
        contentEdit.setStateListener(new InputModeVisibilityListener(this));
        contentEdit.setOnFocusChangeListener(new CommentFocusChangeListener(this));
        // Covers a setReplyTarget call made before the view existed.
        if (replyToId != null && replyToName != null) showReplyHint();
        contentEdit.addTextChangedListener(new CommentTextWatcher(this));

    }

    @Override
    public void onStart() {
        // Outside CommentActivity the bar grabs focus and opens the keyboard as soon as it starts.
        if (!activity.getClass().getSimpleName().equals("CommentActivity")) {
            contentEdit.requestFocus();
            showKeyboard();
        }
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                MobclickAgent.onEvent(getActivity(), "COMMENT_POST");
                String content = contentEdit.getText().toString();
                // Only the exact prefix string is removed, wherever it occurs in the text.
                if (isReplying)//回复时去掉回复前缀
                    content = content.replace(getReplyPrefix(), "");
                // Text that is empty or only whitespace after stripping is not sent.
                if (content.trim().length() > 0) {
                    post = listener.getPost();
                    // With no post from the listener, nothing is sent and the button stays
                    // enabled.
                    if (post != null) {
                        int type=contentEdit.getState();
                        int whisper=0;
                        // Whisper flag: 1 for either whisper state, 0 for every other state.
                        if (type==WhisperEditText.TYPE_WHISPER||type==WhisperEditText.TYPE_WHISPER_ALT)
                        {
                            whisper=1;
                        }
                        if (whisper==1){
                            MobclickAgent.onEvent(getActivity(),"WHISPER_SEND_SUCCEED_EVENT");
                        }
                        // The button is disabled and labelled as sending before the request;
                        // nothing in this class re-enables it.
                        sendButton.setEnabled(false);
                        sendButton.setText(R.string.sending);
                        commentManager
                                .postComment(post.getPostId(), replyToId, replyToName, content,
                                        new CommentCallbacks(this), whisper);
                    }
                }
        }
    }

    /**
     * Any failure while showing the toast, such as the fragment having no activity, is logged
     * rather than thrown.
     */
    void showToastMessage(int messageRes) {
        try {
            Toast.makeText(getActivity(), messageRes, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void setCallback(OnDoneCallback callback) {
        this.callback = callback;
    }


    /**
     * Unlike setWhisperHint, this uses the views directly, so it needs onCreateView to have run.
     */
    public void setWhisperMode(boolean isWhisper) {
        if (isWhisper) {
            contentEdit.setState(WhisperEditText.TYPE_OTHER_ONLY);
            whisperHintText.setText("评论仅对方可见");
        } else {
            contentEdit.setState(WhisperEditText.TYPE_AUTHOR_ONLY);
            whisperHintText.setText("评论仅洞主可见");
        }
    }
    /**
     * Saves the hint for initViews and also updates the label immediately when it already exists.
     */
    public void setWhisperHint(boolean isWhisper) {
        if (isWhisper) {
            whisperHint="评论仅对方可见";
            if (whisperHintText!=null){
                whisperHintText.setText("评论仅对方可见");
            }
        } else {
            whisperHint="评论仅洞主可见";
            if (whisperHintText!=null){
                whisperHintText.setText("评论仅洞主可见");
            }
        }
    }
    /**
     * Clears the reply state and hides the keyboard, returning the bar to a plain comment.
     */
    public void resetInput() {
        contentEdit.setText("");
        contentEdit.setHint(defaultHint);
        isReplying = false;
        replyToId = null;
        replyToName = null;
        hideKeyboard();
    }

    /**
     * Builds the hint from the name trimmed with inner spaces removed, e.g. " A B " gives "回复AB：".
     * replyToName must be non-null.
     */
    public void showReplyHint() {
        String hint = "回复" + replyToName.trim().replace(" ", "") + "：";
        contentEdit.setHint(hint);
        contentEdit.requestFocus();
        isReplying = true;
    }

    public String getReplyPrefix() {
        return replyPrefix;
    }

    public void setReplyPrefix(String replyPrefix) {
        this.replyPrefix = replyPrefix;
    }


    public void setInputText(String text) {
        contentEdit.setText(text);
    }

    /**
     * Both values are stored even when one is null; in that case no hint is shown and isReplying
     * is left unchanged.
     */
    public void setReplyTarget(String replyToId, String replyToName) {
        this.replyToId = replyToId;
        this.replyToName = replyToName;
        if (this.replyToId != null && this.replyToName != null)
            showReplyHint();
    }

    /**
     * For example, a count of 5 shows "5" in the wrapper, while 0 or a negative count hides the
     * wrapper.
     */
    public void updateCountView(View countWrapper, TextView countView, int commentsCount) {
        if (commentsCount > 0) {
            countView.setText(commentsCount + "");
            countWrapper.setVisibility(View.VISIBLE);
        } else {
            countWrapper.setVisibility(View.GONE);
        }
    }

    public String getInputText() {
        return contentEdit.getText().toString();
    }
    public void replaceInputText(String content){
        contentEdit.setText(content);
    }

    public void clearInputFocus() {
        contentEdit.clearFocus();
    }

    /**
     * Exceptions, such as when there is no activity, are printed and swallowed.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getApplicationContext().getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showKeyboard() {
        try {
            contentEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up even though no explicit user tap opened it.
            inputManager.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
