/*
 * Adds a tappable right-hand state icon to an EditText. setState maps 0 to 3 onto an icon drawable
 * and a state value, installs the icon as the right compound drawable and then notifies the
 * listener. The touch listener from initIcon checks each ACTION_UP against the icon's horizontal
 * span at the right edge and switches to STATE_DISABLED on a hit. It returns false, so the
 * EditText still receives the touch.
 */
package com.garsavel.treehole.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garsavel.treehole.R;

public class WhisperEditText extends EditText {
    public static int STATE_NORMAL=0;
    public static int STATE_CHOSEN=1;
    public static int STATE_DISABLED=2;
    public static int STATE_NONE=3;
    /**
     * The input types and reply modes that callers pass to setState, each one of the states
     * above. The two whisper values are STATE_CHOSEN (set by the app, e.g. replying to a whisper)
     * and STATE_DISABLED (reached by tapping the icon). Where a whisper to or from the post's
     * author is possible the icon is STATE_NORMAL; where there is nobody to whisper to, STATE_NONE.
     */
    public static final int TYPE_DEFAULT=0;
    public static final int TYPE_AUTHOR=3;
    public static final int TYPE_AUTHOR_ONLY=0;
    public static final int TYPE_OTHER_ONLY=0;
    public static final int TYPE_WHISPER=1;
    public static final int TYPE_WHISPER_ALT=2;
    public static final int MODE_NORMAL=3;
    public static final int MODE_HOST=0;
    public static final int MODE_WHISPER=1;
    public static final int MODE_WHISPER_REPLY=2;
    public String placeholder="";
    /**
     * Stays -1 until the first setState call with a value from 0 to 3.
     */
    int state=-1;
    /**
     * The drawable used for the tap test. The constructors set a system placeholder that gets
     * bounds but is not shown, so a right-edge tap can switch to STATE_DISABLED before setState
     * was ever called.
     */
    Drawable icon;
    public WhisperEditText(Context context) {
        super(context);
        icon=getResources().getDrawable(android.R.drawable.presence_offline);
        initIcon();
    }

    public WhisperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon=getResources().getDrawable(android.R.drawable.presence_offline);
        initIcon();
    }

    public WhisperEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        icon=getResources().getDrawable(android.R.drawable.presence_offline);
        initIcon();
    }

    public static interface OnStateChangedListener{
        void onStateChanged(int toState);
    }
    OnStateChangedListener stateListener;
    public void setStateListener(OnStateChangedListener listener){
        this.stateListener=listener;
    }

    public int getState(){
        return this.state;
    }
    public void setState(int state){
        // Values outside 0 to 3 match no case and change nothing, yet the listener below is still
        // called with the unchanged state.
        switch (state){
            case 0:
                Drawable icon0=getResources().getDrawable(R.drawable.icon_normal25);
                // setCompoundDrawables draws with the drawable's own bounds, so bounds are set
                // first from its minimum size.
                icon0.setBounds(0, 0, icon0.getMinimumWidth(), icon0.getMinimumHeight());
                this.setCompoundDrawables(null, null,icon0 , null);
                this.icon=icon0;
                this.state=STATE_NORMAL;
                break;
            case 1:
                Drawable icon1=getResources().getDrawable(R.drawable.icon_chosen25);
                icon1.setBounds(0, 0, icon1.getMinimumWidth(), icon1.getMinimumHeight());
                this.setCompoundDrawables(null, null,icon1 , null);
                this.icon=icon1;
                this.state=STATE_CHOSEN;
                break;
            case 2:
                Drawable icon2=getResources().getDrawable(R.drawable.icon_disable25);
                icon2.setBounds(0, 0, icon2.getMinimumWidth(), icon2.getMinimumHeight());
                this.setCompoundDrawables(null, null,icon2 , null);
                this.icon=icon2;
                this.state=STATE_DISABLED;
                break;
            case 3:
                // The icon field is cleared, so a tap on the right edge no longer switches the
                // state to STATE_DISABLED.
                this.setCompoundDrawables(null, null,null , null);
                this.icon=null;
                this.state=STATE_NONE;
                break;

        }
        // Fires on every call, even when the state does not change, e.g. tapping the icon again
        // while already disabled.
        if(stateListener!=null){
            stateListener.onStateChanged(this.state);
        }
    }

    void initIcon(){
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

        //添加点击事件
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (icon != null) {
                            // The hit area is one icon width to the left of the right padding.
                            // Width 500, paddingRight 20 and a 50 px icon accept 430 < x < 480.
                            // The vertical position is not checked.
                            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - icon.getIntrinsicWidth())
                                    &&(event.getX()<(getWidth() - getPaddingRight()-icon.getIntrinsicWidth()+icon.getIntrinsicWidth()));
                            if(touchable){
                                setState(STATE_DISABLED);
                            }
                        }
                }
                // Returning false leaves the event to the EditText, so its own touch handling
                // still runs.
                return false;
            }
        });
    }

}
