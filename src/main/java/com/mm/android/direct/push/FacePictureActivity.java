/*
 * Shows one picture file full screen in a GestureImageView. onCreate reads the path from an intent
 * extra, registers this activity as click listener on the parent layout and the image view, then
 * decodes and shows the file. onClick finishes the activity only when the clicked view has the id
 * gesture.
 */
package com.mm.android.direct.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.widget.GestureImageView;
import com.mm.logic.R;

public class FacePictureActivity extends BaseActivity implements View.OnClickListener, GestureImageView.OnGestureClickListener {
    
    private LinearLayout mGestureParent;
    private GestureImageView mGestureImageView;
    
    private String mPicPath;
    private Bitmap mCurrentBitmap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_face_picture);
        initData();
        initUI();
        showBitmap(mPicPath);
    }
    
    private void initData(){
        mPicPath = getIntent().getStringExtra("");
    }
    
    private void initUI(){
        mGestureParent = (LinearLayout) findViewById(R.id.gesture_parent);
        mGestureParent.setOnClickListener(this);
        
        mGestureImageView = (GestureImageView) findViewById(R.id.gesture);
        mGestureImageView.setOnGestureClickListener(this);
    }
    
    private void showBitmap(String path){
        mCurrentBitmap = createBitmap(path);
        
        // A file that can't be decoded leaves the view without a bitmap.
        if(mCurrentBitmap != null) {
            mGestureImageView.setBitmap(mCurrentBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.gesture:
            finish();
            break;
        }
    }
    
    /**
     * Decodes in two passes, first bounds then pixels, and returns null for a null path or an
     * unreadable file.
     */
    private Bitmap createBitmap(String path) {
        Bitmap bitmap = null;
        if(null != path) {
            try {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;

                bitmap = BitmapFactory.decodeFile(path, option);

                // A size of -1 means the decoder couldn't read the file's header.
                if(option.outWidth == -1 || option.outHeight == -1) {
                    return null;
                }
                
                // Pictures over 10,485,760 pixels are halved on each side; a 4000 by 3000 picture
                // has 12,000,000 pixels, so it is decoded at 2000 by 1500, a quarter of the
                // memory.
                if(option.outWidth * option.outHeight > 10 * 1024 * 1024) {
                    option.inSampleSize = 2;
                }
                
                option.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, option);
            } catch(OutOfMemoryError e) {
                // The retry uses fresh options, since the failed one may still be set for a
                // bounds-only decode.
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = 2;
                bitmap = BitmapFactory.decodeFile(path, option);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
