/*
 * Shows a list of topics in a list fragment. The first time its view is created, it fills the list
 * with ten generated topics, and an adapter maps each topic to a row showing its text, at most one
 * status marker and its count. For actions 0 and 1, loadData ends the loading state and tells the
 * adapter to redraw from the same list. The adapter reads topics straight from the fragment's
 * field, so any change to that list must be followed by notifyDataSetChanged.
 */
package com.dalvilia.ui.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsavel.treehole.R;
import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.fragment.BaseListFragment;
import com.garsavel.treehole.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TreeholeTopicListFragment extends BaseListFragment {

    protected TopicListAdapter adapter;

    protected List<Topic> topics = new ArrayList<Topic>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void generateTopics() {
        // Appends ten topics with status i % 4 and count i * 10, so i = 5 gives status 1 (hot) and
        // count 50.
        for (int i = 0; i < 10; i++) {
            Topic _topic = new Topic("#这是话题啊要是个字" + i + "#", 0);
            _topic.setStatus(i % 4);
            _topic.setCount(i * 10);
            topics.add(_topic);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the list only once, so recreating the view keeps the topics already generated.
        if (topics.isEmpty()) {
            generateTopics();
        }
        // A new adapter is made for each created view and attached to listView, which is inherited
        // from BaseListFragment.
        adapter = new TopicListAdapter();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void loadData(int action) {
        // Actions 0 and 1 are handled the same way: clear the loading flag, call finishLoading and
        // redraw; any other action value does nothing.
        switch (action) {
            case 0:
                this.loading = false;
                finishLoading();
                adapter.notifyDataSetChanged();
                break;
            case 1:
                this.loading = false;
                finishLoading();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    class TopicListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public TopicListAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int i) {
            return topics.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the id, so ids do not stay with a topic if the list changes
            // order.
            return i;
        }

        private View obtainItemView(View convertView, ViewGroup viewGroup) {
            // Reuses a recycled row when one is given; otherwise it inflates a new row using the
            // parent for layout params but without attaching it, because the list attaches rows
            // itself.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_topic_list_item, viewGroup, false);
            }
            return convertView;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View itemView = obtainItemView(convertView, viewGroup);
            TopicItemHolder itemHolder = TopicItemHolder.from(itemView);
            Topic topic = topics.get(i);
            itemHolder.contentView.setText(topic.getContent());

            // 设置status标识 0无 1hot 2new 3essence
            ViewUtils.hide(itemHolder.hotIcon, itemHolder.newBadge, itemHolder.essenceIcon);
            // All three markers were hidden just above so a recycled row does not keep an earlier
            // topic's marker; at most one is then shown, and status 0 or any other value shows
            // none.
            switch (topic.getStatus()) {
                case 1:
                    ViewUtils.show(itemHolder.hotIcon);
                    break;
                case 2:
                    ViewUtils.show(itemHolder.newBadge);
                    break;
                case 3:
                    ViewUtils.show(itemHolder.essenceIcon);
                    break;
                default:
                    break;
            }

            int count = topic.getCount();
            // Counts over 99 are capped on display, so 120 shows "99+" while 42 shows "42".
            itemHolder.unreadCountView.setText(count > 99 ? "99+" : Integer.toString(count));
            return itemView;
        }
    }

    static class TopicItemHolder {
        TextView contentView;
        View newBadge;
        View hotIcon;
        View essenceIcon;
        TextView unreadCountView;

        public static TopicItemHolder from(View view) {
            TopicItemHolder holder;
            // Returns the holder kept as the view's tag when there is one; otherwise it looks up
            // the five child views by id into a new holder.
            if (view.getTag() != null && view.getTag() instanceof TopicItemHolder) {
                holder = (TopicItemHolder) view.getTag();
            } else {
                holder = new TopicItemHolder();
                holder.contentView = (TextView) view.findViewById(R.id.treehole_topic_content);
                holder.newBadge = view.findViewById(R.id.new_tv);
                holder.hotIcon = view.findViewById(R.id.hot_iv);
                holder.essenceIcon = view.findViewById(R.id.essence_iv);
                holder.unreadCountView = (TextView) view.findViewById(R.id.topic_unread_number);
            }
            return holder;
        }
    }

}
