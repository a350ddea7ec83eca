/*
 * Lets the user pick a topic from a list or type a new one, then writes the choice as "topic_name"
 * into the "ChooseTopic" preferences and finishes. onCreate runs initServices, setupViews and
 * loadTopics in that order: setupViews needs topicService for its first refreshTopics, and
 * loadTopics asks for the first page of hot topics with listeners given this activity. The list
 * shows whatever refreshTopics last read from MessageProvider.getTopics. A typed topic is trimmed,
 * capped at 10 characters and wrapped in '#'; a picked topic is stored as its content.
 */
package com.garsavel.treehole;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.g.di.DiManager;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.TopicProvider;
import com.garsavel.treehole.entity.Topic;

import java.util.LinkedList;
import java.util.List;

public class ChooseTopicActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    
    DiManager serviceLocator;
    
    View backButton;
    EditText topicInput;
    View createButton;
    ListView topicList;
    TopicListAdapter topicAdapter;
    MessageProvider topicService;
    
    /**
     * The adapter reads this field on every call instead of keeping its own copy, so replacing it
     * in refreshTopics and then notifying is enough to show the new list.
     */
    List<Topic> topics = new LinkedList<Topic>();
    List<Topic> recentTopics = new LinkedList<Topic>();
    
    List<Topic> fetchedTopics;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initServices();
        setupViews();
        loadTopics();
    }

    private void loadTopics() {
        // The LinkedList constructor copies the current topics, so later changes to topics leave
        // this snapshot as it was.
        fetchedTopics = new LinkedList<Topic>(topics);
        topicService.fetchHotTopicsFirstPage(new HotTopicsListener(this), new HotTopicsErrorListener(this));
    }

    private void setupViews() {
        // Mode 0 is MODE_PRIVATE; the same editor serves both the typed and the picked path.
        prefs = getSharedPreferences("ChooseTopic", 0);
        prefsEditor = prefs.edit();
        // Must come before the findViewById calls below.
        setContentView(R.layout.treehole_choose_topic_activity);
        
        backButton = findViewById(R.id.back_btn);
        topicInput = (EditText) findViewById(R.id.et_topic);
        topicInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves editor actions to the EditText's default handling.
                return false;
            }
            
        });
        createButton = findViewById(R.id.creat_btn);
        topicList = (ListView) findViewById(R.id.lv_topics);
        
        // Create starts disabled; the watcher below enables it whenever the text is non-empty, and
        // whitespace counts as text.
        createButton.setEnabled(false);
        
        topicAdapter = new TopicListAdapter(this);
        // Runs before setAdapter but after topicAdapter exists, because refreshTopics may call
        // notifyDataSetChanged on it.
        refreshTopics();
        topicList.setAdapter(topicAdapter);
        
        topicList.setOnItemClickListener(this);
        createButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
        topicInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                createButton.setEnabled(!TextUtils.isEmpty(editable));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }
    
    /**
     * A null result becomes an empty list so getCount and getView never see null; only a real list
     * triggers a redraw.
     */
    void refreshTopics() {
        topics = topicService.getTopics();
        if (topics == null) {
            topics = new LinkedList<Topic>();
        } else {
            topicAdapter.notifyDataSetChanged();
        }
    }

    private void initServices() {
        serviceLocator = DiManager.get();
        topicService = serviceLocator.get(MessageProvider.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.creat_btn:
            // Length is counted after trimming, so "  abc  " counts as 3. Anything over 10 shows
            // the toast ("topics can be at most 10 characters") and keeps the screen open.
            if (topicInput.getText().toString().trim().length() > 10) { 
                Toast.makeText(this, "话题长度最多只有10个哦！", Toast.LENGTH_SHORT).show();
                break;
            }
            
            // "abc" is stored as "#abc#"; commit writes synchronously, so the value is on disk
            // before finish.
            prefsEditor.putString("topic_name", "#" + topicInput.getText().toString().trim() + "#");
            prefsEditor.commit();
            finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same position the list shows, and stores the full content unchanged, without
        // the '#' wrapping typed topics get.
        String topic = topics.get(position).getContent();
        prefsEditor.putString("topic_name", topic);
        prefsEditor.commit();
        finish();
    }
    
    class TopicListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        
        public TopicListAdapter(Context con) {
            inflater = LayoutInflater.from(con);
            
        }
        
        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The id is simply the position.
            return id;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicViewHolder holder = null;
            if (convertView == null) {
                holder = new TopicViewHolder();
                convertView = inflater.inflate(R.layout.treehole_topic_list_item, null);
                holder.contentText = (TextView) convertView.findViewById(R.id.treehole_topic_content);
                holder.newBadge = convertView.findViewById(R.id.new_tv);
                holder.hotIcon = (ImageView) convertView.findViewById(R.id.hot_iv);
                
                
                convertView.setTag(holder);
            }else{
                holder = (TopicViewHolder)convertView.getTag();
            }

            Topic item = topics.get(position);
                
            // The row shows a shortened title, but a pick stores the full content.
            holder.contentText.setText(TopicProvider.shortenTitle(item.getContent()));
            // Both markers are hidden first because a recycled row keeps the visibility its
            // previous topic set.
            holder.hotIcon.setVisibility(View.GONE);
            holder.newBadge.setVisibility(View.GONE);
            
            // Status 1 marks a hot topic, status 2 a new one.
            if (item.getStatus() == 1) {
                
                holder.hotIcon.setVisibility(View.VISIBLE);
            } else if (item.getStatus() == 2) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } 
            return convertView;
        }
        
    }
    
    class TopicViewHolder {
        TextView contentText;
        View newBadge;
        ImageView hotIcon;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can time this screen.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
