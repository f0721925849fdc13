/*
 * Full-screen pager for browsing image files listed in the starting intent, opening at a chosen
 * index. Intent data is read and normalised first. Then the title bar and a JazzyViewPager with
 * fading stack transitions are set up over the path list through PhotoViewPagerAdapter. The title
 * back button and the hardware back key share one exit path, which finishes with a custom slide
 * animation.
 */
package com.mm.android.direct.localfile;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.jazzyviewpager.JazzyViewPager;
import com.mm.logic.R;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private JazzyViewPager mViewpager;
    private int mTempPosition;
    private ArrayList<String> mFilePaths = new ArrayList<String>();
    private PhotoViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loaclfile_image_layout);
        initDate();
        initViewElement();
    }

    /**
     * Missing paths become an empty list, and an index past the end is clamped to the last item:
     * five paths with index 9 start at 4, while an empty list yields -1.
     */
    private void initDate() {
        mTempPosition = getIntent().getIntExtra("index", 0);
        mFilePaths = getIntent().getStringArrayListExtra("paths");
        if (null == mFilePaths) {
            mFilePaths = new ArrayList<String>();
        }
        if (mTempPosition >= mFilePaths.size()) {
            mTempPosition = mFilePaths.size() - 1;
        }
    }
    
    private void initTitle() {
        View view = this.findViewById(R.id.title_layout);
        ImageView imgv = ((ImageView) view.findViewById(R.id.title_left_image));
        imgv.setBackgroundResource(R.drawable.title_btn_back);
        imgv.setOnClickListener(this);
        // The title text is the second entry of the push_display_type array, so that array needs
        // at least two items.
        String [] typeArray = getResources().getStringArray(R.array.push_display_type);
        ((TextView) view.findViewById(R.id.title_center)).setText(typeArray[1]);
    }
    
    private void initViewElement() {
        initTitle();
        mViewpager = (JazzyViewPager) findViewById(R.id.viewpager);
        mViewpager.setFadeEnabled(true);
        mViewpager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
        mAdapter = new PhotoViewPagerAdapter(this, mFilePaths,
                mViewpager);
        mViewpager.setAdapter(mAdapter);
        mViewpager.setOnPageChangeListener(this);
        // The start position is applied after the adapter is attached, so the requested page
        // exists when it is selected.
        mViewpager.setCurrentItem(mTempPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mTempPosition = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_image:
            goBack();
            break;
        default:
            break;
        }
    }
    
    private void goBack() {
        // overridePendingTransition follows finish so the exit plays the right-back and left-back
        // animations instead of the default transition.
        this.finish();
        overridePendingTransition(R.anim.activity_right_back,R.anim.activity_left_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it goes through goBack and gets the same exit animation
        // as the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
