/*
 * Shows the user's own topics screen. On creation it binds the layout's views and listeners, then
 * runs a background task that waits a second and fills the topic list with ten generated topics
 * while a progress dialog shows. When the task ends, it posts a refresh message to a handler,
 * which switches between the empty view and the has-topics view depending on whether the list is
 * empty. The views holder, the task and the handler all reach the same topics list through the
 * activity.
 */
package com.dalvilia.ui.topic;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.g.di.BaseViewHolder;
import com.g.di.ViewId;
import com.garsavel.treehole.R;
import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.view.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyTopicActivity extends FragmentActivity {

    /**
     * The Message.what value that TopicHandler reacts to by refreshing the visibility of the two
     * containers.
     */
    public static final int MSG_REFRESH = 1;

    MyTopicViews views = new MyTopicViews();

    /**
     * The handler is created with the activity on the main thread, so its messages are handled
     * there and may touch views.
     */
    Handler handler = new TopicHandler(this);

    /**
     * The list starts empty, so the first refreshVisibility call in onCreate shows the empty view
     * until loading finishes.
     */
    List<Topic> topics = new ArrayList<Topic>();

    LoadTopicsTask loadTopicsTask;

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before bindViews so the ids named by @ViewId exist; bindListeners
        // then uses those bound fields, so the order of these calls matters.
        setContentView(R.layout.activity_my_topic_list);
        views.bindViews(this);
        views.bindListeners();
        views.refreshVisibility();
        loadTopicsTask = new LoadTopicsTask();
        loadTopicsTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog that is still showing, so its window does not outlive the
        // activity when it is destroyed mid-load.
        if (loadTopicsTask != null && loadTopicsTask.progressDialog != null
                && loadTopicsTask.progressDialog.isShowing()) {
            loadTopicsTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    class MyTopicViews extends BaseViewHolder {

        // the activity these views belong to, used by the click listeners
        final MyTopicActivity activity = MyTopicActivity.this;

        @ViewId(viewId = R.id.no_my_topic)
        View emptyView;

        @ViewId(viewId = R.id.has_my_topic)
        LinearLayout hasTopicsView;

        @ViewId(viewId = R.id.topic_owner_attention_btn)
        View attentionButton;

        @ViewId(viewId = R.id.back_btn)
        View backButton;

        @ViewId(viewId = R.id.create_topic_btn)
        View createButton;

        @ViewId(viewId = R.id.create_topic_btn2)
        View createButton2;

        /**
         * Each listener is built once, when the holder is created; createClickListener is shared
         * by both create buttons.
         */
        View.OnClickListener attentionClickListener = new OpenAttentionListener(
                this);
        View.OnClickListener createClickListener = new CreateTopicListener(
                this);

        /**
         * Shows exactly one of the two containers: an empty list shows emptyView, and any topics
         * show hasTopicsView.
         */
        public void refreshVisibility() {
            if (getTopics().isEmpty()) {
                ViewUtils.show(emptyView);
                ViewUtils.hide(hasTopicsView);
            } else {
                ViewUtils.show(hasTopicsView);
                ViewUtils.hide(emptyView);
            }
        }

        public void bindListeners() {
            attentionButton.setOnClickListener(attentionClickListener);
            backButton.setOnClickListener(new BackListener(this));
            createButton.setOnClickListener(createClickListener);
            createButton2.setOnClickListener(createClickListener);
        }
    }

    class LoadTopicsTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MyTopicActivity.this);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // This runs on a worker thread and sleeps for one second before building the list.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            List<Topic> mockTopics = new ArrayList<Topic>();
            for (int i = 0; i < 10; i++) {
                Topic t = new Topic("#这是话题啊要是个字" + i + "#", 0);
                // Status cycles through 0 to 3 and count grows by ten, so i = 6 gives status 2 and
                // count 60.
                t.setStatus(i % 4);
                t.setCount(i * 10);
                mockTopics.add(t);
            }
            // Replaces the activity's list reference from the worker thread; the views are only
            // updated later, through the handler on the main thread.
            MyTopicActivity.this.setTopics(mockTopics);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoaded(result);
        }

        protected void onLoaded(Void result) {
            // This runs on the main thread after doInBackground; the refresh is posted as a
            // message rather than done directly, and then the dialog is closed.
            handler.sendEmptyMessage(MSG_REFRESH);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    static class TopicHandler extends Handler {
        WeakReference<MyTopicActivity> activityRef = null;

        public TopicHandler(MyTopicActivity activity) {
            this.activityRef = new WeakReference<MyTopicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the activity has been garbage collected, since the weak
            // reference keeps the handler from holding the activity alive.
            MyTopicActivity topicActivity = activityRef.get();
            if (topicActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH:
                    topicActivity.views.refreshVisibility();
                default:
                    break;
            }
        }
    }

}
