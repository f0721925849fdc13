/*
 * List of up to six choices; tapping one returns its position to the caller as the "index" extra
 * with RESULT_OK, while the back image closes the screen without a result.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class SenseTypeActivity extends BaseActivity {
	private String[] mSenseResStr;
	/**
	 * LAYOUTRES and TEXTRES are parallel: entry i of each belongs to choice i, so both must keep
	 * the same order and length.
	 */
	private static final int[] LAYOUTRES = new int[] { R.id.sense_layout1, R.id.sense_layout2, R.id.sense_layout3,
			R.id.sense_layout4, R.id.sense_layout5, R.id.sense_layout6 };
	
	private static final int[] TEXTRES = new int[] { R.id.sense_text1, R.id.sense_text2, R.id.sense_text3, R.id.sense_text4, R.id.sense_text5,
		R.id.sense_text6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sense_type);
		// Index i must stay below 6, the length of both id arrays.
		for (int i = 0; i < mSenseResStr.length; i++) {
			View view = findViewById(LAYOUTRES[i]);
			// The tag carries the position that the shared click listener reads back.
			view.setTag(i);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag is the boxed int set above, read back through its string form; e.g.
					// the third row gives 2.
					int index = Integer.parseInt(v.getTag().toString());
					Intent i = new Intent();
					i.putExtra("index", index);
					SenseTypeActivity.this.setResult(RESULT_OK, i);
					exit();
				}
			});

			TextView tv = (TextView) findViewById(TEXTRES[i]);
			tv.setText(mSenseResStr[i]);
		}
		TextView title = (TextView)findViewById(R.id.title_center);
		title.setText(com.mm.android.direct.gdmssphone.R.string.remote_detect_time);
		ImageView l = ((ImageView)findViewById(R.id.title_left_image));
		l.setBackgroundResource(R.drawable.title_btn_back);
		l.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// No setResult here, so the caller receives RESULT_CANCELED and no data.
				exit();
			}
		});
	}
	
	private void exit(){
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
