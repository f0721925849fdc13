/*
 * Shows the video grid inside the local-file screen and wires its controls. Select and manage come
 * from the parent fragment's title bar, while share, export and delete come from a bottom menu
 * inflated here. One click listener maps each button to a base-class action. The notify callbacks
 * from the base class enable the bottom menu, mark select-all and swap the title between its edit
 * and normal looks. The type argument read in onCreate only switches the storage subpath, and
 * getMode supplies a fixed mode string.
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

public class GridVideoFragment extends BaseVideoFragment {

    private ImageView shareImgView;
    private ImageView exportImgView;
    private ImageView delImgView;
    private Button selectImgView;
    private Button editImgView;
    /**
     * Remains -1 unless the parent passes a "type" argument; only the value 2 alters getFilePath.
     */
    private int mType = -1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        if(getArguments() != null){
            mType = getArguments().getInt("type",-1);
        }
        super.onCreate(savedInstanceState);
    }
    
    private void initTitle(){
        // These buttons belong to the parent's title bar, so the parent view must exist with these
        // ids; rebinding replaces any listener that a previously shown photo grid set on the same
        // buttons.
        selectImgView = (Button) (getParentFragment().getView().findViewById(R.id.title_select));
        selectImgView.setOnClickListener(onClickListener);
        
        editImgView = (Button) (getParentFragment().getView().findViewById(R.id.manage));
        editImgView.setOnClickListener(onClickListener);
    }

    @Override
    protected View initBottomView() {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.localfile_manage_menu, null);
        shareImgView = (ImageView) view.findViewById(R.id.localfile_manage_message);
        exportImgView = (ImageView) view
                .findViewById(R.id.localfile_manage_export);
        delImgView = (ImageView) view.findViewById(R.id.localfile_manage_delete);
        shareImgView.setOnClickListener(onClickListener);
        exportImgView.setOnClickListener(onClickListener);
        delImgView.setOnClickListener(onClickListener);
        // Export stays visible only when the reported version string equals "plus". Otherwise it
        // is hidden, but notifyBottomMenuEnable still toggles it, which has no visible effect on a
        // gone view.
        String version = UIUtility.getVersion(this.getActivity().getApplicationContext());
        if(!version.equals("plus")){
            exportImgView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected void notifyBottomMenuEnable(boolean isEnable) {
        UIUtility.setEnabled(shareImgView, isEnable);
        UIUtility.setEnabled(exportImgView, isEnable);
        UIUtility.setEnabled(delImgView, isEnable);
    }
    
    @Override
    protected void notifySeleteAll(boolean isSelectedAll) {
        selectImgView.setSelected(isSelectedAll);
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Identity checks against the fields set in initTitle and initBottomView choose the
            // action; any other view is ignored.
            if (shareImgView == v) {
                shareSelectedFiles();
            } else if(exportImgView == v){
                exportDavToMp4();
            }else if(delImgView == v){
                deleteSelectedFiles();
            }else if(selectImgView == v){
                onSelectAllClick();
            }else if(editImgView == v){
                onEditClick();
            }
        }
    };

    @Override
    protected String getMode() {
        return "cctv";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initTitle runs after the base view is built because it needs the parent's title bar,
        // which LocalFileFragment inflates before it commits this child.
        initTitle();
        return view;
    }

    @Override
    protected void notifyEditMode(boolean isInEditMode) {
        if (isInEditMode) {
            selectImgView.setVisibility(View.VISIBLE);
            editImgView.setBackgroundResource(R.drawable.door_palyback_title_cancel);
            getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.GONE);
        } else {
            selectImgView.setVisibility(View.GONE);
            editImgView.setBackgroundResource(R.drawable.localfile_manage_btn);
            getParentFragment().getView().findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        }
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

    
}
