/*
 * Hosts the playback screen as a tab container that swaps a child fragment between video playback
 * and picture playback under a shared title bar. onCreate marks a first run, and the first
 * onResume after it loads the video child. Tab taps then replace the child through the child
 * fragment manager, and currentFragment tracks whichever child is shown so activity results can be
 * forwarded to it. The title bar is hidden when the screen is wider than tall, checked when the
 * view is built and again on each configuration change. A static listener set from outside is
 * called on manage taps.
 */
package com.mm.android.direct.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.playbackinterface.PlaybackOpenDevicesList;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.Configure;
import com.mm.logic.R;

public class PlayBackTabFragment extends BaseFragment {

	private Button videoTag;
	private Button photoTag;
	private RelativeLayout titleLayout;
	private Button manage;
	private Button back;
	private Button mLeftEx;
	private View rootView;
	/**
	 * Last child placed in fragment_content; onActivityResult checks its runtime type to decide
	 * where results go.
	 */
	Fragment currentFragment;
	/**
	 * Static, so it is shared by every instance and outlives them; manage taps do nothing while it
	 * is null.
	 */
	private static PlaybackOpenDevicesList mListener;
	
	/**
	 * Set in onCreate and cleared after the first onResume, so the video tab is loaded once per
	 * creation rather than on every resume.
	 */
	private boolean bFirst = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		bFirst = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.localfile_grid, container, false);
		initTitle();
		return rootView;
	}

	
	private void initTitle() {
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.localfile_top);
		back = (Button) rootView.findViewById(R.id.title_back);
		mLeftEx = (Button) rootView.findViewById(R.id.title_select);
		videoTag = (Button) rootView.findViewById(R.id.tag_video);
		photoTag = (Button) rootView.findViewById(R.id.tag_photo);
		
		manage = (Button)rootView.findViewById(R.id.manage);
    	manage.setBackgroundResource(R.drawable.title_dev_list_btn);
		manage.setOnClickListener(onClickListener);
		back.setOnClickListener(onClickListener);
		videoTag.setOnClickListener(onClickListener);
		photoTag.setOnClickListener(onClickListener);
		
        // Orientation is judged from raw pixel sizes here, e.g. 1920 wide by 1080 high hides the
        // title bar; the density is also written into the shared Configure field.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Configure.screenDensity = dm.density;
        if(width>height){
        	titleLayout.setVisibility(View.GONE);
        }else{
        	titleLayout.setVisibility(View.VISIBLE);
        }
	}
	
	public static void setOpenDeviceListListener(PlaybackOpenDevicesList listener)
	{
		mListener = listener;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (back == v) {
				UIUtility.showLeftMainMenu(PlayBackTabFragment.this);

			} else if (manage == v) {
				if (null != mListener)
				{
					mListener.openDevicesList();
				}
			}else if (videoTag == v) {
				// Tapping the tab that is already selected returns without rebuilding the child,
				// so its state is kept.
				if(videoTag.isSelected()){
					return;
				}else {
					showVideoFragment();
				}
				
			} else if (photoTag == v) {
				if(photoTag.isSelected()){
					return;
				}else{
					// Switching to photos hides the select button and makes sure the back button
					// is shown; the video branch leaves both as they are.
					mLeftEx.setVisibility(View.GONE);
					back.setVisibility(View.VISIBLE);
					showPhotoFragment();
				}
			}

		}

	};
	
	private void showPhotoFragment() {
		// The manage button is only offered for video playback; showVideoFragment makes it visible
		// again.
		manage.setVisibility(View.GONE);
		videoTag.setSelected(false);
		photoTag.setSelected(true);
		
		// A fresh child is created on each switch and replace discards the old one, so no state
		// carries over between tabs.
		currentFragment = new PlaybackPictureFragment();
		FragmentTransaction tran = getChildFragmentManager().beginTransaction();
		tran.replace(R.id.fragment_content, currentFragment);
		tran.commit();
	}

	private void showVideoFragment() {
		manage.setVisibility(View.VISIBLE);
		videoTag.setSelected(true);
		photoTag.setSelected(false);
		currentFragment = new PlaybackFragment();
		FragmentTransaction tran = getChildFragmentManager().beginTransaction();
		tran.replace(R.id.fragment_content,currentFragment);
		tran.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Loading only on the first resume means coming back to this fragment keeps whichever tab
		// was last shown.
		if(bFirst)
		{
			showVideoFragment();
			
			bFirst = false;
		}
	}
	
	@Override
	public void onDestroy() {
		System.out.println("xzh...ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED");
		super.onDestroy();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results are passed on explicitly to the current child; a null or other-typed
		// currentFragment receives nothing.
		if (currentFragment instanceof PlaybackFragment) {
			((PlaybackFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
		}else if(currentFragment instanceof PlaybackPictureFragment){
			((PlaybackPictureFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // Uses the reported orientation here, whereas initTitle compares pixel width and height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	titleLayout.setVisibility(View.GONE);
        }else{
        	titleLayout.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Overrides the base message handler with a no-op; this fragment acts on no messages.
	 */
	@Override
	public void handleMessage(Message msg) {
		
	}
}
