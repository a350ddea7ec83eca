/*
 * Fragment that inflates a layout with one ListView and keeps that list and the host activity in
 * package-visible fields.
 */
package com.garsavel.treehole.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garsavel.treehole.R;

public class NormalListFragment extends Fragment {

    ListView listView;
    Activity activity;


    @Override
    public void onAttach(Activity activity) {
        // activity is stored before super.onAttach, so it is set for anything the base call
        // triggers; nothing here clears it on detach.
        this.activity = activity;
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container only supplies layout params; the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_normal_list, container, false);
        listView = (ListView) view.findViewById(R.id.content_list_view);

        return view;
    }
}
