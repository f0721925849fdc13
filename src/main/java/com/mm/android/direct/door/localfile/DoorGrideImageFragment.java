/*
 * Door image grid built on BaseImageFragment: it points the base at the "door/" folder, turns off
 * cloud disk, and supplies a bottom menu with delete and select-all buttons. onCreateView lets the
 * base build its view and then takes the host activity's right title button as the edit toggle.
 * The notify hooks keep these buttons in step with edit mode, selection and whether any image is
 * present.
 */
package com.mm.android.direct.door.localfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.direct.localfile.BaseImageFragment;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

public class DoorGrideImageFragment extends BaseImageFragment implements View.OnClickListener {

	private ImageView mEditBtn;
	private ImageView mDeleteBtn;
	private ImageView mSelectBtn;

	private void initTitle() {
		// The button belongs to the activity's title bar, not to this fragment's view.
		mEditBtn = (ImageView) UIUtility.getRootView(getActivity()).findViewById(R.id.title_right_image);
		mEditBtn.setVisibility(View.VISIBLE);
		mEditBtn.setBackgroundResource(R.drawable.localfile_manage_btn);
		mEditBtn.setOnClickListener(this);
	}

	@Override
	protected boolean getCloudDiskEnable() {
		return false;
	}

	@Override
	protected String getFilePath() {
		return "door/";
	}

	@Override
	protected View initBottomView() {
		// Inflated without a parent, and the base decides where the view is placed.
		View view = getActivity().getLayoutInflater().inflate(R.layout.door_localfile_manage_menu, null);
		mDeleteBtn = (ImageView)view.findViewById(R.id.localfile_manage_delete);
		mDeleteBtn.setOnClickListener(this);
		mSelectBtn = (ImageView)view.findViewById(R.id.localfile_manage_select);
		mSelectBtn.setOnClickListener(this);
		return view;
	}

	@Override
	protected void notifyBottomMenuEnable(boolean hasImage) {
		// Delete stays disabled while there are no images.
		UIUtility.setEnabled(mDeleteBtn, hasImage);
	}

	@Override
	protected void notifyEditMode(boolean isEdit) {
		// In edit mode the edit button shows a cancel icon and the title's back button is hidden,
		// and both are restored afterwards.
		if (isEdit) {
			mEditBtn.setBackgroundResource(R.drawable.door_palyback_title_cancel);
			UIUtility.getRootView(getActivity()).findViewById(R.id.title_left_image).setVisibility(View.INVISIBLE);
		} else {
			mEditBtn.setBackgroundResource(R.drawable.localfile_manage_btn);
			UIUtility.getRootView(getActivity()).findViewById(R.id.title_left_image).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void notifySeleteAll(boolean notifyAllSeleted) {
		mSelectBtn.setSelected(notifyAllSeleted);
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.title_right_image:
			onEditClick();
			break;
		case R.id.localfile_manage_select:
			selectAll();
			break;
		case R.id.localfile_manage_delete:
			deleteFiles();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title button is wired only after the base has built the fragment's view.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initTitle();
		return view;
	}

}
