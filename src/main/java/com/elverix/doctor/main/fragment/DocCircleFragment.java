/*
 * Shows a titled screen whose content area holds a HealCommunityFragment, and lets the user open
 * PublicTopicActivity from the header's right icon. The icon passes the community fragment's tab
 * list to that activity. When that activity returns RESULT_OK, the content area's fragment is
 * swapped for a new HealCommunityFragment under the same tag.
 */
package com.elverix.doctor.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.circle.TabCategory;
import com.elverix.doctor.circle.community.HealCommunityFragment;
import com.elverix.doctor.circle.community.PublicTopicActivity;
import com.elverix.utils.CtxUtils;

import java.util.ArrayList;

public class DocCircleFragment extends Fragment {

    private static final String FRAGMENT_COMMUNITY = "FRAGMENT_COMMUNITY";
    /**
     * Current embedded instance, reassigned on each replace so the icon click always reads tabs
     * from the fragment now in rl_content.
     */
    private HealCommunityFragment communityFragment;
    /**
     * Request code checked in onActivityResult; any other code, or a result other than RESULT_OK,
     * leaves the community fragment as it is.
     */
    protected static final int TOPIC_NEW_REQUEST=200;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = CtxUtils.inflate(R.layout.fragment_doc_circle);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("医生圈");

        ImageView rightImage = (ImageView) view.findViewById(R.id.iv_right);
        rightImage.setImageResource(R.drawable.ic_menu_share);
        rightImage.setVisibility(View.VISIBLE);

        // Uses the activity's fragment manager, so the community fragment is tracked by the
        // activity under FRAGMENT_COMMUNITY rather than as a child of this fragment.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        communityFragment = new HealCommunityFragment();
        tran.replace(R.id.rl_content, communityFragment, FRAGMENT_COMMUNITY);
        tran.commit();
          rightImage.setOnClickListener(new View.OnClickListener() {
              
              @SuppressWarnings("unchecked")
            @Override
              public void onClick(View v) {
                ArrayList<TabCategory> tablist = (ArrayList<TabCategory>) communityFragment.getTabs();
                // When getTabs returns null the click does nothing, so PublicTopicActivity is
                // never opened without tabs.
                if(tablist!=null){
                Intent i = new Intent(getActivity(), PublicTopicActivity.class);
                i.putParcelableArrayListExtra("tabs", tablist);
                // Started from the fragment, not the activity, so the result comes back to this
                // fragment's onActivityResult.
                startActivityForResult(i, TOPIC_NEW_REQUEST);
              }
            }
          });
    }

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==TOPIC_NEW_REQUEST&&resultCode==Activity.RESULT_OK){
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction tran = fm.beginTransaction();
                // The new instance replaces the old one under the same tag, and the field is
                // updated so later clicks read this instance's tabs.
                communityFragment = new HealCommunityFragment();
                tran.replace(R.id.rl_content, communityFragment, FRAGMENT_COMMUNITY);
                tran.commit();
        }
    }
}
