/*
 * Shows the photo grid inside the local-file screen and wires its editing controls. The select and
 * manage buttons come from the parent fragment's title bar, while share and delete come from a
 * bottom menu this class inflates. One click listener routes all four buttons to base-class
 * actions. The base class calls back through the notify methods to enable the menu, mark
 * select-all and switch the title between its edit and normal looks. The type argument only
 * changes the storage subpath.
 */
package com.mm.android.direct.localfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

public class GridPhotoFragment extends BaseImageFragment {
    /**
     * Stays -1 unless a "type" argument is supplied; 2 is the only value that changes behaviour
     * here.
     */
    private int mType = -1;
    private ImageView mShareBtn;
    private ImageView mDeleteBtn;
    private Button mSeleteBtn;
    private Button mEditBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        if(getArguments() != null){
            mType = getArguments().getInt("type",-1);
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initTitle();
        return v;
    }

    private void initTitle(){
        // The parent's view must already hold title_select and manage, or findViewById yields null
        // and setting the listener throws; each newly shown child rebinds these shared buttons to
        // its own listener.
        mSeleteBtn = (Button) (getParentFragment().getView().findViewById(R.id.title_select));
        mSeleteBtn.setOnClickListener(onClickListener);
        
        mEditBtn = (Button) (getParentFragment().getView().findViewById(R.id.manage));
        mEditBtn.setOnClickListener(onClickListener);
    }

    @Override
    protected boolean getCloudDiskEnable() {
        return false;
    }

    @Override
    protected String getFilePath() {
        String path = "";
        // Type 2 gives "alarmbox/", and every other value, including -1, gives the empty string.
        if(mType == 2){
            path = "alarmbox/";
        }
        return path;
    }

    @Override
    protected View initBottomView() {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.localfile_manage_menu, null);
        // The photo grid offers no export action, so that menu entry is hidden.
        view.findViewById(R.id.localfile_manage_export).setVisibility(View.GONE);
        mShareBtn = (ImageView) view.findViewById(R.id.localfile_manage_message);
        mDeleteBtn = (ImageView) view.findViewById(R.id.localfile_manage_delete);
        mShareBtn.setOnClickListener(onClickListener);
        mDeleteBtn.setOnClickListener(onClickListener);
        return view;
    }

    @Override
    protected void notifyBottomMenuEnable(boolean isEnable) {
        UIUtility.setEnabled(mShareBtn, isEnable);
        UIUtility.setEnabled(mDeleteBtn, isEnable);
        
    }
    
    @Override
    protected void notifySeleteAll(boolean isSelectedAll) {
        mSeleteBtn.setSelected(isSelectedAll);
    };
    
    @Override
    protected void notifyEditMode(boolean isInEditMode) {
        // In edit mode the manage button shows the cancel drawable and back is hidden; the else
        // branch restores the same state LocalFileFragment sets when switching tabs.
        if (isInEditMode) {
            mSeleteBtn.setVisibility(View.VISIBLE);
            mEditBtn.setBackgroundResource(R.drawable.door_palyback_title_cancel);
            getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.GONE);
        } else {
            mSeleteBtn.setVisibility(View.GONE);
            mEditBtn.setBackgroundResource(R.drawable.localfile_manage_btn);
            getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Buttons are matched by identity, so a view not bound in initTitle or initBottomView
            // falls through without any action.
            if (mShareBtn == v) {
                shareImage();
            } else if(mDeleteBtn == v){
                deleteFiles();
            }else if(mSeleteBtn == v){
                selectAll();
            }else if(mEditBtn == v){
                onEditClick();
            }
        }
    };


}
