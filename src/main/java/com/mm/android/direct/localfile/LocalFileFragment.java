/*
 * Hosts the local-file screen: a title bar with back, select and manage buttons, video and photo
 * tabs, and a content area that shows one child grid fragment at a time. A tab click replaces the
 * child with a new GridVideoFragment or GridPhotoFragment, forwards the type argument to it and
 * resets the title bar to its non-editing look, because the children change that look in edit
 * mode. The children find the select and manage buttons in this fragment's view and attach their
 * own listeners to them.
 */
package com.mm.android.direct.localfile;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

public class LocalFileFragment extends BaseFragment {
    private Button back;
    private Button videoTag;
    private Button photoTag;
    private View rootView;
    /**
     * True while the video tab is shown; it is used to ignore taps on the tab that is already
     * active, so that tab's fragment is not recreated.
     */
    private boolean mIsVideo = true;
    private int mType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.localfile_grid, container, false);
        back = (Button) rootView.findViewById(R.id.title_back);
        videoTag =(Button) rootView.findViewById(R.id.tag_video);
        photoTag = (Button) rootView.findViewById(R.id.tag_photo);
        back.setOnClickListener(onClickListener);
        videoTag.setOnClickListener(onClickListener);
        photoTag.setOnClickListener(onClickListener);
        // mType must be read before showVideoFragment, because setType forwards it to the first
        // child.
        if(getArguments() != null){
            mType = getArguments().getInt("type",-1);
        }
        showVideoFragment();
        return rootView;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void showVideoFragment() {
        videoTag.setSelected(true);
        photoTag.setSelected(false);
        // Resets what a child in edit mode may have changed: back is shown, select is hidden and
        // the manage icon is restored.
        rootView.findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.title_select).setVisibility(View.GONE);
        rootView.findViewById(R.id.manage).setBackgroundResource(R.drawable.localfile_manage_btn);
        GridVideoFragment videoFragment = new GridVideoFragment();
        setType(videoFragment);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, videoFragment);
        ft.commit();
        mIsVideo = true;
    }

    private void showPhotoFragment() {
        videoTag.setSelected(false);
        photoTag.setSelected(true);
        rootView.findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.title_select).setVisibility(View.GONE);
        rootView.findViewById(R.id.manage).setBackgroundResource(R.drawable.localfile_manage_btn);
        GridPhotoFragment photoFragment = new GridPhotoFragment();
        setType(photoFragment);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, photoFragment);
        ft.commit();
        mIsVideo = false;
    }
    
    private void setType(Fragment fragment){
        // With no type (-1) the child gets no arguments and keeps its own default of -1.
        if(-1 == mType){
            return;
        }else{
            Bundle bundle = new Bundle();
            bundle.putInt("type", mType);
            fragment.setArguments(bundle);
        }
    }
    
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (back == v) {
                // Type 2 returns to the alarm-box variant of the left menu; any other type returns
                // to the standard one.
                if(mType == 2){
                    UIUtility.showAlarmBoxLeftMainMenu(LocalFileFragment.this);
                }else{
                    UIUtility.showLeftMainMenu(LocalFileFragment.this);
                }
            } else if (videoTag == v && !mIsVideo) {
                showVideoFragment();
            } else if (photoTag == v && mIsVideo) {
                showPhotoFragment();
            }
        }
    };
}
