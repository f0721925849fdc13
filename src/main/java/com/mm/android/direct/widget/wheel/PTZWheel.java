/*
 * Drives three digit wheels, each cycling 0 to 9, found in a caller-supplied view as the units,
 * tens and hundreds places, and reads them back as one number from 0 to 999. The constructor needs
 * the view to already contain wheel1, wheel10 and wheel100, because they are looked up and styled
 * right away.
 */
package com.mm.android.direct.widget.wheel;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.mm.logic.R;

public class PTZWheel {
	private WheelView wv_l;
	private WheelView wv_m;
	private WheelView wv_h;
	
	private NumericWheelAdapter adapterL1 = new NumericWheelAdapter(0,9);
	private NumericWheelAdapter adapterM1 = new NumericWheelAdapter(0,9);
	private NumericWheelAdapter adapterH = new NumericWheelAdapter(0,9);
	
	private View view;
	private int textSize;
	
	public PTZWheel(Context context, View view) {
		this.view = view;
		Resources res = context.getResources();
		// Text size is a quarter of the ptz_view_height dimension in pixels: 80 px gives 20.
		textSize = res.getDimensionPixelOffset(R.dimen.ptz_view_height)/4;
		initNumWheel();
	}
		
	private void initNumWheel() {
		 wv_l = (WheelView) view.findViewById(R.id.wheel1);
		 wv_m = (WheelView) view.findViewById(R.id.wheel10);
		 wv_h = (WheelView) view.findViewById(R.id.wheel100);
		
		 wv_l.setBgRes(R.drawable.wheel_bg);
		 wv_m.setBgRes(R.drawable.wheel_bg);
		 wv_h.setBgRes(R.drawable.wheel_bg);
		 
		 wv_l.setAdapter(adapterL1);
		 wv_m.setAdapter(adapterM1);
		 wv_h.setAdapter(adapterH);
		
		 wv_l.setCyclic(true);
		 wv_m.setCyclic(true);
		 wv_h.setCyclic(true);
		
		 wv_l.setTextSize(textSize);
		 wv_m.setTextSize(textSize);
		 wv_h.setTextSize(textSize);
	}
	
	public int getCurrentNum(){
		// Item indexes 3, 5 and 2 on the units, tens and hundreds wheels give 3 + 50 + 200 = 253.
		return wv_l.getCurrentItem() + wv_m.getCurrentItem()*10 + wv_h.getCurrentItem()*100;
	}
	
	public int getHeigh(){
		return wv_h.getHeight();
	}
	
	public View getView(){
		return view;
	}

}
