/*
 * Inflates a side fragment layout, hides its left and right title buttons and sets a fixed title
 * text; its lifecycle overrides only call through to super.
 */
package com.mm.android.direct.gdmssphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LeftFragment extends Fragment {

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_left_fragment, container, false);
		initView(view) ;
		return view;
	}
	
	private void initView(View view) {
		// The title bar buttons are removed with GONE, so they take no space.
		View ivUser = view.findViewById(R.id.ivTitleBtnLeft) ;
		ivUser.setVisibility(View.GONE) ;
		View ivMore = view.findViewById(R.id.ivTitleBtnRigh) ;
		ivMore.setVisibility(View.GONE) ;
		TextView tvTitle = (TextView) view.findViewById(R.id.ivTitleName) ;
		// The title is a hard-coded literal, not a string resource.
		tvTitle.setText("左边") ;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
}
