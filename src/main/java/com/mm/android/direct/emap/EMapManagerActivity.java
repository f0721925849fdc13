/*
 * Lets the user pick an image as a map, drop channel pins on it, bind each pin to a channel chosen
 * in DeviceListActivity, pan and pinch-zoom the image with the pins following, and save the map
 * and pins to the emap table of an SQLite file. onCreate runs InitData, which merges intent extras
 * with the UIUtility statics that onDestroy stashed, and then InitEmapView. For an existing map,
 * InsertEditEmap is posted to decode the image, fit it with InsertEmap and rebuild pins from an
 * "id,x,y::id,x,y" string. Each pin's place is kept as a fraction of the scaled image size
 * measured from mEmapViewCenter, and EmapTouchListener keeps that centre, mCurrentScale and every
 * pin's WindowParam in step with the image matrix. Results of the gallery, device list and name
 * dialogs come back through onActivityResult by request code.
 */
package com.mm.android.direct.emap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.Configure;
import com.mm.logic.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EMapManagerActivity extends BaseActivity implements OnClickListener {

    private static final String DATABASENAME = "devicechannel.db";
    /**
     * Relative scratch path for the current image. If the file exists when InitData runs, the
     * activity reloads from it instead of starting a new map, and exit deletes it.
     */
    private static final String TMP_PIC_PATH = "sdcard/temp/temp.jpg";
    /**
     * Null while the map has no name; onRightBtnClick then asks for one before saving, and
     * InitEmapView picks the starting Mode only when it is non-null.
     */
    private String mCurrentName = null;
    /**
     * Path of the saved image. saveEMap sets it for a new map, and a later gallery pick overwrites
     * the file at this path.
     */
    private String mCurrentPathName = null;
    private Activity mActivity;
    private RelativeLayout mTitleLayout;
    private TextView mTitleText;
    private ImageView mRightImg;
    /**
     * Child 0 is the map ImageView, which InsertEmap adds at index 0. Pins are added after the
     * existing children, and clearBitmap removes every child from index 1 onward.
     */
    private AbsoluteLayout mEmapLayout;
    private ImageView mChooseBtn;
    private ImageView mAddBtn;
    private ImageView mRenameBtn;
    private ImageView mDeleteBtn;

    private SQLiteDatabase mDataBase;
    private ImageView mEmapView;
    private Bitmap mBitmap;
    
    /**
     * Fit-to-layout scale from makeImgSuitSize. It is the lower bound for zoom: a pinch that ends
     * below it resets the image to mEmapViewMatrix.
     */
    private float mScale;
    /**
     * Scale of the image as now shown. It starts at mScale and is multiplied by each finished
     * pinch's Zoomscale. Pin fractions are converted to pixels with it.
     */
    private float mCurrentScale;
    /**
     * Screen point of the image centre, which anchors every pin position. It is null until
     * makeImgSuitSize runs, and EmapTouchListener ignores touches while it is null.
     */
    private Point mEmapViewCenter;
    private Matrix mEmapViewMatrix;

    /**
     * Bitmap width, height and bytes per pixel, recorded by InsertEmap for the 16 MiB zoom limit
     * in EmapTouchListener.
     */
    private float emapBitmapWidth;
    private float emapBitmapHeight;
    private float emapRGBAType;
    /**
     * Image matrix X scale when the current pinch began; the zoom memory estimate multiplies by
     * it.
     */
    private float preScale;

    /**
     * True between a pin's finger down and up. EmapTouchListener returns early while it is set, so
     * dragging a pin does not also pan the map.
     */
    private boolean mMoveChannel;
    /**
     * Set only once InsertEmap has placed a bitmap; the add buttons do nothing until then.
     * channgeBitmap and clearBitmap clear it.
     */
    private boolean mCanAddChannel;

    private ImageButton mEditBtn;
    private ImageButton mChooseBtnHor;
    private ImageButton mAddBtnHor;
    private ImageButton mDeleButtonHor;
    private ImageView mDeleteView;

    private LinearLayout mMenuLayout;
    private LinearLayout mMenuLayoutHor;
    private boolean mIsPortrait = true;

    /**
     * True for a new map. It is forced false when stashed state exists, and only while it stays
     * true does InitEmapView open the gallery automatically.
     */
    private boolean mIsAdd = true;
    /**
     * True while the delete strip is shown; showHideDelete flips it.
     */
    private boolean mIsLongClick = false;
    /**
     * Guards against starting a second child activity while one is open. Each result case in
     * onActivityResult clears it, except the gallery pick.
     */
    private boolean mIsOpenDialog;
    /**
     * Set by exit so onDestroy skips stashing state into UIUtility.
     */
    private boolean mAPPExit = false;
    /**
     * Marks that the name dialog was opened by a save, so a successful result also switches the UI
     * back to view mode.
     */
    private boolean mIsSave = false;

    /**
     * Row id in table emap. -1 means not yet stored, which makes saveEMap insert instead of
     * update.
     */
    private int mEmapId = -1;

    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    /**
     * Portrait menu height, set to MENUHEIFHT only in portrait. Half of it is taken off the
     * layout's centre Y when the image centre is computed.
     */
    private int mExtHeight = 0;

    private Mode mMode = Mode.Edit;
    private Handler mHandler = new Handler();
    /**
     * One entry per pin on the map, in the order they were added. mCurrentId indexes into it.
     */
    private ArrayList<EmapChannelElement> mChannelList = new ArrayList<EmapChannelElement>();  
    
    /**
     * Pin icon size in pixels, read from the drawable's bitmap. 0 means not yet measured, and it
     * is measured again on demand.
     */
    private int mChannelViewWidth;
    private int mChannelViewHeight;
    /**
     * Index in mChannelList of the selected pin. Delete, drag and the device list result all act
     * on this entry.
     */
    private int mCurrentId;
    /**
     * 53 multiplied by Configure.screenDensity, truncated to int; for example 2.0 gives 106
     * pixels.
     */
    private static final int MENUHEIFHT = (int)(53 * Configure.screenDensity);

    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes, the same value used literally by the zoom check in
     * EmapTouchListener.
     */
    private final int maxScaleSize = 16 * 1024 * 1024;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes, the same bound the gallery decode loop uses literally.
     */
    private final int maxInitBitmapSize = 3 * 1024 * 1024;

    private ProgressDialog mProgressDialog;

    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them.
     */
    private static final int OPENDEVICE = 101;
    private static final int OPENNAMEDIALOG = 102;
    private static final int OPENRENAMEDIALOG = 103;
    private static final int PHOTO_PICKED_WITH_DATA = 3021;

    /**
     * Pin icons: BIND for a pin with a channel and UNBIND for channelId -1, with NOR for normal
     * and CHOOSE/CHOSE for the selected pin.
     */
    private static final int BINDRES_NOR = R.drawable.map_body_channeltach_n;
    private static final int UNBINDRES_NOR = R.drawable.map_body_channeluntach_n;
    private static final int BINDRES_CHOOSE = R.drawable.map_body_channeltach_h;
    private static final int UNBINDRES_CHOSE = R.drawable.map_body_channeluntach_h;

    /**
     * In View a tap on a pin opens live play; in Edit pins can be added, dragged, deleted and
     * bound.
     */
    private static enum Mode{
        View, Edit
    }
    
    /**
     * Opens the database, reads the screen shape, then takes id, name and the add flag from the
     * intent. Any non-empty UIUtility stash then overrides them, so stashed state wins over
     * extras.
     */
    private void InitData(){
        mActivity  = this;
        mDataBase = openOrCreateDatabase(DATABASENAME, MODE_PRIVATE, null);
        
        getScreenMode();
        
        mIsAdd = getIntent().getBooleanExtra("add", true);
        mEmapId = mActivity.getIntent().getIntExtra("id", -1);
        mCurrentName = mActivity.getIntent().getStringExtra("name");
        
        File fl = new File(TMP_PIC_PATH);
        // A stashed pin string or an existing temp image means a previous instance left state
        // behind, so the map is reloaded rather than created.
        if((UIUtility.mDesc != null || (fl != null && fl.exists())) && mIsAdd){
            mIsAdd = false;
        }
        if(UIUtility.mId != -1){
            mEmapId = UIUtility.mId;
        }
        if(UIUtility.mName != null){
            mCurrentName = UIUtility.mName;
        }
        if(UIUtility.mPathName != null){
        	mCurrentPathName = UIUtility.mPathName;
        }
        // The pin icon size is measured once here; clearBitmap sets it back to 0.
        if(mChannelViewWidth == 0){
            int[] iWidthHeight = getIconSize(R.drawable.map_body_channeltach_h);
            mChannelViewWidth = iWidthHeight[0];
            mChannelViewHeight = iWidthHeight[1];
        }
    }
    
    /**
     * Picks the Mode from UIUtility.mBEdit only for a named map; an unnamed map keeps the field
     * default Edit. It then sets the title, wires the portrait menu and landscape strip to the
     * same actions and lays out for the orientation.
     */
    private void InitEmapView(){
        mTitleLayout = (RelativeLayout)findViewById(R.id.emap_title);
        
        if(mCurrentName != null){
            if(UIUtility.mBEdit){
                mMode = Mode.Edit;
            } else {
                mMode = Mode.View;
            }
        }

        ImageView imgLeft = (ImageView)findViewById(R.id.title_left_image);
        imgLeft.setBackgroundResource(R.drawable.title_btn_back);
        imgLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });
        
        mTitleText = (TextView)findViewById(R.id.title_center);
        mRightImg = (ImageView)findViewById(R.id.title_right_image);
        mRightImg.setVisibility(View.VISIBLE);

        if(mMode == Mode.View){
            mTitleText.setText(mCurrentName);
            mRightImg.setBackgroundResource(R.drawable.title_btn_modify);
        } else {
            mTitleText.setText(R.string.emap_unnamed);
            mRightImg.setBackgroundResource(R.drawable.title_save_btn);
        }
        mRightImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onRightBtnClick(mCurrentName);
            }
        });

        mEmapLayout = (AbsoluteLayout)findViewById(R.id.emap_layout);
        EmapTouchListener emapTouchListener = new EmapTouchListener();
        // Panning and pinch zoom of the map go through this listener; pins have their own
        // listeners.
        mEmapLayout.setOnTouchListener(emapTouchListener);
        mEmapLayout.setLongClickable(true);

        mMenuLayout = (LinearLayout)findViewById(R.id.emap_function);
        mChooseBtn = (ImageView)findViewById(R.id.emap_chooseBtn);
        mChooseBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doPickPhotoFromGallery();
            }
        });

        mAddBtn = (ImageView)findViewById(R.id.emap_addBtn);
        mAddBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mCanAddChannel && !mIsOpenDialog){
                    // The new pin sits horizontally centred on the image centre with its bottom
                    // edge on that centre: with centre (540, 900) and a 40x60 icon it goes to
                    // (520, 840). Id -1 makes addChannelView open the device list.
                    addChannelView(mEmapViewCenter.x - mChannelViewWidth/2, mEmapViewCenter.y - mChannelViewHeight, -1, 0.0, 0.0, R.drawable.map_body_channeluntach_h);
                }
            }
        });

        mRenameBtn = (ImageView)findViewById(R.id.emap_renameBtn);
        mRenameBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openRenameDialog(mCurrentName);
            }
        });

        mDeleteBtn = (ImageView)findViewById(R.id.emap_deleteBtn);
        mDeleteBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteChannelView(false);
            }
        });

        mDeleteView = (ImageView)findViewById(R.id.emap_delete);
        mMenuLayoutHor = (LinearLayout)findViewById(R.id.emap_function_hor);

        mEditBtn = (ImageButton)findViewById(R.id.emap_editBtn_hor);
        mEditBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the landscape strip state, "0" for viewing and "1" for editing. It
                // must be non-null because equals is called on it. In state "1" the button saves
                // through onRightBtnClick.
                if(v.getTag().equals("0")){
                    v.setTag("1");
                    mChooseBtnHor.setVisibility(View.VISIBLE);
                    mAddBtnHor.setVisibility(View.VISIBLE);
                    mDeleButtonHor.setVisibility(View.VISIBLE);
                    mEditBtn.setImageResource(R.drawable.emap_save);
                    channgeMode();
                } else {
                    onRightBtnClick(mCurrentName);
                }
            }
        });

        mChooseBtnHor = (ImageButton)findViewById(R.id.emap_chooseBtn_hor);
        mChooseBtnHor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doPickPhotoFromGallery();
            }
        });

        mAddBtnHor = (ImageButton)findViewById(R.id.emap_addBtn_hor);
        mAddBtnHor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mCanAddChannel && !mIsOpenDialog){
                    addChannelView(mEmapViewCenter.x - mChannelViewWidth/2, mEmapViewCenter.y - mChannelViewHeight, -1, 0.0, 0.0, R.drawable.map_body_channeluntach_h);
                }
            }
        });

        mDeleButtonHor = (ImageButton)findViewById(R.id.emap_deleteBtn_hor);
        mDeleButtonHor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteChannelView(false);
            }
        });

        if(mIsPortrait){
            mMenuLayout.setVisibility(View.VISIBLE);
            mMenuLayoutHor.setVisibility(View.GONE);
        } else {
            mMenuLayout.setVisibility(View.GONE);
            mMenuLayoutHor.setVisibility(View.VISIBLE);
            // Landscape has no title bar, so the strip's edit button does the work of the title's
            // right button.
            mTitleLayout.setVisibility(View.GONE);
            if(mMode == Mode.Edit){
                mChooseBtnHor.setVisibility(View.VISIBLE);
                mAddBtnHor.setVisibility(View.VISIBLE);
                mDeleButtonHor.setVisibility(View.VISIBLE);
                mEditBtn.setImageResource(R.drawable.emap_save);
                mEditBtn.setTag("1");
            }
        }

        if(mMode == Mode.View){
            mMenuLayout.setVisibility(View.GONE);
        } else {
            File fl = new File(TMP_PIC_PATH);
            // For a new map with no stashed state the gallery opens 500 ms after creation, so the
            // user picks an image first.
            if((UIUtility.mDesc == null || (fl != null && !fl.exists())) && mIsAdd){
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        doPickPhotoFromGallery();
                    }
                }, 500);
            }
        }
    }
    
    /**
     * Loads an existing map. The image comes from the "path" extra or, without one, from the temp
     * file. Pins come from UIUtility.mDesc or else the "desc" extra, in the "id,x,y" entries
     * joined by "::" that saveEMap and onDestroy write. It runs posted from onCreate while the
     * progress dialog shows.
     */
    private void InsertEditEmap(){
        String path = mActivity.getIntent().getStringExtra("path");
        mCurrentPathName = path;
        if(path == null){
        	path = TMP_PIC_PATH;
        	if(UIUtility.mPathName != null){
                mCurrentPathName = UIUtility.mPathName;
            }
        }

        try{
            mBitmap = BitmapFactory.decodeFile(path);	
        } catch(OutOfMemoryError e){
            e.printStackTrace();
            if(mBitmap != null){
                mBitmap.recycle();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            mBitmap = BitmapFactory.decodeFile(path, options);
        }

        // With no bitmap there is nothing to show, so the dialog is closed and no pins are built.
        if(mBitmap == null){
            if(mProgressDialog != null && mProgressDialog.isShowing()){
                try {
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        
        // InsertEmap must run first, because the pin formulas below need mCurrentScale and
        // mEmapViewCenter, which it sets.
        InsertEmap();
        
        try {
            String desc = UIUtility.mDesc;
            int iX0, iY0;
            double xInParent, yInParent;
            if(desc != null){
                String[] splitDesc = desc.split("::");
                for (int i = 0; i < splitDesc.length; i++) {
                    String[] subDesc = splitDesc[i].split(",");
                    int iChnId = Integer.parseInt(subDesc[0]);
                    
                    // Pins whose channel id is no longer counted in the channels table are
                    // dropped.
                    if(!checkChannelId(iChnId)){
                        continue;
                    }
                    
                    xInParent = Double.parseDouble(subDesc[1]);
                    yInParent = Double.parseDouble(subDesc[2]);
                    
                    // Inverse of the fraction stored by the pin touch handler: x = width * xIn *
                    // scale + centreX - iconW/2. For example 1000 * 0.1 * 0.5 + 540 - 20 = 570. In
                    // landscape y gets 40 added, matching the 40 taken off when the fraction is
                    // computed.
                    iX0 = (int)(mBitmap.getWidth() * xInParent * mCurrentScale + mEmapViewCenter.x - mChannelViewWidth/2);
                    iY0 = (int)(mBitmap.getHeight() * yInParent * mCurrentScale + mEmapViewCenter.y - mChannelViewHeight + (mIsPortrait ? 0 : 40));
                    
                    addChannelView(iX0, iY0, iChnId, xInParent, yInParent, R.drawable.map_body_channeltach_h);
                }
            } else {
                String descIapa = mActivity.getIntent().getStringExtra("desc");
                if(descIapa != null){
                    String[] splitDesc = descIapa.split("::");
                    for (int i = 0; i < splitDesc.length; i++) {
                        String[] subDesc = splitDesc[i].split(",");
                        int iChnId = Integer.parseInt(subDesc[0]);

                        if(!checkChannelId(iChnId)){
                            continue;
                        }

                        xInParent = Double.parseDouble(subDesc[1]);
                        yInParent = Double.parseDouble(subDesc[2]);
                        
                        iX0 = (int)(mBitmap.getWidth() * xInParent * mCurrentScale + mEmapViewCenter.x - mChannelViewWidth/2);
                        iY0 = (int)(mBitmap.getHeight() * yInParent * mCurrentScale + mEmapViewCenter.y - mChannelViewHeight + (mIsPortrait ? 0 : 40));
                        
                        addChannelView(iX0, iY0, iChnId, xInParent, yInParent, R.drawable.map_body_channeltach_h);
                    }
                }
            }
            dismissDialog();
        } catch (Exception e) {
            Log.d("aa", "EMap finish dialog exception");
        } finally {
            if(mProgressDialog != null && mProgressDialog.isShowing()){
                try {
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Puts the bitmap in a matrix-scaled ImageView at child index 0, below all pins. It records
     * the size and bytes per pixel, enables adding pins and fits the image. makeImgSuitSize reads
     * the layout's measured size, which is 0 before the first layout pass.
     */
    private void InsertEmap(){
        mEmapView = new ImageView(this);
        mEmapView.setScaleType(ScaleType.MATRIX);
        mEmapView.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0));
        mEmapView.setImageBitmap(mBitmap);

        emapBitmapWidth = mBitmap.getWidth();
        emapBitmapHeight = mBitmap.getHeight();

        Config bConfig = mBitmap.getConfig();
        if(bConfig != null){
            // Bytes per pixel by config: ALPHA_8 is 1, ARGB_4444 and RGB_565 are 2, and ARGB_8888,
            // any other config or a null config count as 4.
            switch (bConfig) {
            case ALPHA_8:
                emapRGBAType = 1;
                break;
            case ARGB_4444:
            case RGB_565:
                emapRGBAType = 2;
                break;
            case ARGB_8888:
                emapRGBAType = 4;
                break;
            default:
                emapRGBAType = 4;
                break;
            }
        } else {
            emapRGBAType = 4;
        }

        mEmapLayout.addView(mEmapView, 0);
        mCanAddChannel = true;

        makeImgSuitSize(mEmapLayout.getMeasuredWidth(), mEmapLayout.getMeasuredHeight());
    }
    
    /**
     * Decodes the resource to read its size. It returns {0, 0} when decoding fails, which leaves
     * mChannelViewWidth at 0 so the next addChannelView measures again.
     */
    private int[] getIconSize(int iResId){
        int[] iWidthHeight = new int[2];
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), iResId);
        if(bMap != null){
            iWidthHeight[0] = bMap.getWidth();
            iWidthHeight[1] = bMap.getHeight();
        }
        return iWidthHeight;
    }
    
    /**
     * Creates a pin at top-left (x, y), clamps it into the image, wires its listeners, gives every
     * existing pin its normal icon and the new one a selected icon, then stores a WindowParam with
     * start, center, end and the given fractions. An unbound pin (iChnId -1) opens the device
     * list, whose result binds mChannelList.get(mCurrentId).
     */
    private void addChannelView(int x, int y, int iChnId, double xInParent, double yInParent, int iResId){
        ImageView channelView;
        channelView = new ImageView(this);
        channelView.setPadding(1, 1, 1, 1);
        channelView.setImageResource(iResId);
        
        if(mChannelViewWidth == 0){
            int[] iWidthHeight = getIconSize(R.drawable.map_body_channeltach_h);
            mChannelViewWidth = iWidthHeight[0];
            mChannelViewHeight = iWidthHeight[1];
        }
        
        // The image rectangle on screen is derived from its centre and scaled size. With centre x
        // 540, width 1000 and scale 0.5: minX = 290 and maxX = 790. Then x = 200 becomes 295, and
        // with a 40 px icon x = 780 becomes 745.
        float fRealWidth = mBitmap.getWidth() * mCurrentScale;
        float fRealHeight = mBitmap.getHeight() * mCurrentScale;
        int minX = (int)(mEmapViewCenter.x - fRealWidth/2);
        int maxX = (int)(mEmapViewCenter.x + fRealWidth/2);
        int minY = (int)(mEmapViewCenter.y - fRealHeight/2);
        int maxY = (int)(mEmapViewCenter.y + fRealHeight/2);
        if(x < minX){
            x = minX + 5;
        }
        if(x > maxX - mChannelViewWidth){
            x = maxX - mChannelViewWidth - 5;
        }
        // The bottom bound is applied before the top bound, so if the image is shorter than the
        // icon the top bound decides.
        if(y > maxY - mChannelViewHeight){
            y = maxY - mChannelViewHeight - 5;
        }
        if(y < minY){
            y = minY + 5;
        }

        channelView.setOnClickListener(this);
        // Returning false leaves the long press unconsumed.
        channelView.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
            	if(mMode == Mode.View){
                } else {
                    // in edit mode a long press shows the strip that deletes the pin dropped on it
                    showHideDelete();
                }
                return false;
            }
        });
        // srcX/srcY hold the raw finger position at touch down, and destX/destY hold the last
        // computed top-left. Every branch returns false, so the pin's click and long-click
        // listeners still get the events. Touches are ignored during loading, without a bitmap or
        // in View mode.
        channelView.setOnTouchListener(new OnTouchListener() {
            
            int srcX = 0;
            int srcY = 0;
            int destX;
            int destY;
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    return false;
                }
                if(mBitmap == null){
                	showToast(R.string.emap_image_invalid);
                    return false;
                } else {
                	if(mMode == Mode.View){
                		return false;
                	}
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A single-finger press starts a pin drag. If the touched pin is not the
                    // selected one, the old one gets its normal icon, the touched one gets the
                    // selected icon and mCurrentId moves to it.
                    if(event.getPointerCount() <= 1){
                        srcX = (int)event.getRawX();
                        srcY = (int)event.getRawY();
                        mMoveChannel = true;

                        if(v != mChannelList.get(mCurrentId).channelView){
                            int iResId = (mChannelList.get(mCurrentId).channelId == -1) ? UNBINDRES_NOR : BINDRES_NOR;
                            mChannelList.get(mCurrentId).channelView.setImageResource(iResId);

                            for (int i = 0; i < mChannelList.size(); i++) {
                                if(mChannelList.get(i).channelView == v){
                                    iResId = (mChannelList.get(i).channelId == -1) ? UNBINDRES_CHOSE : BINDRES_CHOOSE;
                                    mChannelList.get(i).channelView.setImageResource(iResId);
                                    mCurrentId = i;
                                    break;
                                }
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if(mMoveChannel){
                        // The offset is measured from the press, and the stored start does not
                        // change until release, so the pin follows the finger. While moving it is
                        // drawn 1.5 times size, for example 60x90 for a 40x60 icon.
                        int offsetX = (int)(event.getRawX() - srcX);
                        int offsetY = (int)(event.getRawY() - srcY);
                        destX = mChannelList.get(mCurrentId).channelParam.start.x + offsetX;
                        destY = mChannelList.get(mCurrentId).channelParam.start.y + offsetY;
                        mChannelList.get(mCurrentId).channelView.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(mChannelViewWidth * 1.5), (int)(mChannelViewHeight * 1.5), destX, destY));
                        
                        // While the delete strip is shown, crossing into it arms deletion. The
                        // mDeleteView tag becomes "1" and the strip turns red. In portrait the
                        // edge is screenHeight - 10 - 2 * titleHeight - iconHeight; in landscape
                        // it is screenWidth - 70 - iconWidth.
                        if(mIsLongClick){
                            Drawable dbDrawable = getResources().getDrawable(R.drawable.map_body_channeluntach_h);
                            if(mIsPortrait){
                                if(destY >= (mScreenHeight - 10 - mTitleLayout.getHeight() * 2 - dbDrawable.getIntrinsicHeight())){
                                    if(mDeleteView.getTag().equals("0")){
                                        mChannelList.get(mCurrentId).channelView.bringToFront();
                                        mDeleteView.setTag("1");
                                        mDeleteView.setBackgroundResource(R.drawable.popwindow_bg_red);
                                    }
                                } else {
                                    if(mDeleteView.getTag().equals("1")){
                                        mDeleteView.setTag("0");
                                        mDeleteView.setBackgroundResource(R.drawable.popwindow_bg);
                                    }
                                }
                            } else {
                                if(destX >= (mScreenWidth - 70 - dbDrawable.getIntrinsicWidth())){
                                    if(mDeleteView.getTag().equals("0")){
                                        mChannelList.get(mCurrentId).channelView.bringToFront();
                                        mDeleteView.setTag("1");
                                        mDeleteView.setBackgroundResource(R.drawable.popwindow_bg_red);
                                    }
                                } else {
                                    if(mDeleteView.getTag().equals("1")){
                                        mDeleteView.setTag("0");
                                        mDeleteView.setBackgroundResource(R.drawable.popwindow_bg);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if(mMoveChannel){
                        mMoveChannel = false;
                        
                        // Releasing over the armed strip deletes the selected pin and hides the
                        // strip, and the position update is skipped.
                        if(mDeleteView.getTag().equals("1")){
                            deleteChannelView(true);
                            break;
                        }
                        
                        if(mIsLongClick){
                            showHideDelete();
                        }
                        
                        // The image bounds come from the live matrix: values 2 and 5 are the X and
                        // Y translation, and values 0 and 4 are the X and Y scale. The right and
                        // bottom edges have the icon size taken off so that the whole icon stays
                        // inside.
                        float f[] = new float[9];
                        mEmapView.getImageMatrix().getValues(f);

                        Drawable dbDrawable = getResources().getDrawable(R.drawable.map_body_channeluntach_h);
                        int left = (int)f[2];  
                        int right = (int)(f[2] + mBitmap.getWidth() * f[0]) - dbDrawable.getIntrinsicWidth();  
                        int top = (int)f[5];  
                        int bottom = (int)(f[5] + mBitmap.getHeight() * f[4]) - dbDrawable.getIntrinsicHeight(); 
                        
                        // Only a top-left strictly inside the image is accepted; otherwise the pin
                        // goes back to its stored start at normal size.
                        if(destX > left && destX < right && destY > top && destY < bottom){
                        	mChannelList.get(mCurrentId).channelParam.start.x = destX;
                        	mChannelList.get(mCurrentId).channelParam.start.y = destY;
                        	mChannelList.get(mCurrentId).channelParam.center.x = destX + mChannelViewWidth/2;
                        	mChannelList.get(mCurrentId).channelParam.center.y = destY + mChannelViewHeight/2;
                        	mChannelList.get(mCurrentId).channelParam.end.x = destX + mChannelViewWidth;
                        	mChannelList.get(mCurrentId).channelParam.end.y = destY + mChannelViewHeight;
                            mChannelList.get(mCurrentId).channelView.setLayoutParams(new AbsoluteLayout.LayoutParams(mChannelViewWidth, mChannelViewHeight, destX, destY));
                            
                            // Resetting means that a release with no move in between tests (0, 0)
                            // against the bounds.
                            destX = destY = 0;
                            
                            int x = mChannelList.get(mCurrentId).channelParam.start.x;
                            // This is the inverse of the placement in InsertEditEmap: the icon's
                            // horizontal centre and bottom edge, measured from the image centre.
                            // In landscape, 40 pixels are subtracted from the vertical offset.
                            double xInParent0 = ((mChannelList.get(mCurrentId).channelParam.end.x + x)/2 - mEmapViewCenter.x);
                            double yInParent0 = mChannelList.get(mCurrentId).channelParam.end.y - mEmapViewCenter.y - (mIsPortrait ? 0 : 40);
                            // The offsets become fractions of the scaled image. For example start
                            // 520 and end 560 give (560 + 520) / 2 = 540 in integer division; with
                            // centre x 540 that is 0, so xInParent is 0.
                            mChannelList.get(mCurrentId).channelParam.xInParent = xInParent0/(mBitmap.getWidth() * mCurrentScale);
                            mChannelList.get(mCurrentId).channelParam.yInParent = yInParent0/(mBitmap.getHeight() * mCurrentScale);
                        } else {
                            int x = mChannelList.get(mCurrentId).channelParam.start.x;
                            int y = mChannelList.get(mCurrentId).channelParam.start.y;
                            mChannelList.get(mCurrentId).channelView.setLayoutParams(new AbsoluteLayout.LayoutParams(mChannelViewWidth, mChannelViewHeight, x, y));
                        }
                    }
                    break;
                }

                return false;
            }
        });

        // mCurrentId comes from the child count taken before the pin is added; a layout holding 3
        // children gives 1.
        int iViewCount = mEmapLayout.getChildCount();
        mCurrentId = iViewCount - 2;

        // Only the new pin shows a selected icon after this.
        for(int i = 0; i < mChannelList.size(); i++){
            int iNorResId = (mChannelList.get(i).channelId == -1) ? UNBINDRES_NOR : BINDRES_NOR;
            mChannelList.get(i).channelView.setImageResource(iNorResId);
        }

        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(mChannelViewWidth, mChannelViewHeight, x, y);
        mEmapLayout.addView(channelView, iViewCount, layoutParams);

        if(iChnId == -1){
        	channelView.setImageResource(R.drawable.map_body_channeluntach_h);
            openDeviceList();
        } else {
        	channelView.setImageResource(R.drawable.map_body_channeltach_h);
        }

        EmapChannelElement channelElement = new EmapChannelElement();
        channelElement.channelView = channelView;

        Point start = new Point(x, y);
        Point end = new Point(x + mChannelViewWidth, y + mChannelViewHeight);
        Point center = new Point(x + mChannelViewWidth/2, y + mChannelViewHeight/2);
        WindowParam channelParam = new WindowParam(xInParent, yInParent, start, center, end);
        channelElement.channelParam = channelParam;
        channelElement.channelId = iChnId;
        
        mChannelList.add(channelElement);
    }
    
    /**
     * Drops the current map view and bitmap before a new image is loaded. Pins and mChannelList
     * are kept, and scale and centre are cleared until InsertEmap sets them again.
     */
    private void channgeBitmap() {
        if(mEmapView != null){
            mEmapLayout.removeView(mEmapView);
            mEmapView.setImageResource(0);
            mEmapView.setImageBitmap(null);
            mEmapView = null;
        }
        
        if(mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }
        
        mEmapViewMatrix = null;
        mMoveChannel = false;
        mCanAddChannel = false;
        mScale = 0.0f;
        mCurrentScale = 0.0f;
        mEmapViewCenter = null;
    }
    
    /**
     * Toggles Mode and the title's right icon. The portrait menu is shown only in Edit, and
     * callers handle the landscape strip themselves.
     */
    private void channgeMode(){
        if(mMode == Mode.View){
            mRightImg.setBackgroundResource(R.drawable.title_save_btn);
            mMode = Mode.Edit;
            if(mIsPortrait){
                mMenuLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mRightImg.setBackgroundResource(R.drawable.title_btn_modify);
            mMode = Mode.View;
            if(mIsPortrait){
                mMenuLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * True only when the channels table has a row with this id. It returns false with no database,
     * on a query error or on a count of 0. The cursor is closed in every case.
     */
    private boolean checkChannelId(int iChId){
        boolean result = false;
        Cursor cursor = null;
        
        if(mDataBase != null){
            String sqlStr = "SELECT count(*) " + "FROM channels WHERE id = " + iChId;
            try {
                cursor = mDataBase.rawQuery(sqlStr, null);
                while (cursor.moveToNext()) {
                    int mCount = cursor.getInt(0);
                    if(mCount > 0){
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
            	if(cursor != null && !cursor.isClosed()){
            		cursor.close();
            	}
            }
        }
        
        return result;
    }
    
    /**
     * Closes the database before releasing the bitmap and views; later database calls need
     * mDataBase reopened.
     */
    private void clear(){
        if(mDataBase != null && mDataBase.isOpen()){
            mDataBase.close();
            mDataBase = null;
        }
        clearBitmap();
    }
    
    /**
     * Removes every layout child after index 0 and releases the image. It resets scale, selection
     * and icon size so they are recomputed, and empties the pin list. System.gc is only a request
     * to the runtime.
     */
    private void clearBitmap(){
        if(mEmapLayout != null){
            int iViewCount = mEmapLayout.getChildCount();
            mEmapLayout.removeViews(1, iViewCount - 1);
        }
        if(mEmapView != null){
            mEmapView.setImageResource(0);
            mEmapView.setImageBitmap(null);
            mEmapView = null;
        }
        if(mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }
        mEmapViewMatrix = null;
        mMoveChannel = false;
        mCanAddChannel = false;
        mScale = 0.0f;
        mCurrentScale = 0.0f;
        mEmapViewCenter = null;
        mChannelViewWidth = 0;
        mChannelViewHeight = 0;
        mCurrentId = 0;
        if(mChannelList != null){
            mChannelList.clear();
        }
        System.gc();
    }

    private Intent getPhotoPickIntent2() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Removes the selected pin from the layout and the list, then selects the first remaining pin
     * with its selected icon. isShowHide is true when called from a drag release, to close the
     * delete strip. Exceptions such as an out-of-range index are printed and ignored.
     */
    private void deleteChannelView(boolean isShowHide){
        if(!mChannelList.isEmpty()){
            try {
                mEmapLayout.removeView(mChannelList.get(mCurrentId).channelView);
                mChannelList.remove(mCurrentId);
                if(!mChannelList.isEmpty()){
                	mCurrentId = 0;
                	int iResId = (mChannelList.get(mCurrentId).channelId == -1) ? UNBINDRES_CHOSE : BINDRES_CHOOSE;
                    mChannelList.get(mCurrentId).channelView.setImageResource(iResId);
                }
                if(isShowHide){
                    showHideDelete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A toast is shown when no activity handles the image pick intent.
     */
    private void doPickPhotoFromGallery() {
        try {
            startActivityForResult(getPhotoPickIntent2(), PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "no gallery",Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Nulling the dialog makes the isShowing guards elsewhere see no dialog.
     */
    private void dismissDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    
    /**
     * Leaves for good. It clears every UIUtility stash field so the next launch starts from intent
     * extras, deletes the temp image and sets mAPPExit so onDestroy stashes nothing.
     */
    private void exit(){
        mAPPExit = true;
        UIUtility.mDesc = null;
        UIUtility.mId = -1;
        UIUtility.mName = null;
        UIUtility.mPathName = null;
        UIUtility.mBEdit = false;
        UIUtility.DeleteFolder(TMP_PIC_PATH);
        setResult(RESULT_OK);
        mActivity.finish();
    }
    
    /**
     * A square screen counts as portrait, since width <= height. mExtHeight stays 0 in landscape.
     */
    private void getScreenMode(){
        Display display = getWindowManager().getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();
        mIsPortrait = (mScreenWidth <= mScreenHeight) ? true : false;
        if(mIsPortrait){
            mExtHeight = MENUHEIFHT;
        }
    }
    
    /**
     * Fits the image inside the parent with scale min(pw/w, ph/h) and centres it. For example a
     * 1080x1500 layout and a 2000x1000 image give 0.54, a 1080x540 image and a translation of (0,
     * 480). The centre point comes from the layout's global rectangle, with mExtHeight taken off
     * before halving: top 100, bottom 1600 and ext 106 give y 797.
     */
    private void makeImgSuitSize(int iParentW, int iParentH){
        float h, w;
        h = mEmapView.getDrawable().getIntrinsicHeight();
        w = mEmapView.getDrawable().getIntrinsicWidth();
        float a = iParentW / w;
        float b = iParentH / h;
        mScale = a < b ? a : b;
        mCurrentScale = mScale;
        float fRealWidth = mScale * w;
        float fRealHeight = mScale * h;
        
        mEmapViewMatrix = null;
        mEmapViewMatrix = new Matrix();
        mEmapViewMatrix.postScale(mScale, mScale, (float)0.5, (float)0.5);
        mEmapViewMatrix.postTranslate((iParentW - fRealWidth) / 2.0f, (iParentH - fRealHeight) / 2.0f);
        mEmapView.setImageMatrix(mEmapViewMatrix);

        Rect rect = new Rect();
        mEmapLayout.getGlobalVisibleRect(rect);
        int cX = (rect.left + rect.right)/2;
        int cY = (rect.top + rect.bottom - mExtHeight)/2;
        mEmapViewCenter = new Point(cX, cY);
    }
    
    /**
     * In Edit it refuses to save while any pin is unbound, there is no image or there are no pins.
     * An unnamed map opens the name dialog, and saving then happens in onActivityResult. A named
     * map leaves edit mode and saves at once. In View it only switches to Edit.
     */
    private void onRightBtnClick(String emapName){
        if(mMode == Mode.Edit){
            // every channel view must be bound before saving
            boolean iExistUnbound = false;
            for(EmapChannelElement ec : mChannelList){
                if(ec.channelId == -1){
                    iExistUnbound = true;
                    break;
                }
            }
            if(iExistUnbound || mBitmap == null || mChannelList.isEmpty()){
            	showToast(R.string.emap_channel_notbind);
                return;
            }

            if(emapName == null){
                if(!mIsOpenDialog){
                    mIsSave = true;
                    Intent intent = new Intent();
                    intent.putExtra("type", 3);
                    intent.putExtra("name", emapName);
                    intent.setClass(getApplicationContext(), DialogActivity.class);
                    startActivityForResult(intent, OPENNAMEDIALOG);
                    mIsOpenDialog = true;
                }
                return;
            }

            // Puts the landscape strip back in its view state, matching the "0" tag that the edit
            // button checks.
            mEditBtn.setTag("0");
            mChooseBtnHor.setVisibility(View.INVISIBLE);
            mAddBtnHor.setVisibility(View.INVISIBLE);
            mDeleButtonHor.setVisibility(View.INVISIBLE);
            mEditBtn.setImageResource(R.drawable.emap_edit);
            channgeMode();
            saveEMap(emapName);
        } else if(mMode == Mode.View){
            channgeMode();
        }
    }

    /**
     * Sends the ids of pins that are already bound as "openChannels". Unbound pins (-1) are left
     * out. Nothing happens while another child activity is open.
     */
    private void openDeviceList() {
        if(!mIsOpenDialog){
            ArrayList<Integer> channels = new ArrayList<Integer>();
            for(int i = 0; i < mChannelList.size(); i++){
                if(mChannelList.get(i) != null && mChannelList.get(i).channelId != -1){
                    channels.add(mChannelList.get(i).channelId);
                }
            }
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("openChannels", channels);
            intent.putExtra("type", "emap");
            intent.putExtra("source", "emap");
            intent.setClass(mActivity, DeviceListActivity.class);
            startActivityForResult(intent, OPENDEVICE);
            mIsOpenDialog = true;
        }
    }
    
    /**
     * Only mCurrentName and the title change on the result; the stored row keeps its name until
     * the next save.
     */
    private void openRenameDialog(String emapName) {
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.putExtra("name", emapName);
        intent.setClass(getApplicationContext(), DialogActivity.class);
        startActivityForResult(intent, OPENRENAMEDIALOG);
        mIsOpenDialog = true;
    }

    /**
     * A new map (mEmapId -1) first writes the bitmap to "sdcard/" + last package segment +
     * "/emap/" + name + a 14-digit timestamp + ".jpg". Only when that returns true does it insert
     * a row and read back its id. An existing map updates name, desc and path by id. Pins are
     * written in list order as "id,x,y" joined by "::".
     */
    private void saveEMap(String emapName){
        if(mEmapId == -1){
            String strPackage = mActivity.getPackageName();
            // lastIndexOf keeps the dot, so "x.y.z" gives ".z".
            strPackage = strPackage.substring(strPackage.lastIndexOf("."));
            Date date = new Date();
            mCurrentPathName = "sdcard/" + strPackage + "/emap/" + emapName + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date) + ".jpg";
            if(UIUtility.saveBitmapToSDCard(mBitmap, mCurrentPathName)){
            	SQLiteStatement statement = mDataBase.compileStatement("insert into emap(name,path,desc) values(?,?,?)");
            	String desc = null;
                for (int i = 0; i < mChannelList.size(); i++) {
                    EmapChannelElement ec = mChannelList.get(i);
                    if(i == 0){
                        desc = ec.channelId + "," + ec.channelParam.xInParent + "," + ec.channelParam.yInParent;
                    } else {
                        desc = desc + "::" + ec.channelId + "," + ec.channelParam.xInParent + "," + ec.channelParam.yInParent;
                    }
                }
                statement.bindString(1, emapName);
                statement.bindString(2, mCurrentPathName);
                statement.bindString(3, desc);
                statement.executeInsert();
                
                // SQLite keeps the last AUTOINCREMENT value of each table in sqlite_sequence. The
                // row for emap gives the id just inserted.
                Cursor cursor = mDataBase.rawQuery("SELECT seq FROM  sqlite_sequence WHERE name = ?", new String[]{"emap"});
                while (cursor.moveToNext()) {
                    mEmapId = cursor.getInt(0);
                }
                cursor.close();
            } else {
            	showToast(R.string.emap_save_failed);
            }
        } else {
        	// The path bound here is mCurrentPathName as it stands, so a new gallery image is
        	// stored in the existing file rather than under a new name.
        	SQLiteStatement state = mDataBase.compileStatement("update emap set name = ?, desc = ? ,path = ? where id = ?");
        	String desc = null;
            for (int i = 0; i < mChannelList.size(); i++) {
                EmapChannelElement ec = mChannelList.get(i);
                if(i == 0){
                    desc = ec.channelId + "," + ec.channelParam.xInParent + "," + ec.channelParam.yInParent;
                } else {
                    desc = desc + "::" + ec.channelId + "," + ec.channelParam.xInParent + "," + ec.channelParam.yInParent;
                }
            }
            
            state.bindString(1, emapName);
            state.bindString(2, desc);
            state.bindString(3, mCurrentPathName);
            state.bindLong(4, mEmapId);
            state.executeInsert();
        }
        
        if(emapName == null){
            mTitleText.setText(mCurrentName);
        } else{
        	mTitleText.setText(emapName);
        }
        mCurrentName = emapName;
    }
    
    /**
     * Toggles the delete strip. Opening hides the menu and places the strip over the bottom in
     * portrait, titleHeight + 10 high at screenHeight - 10 - 2 * titleHeight, or MENUHEIFHT wide
     * at the right edge in landscape. Closing restores the menu and disarms the strip.
     */
    private void showHideDelete(){
        if(mIsLongClick){
            mDeleteView.setVisibility(View.GONE);
            if(mIsPortrait){
                mMenuLayout.setVisibility(View.VISIBLE);
            } else{
                mMenuLayoutHor.setVisibility(View.VISIBLE);
            }
            mIsLongClick = false;
            if(mDeleteView.getTag().equals("1")){
                mDeleteView.setTag("0");
                mDeleteView.setBackgroundResource(R.drawable.popwindow_bg);
            }
        } else {
            AbsoluteLayout.LayoutParams lp;
            if(mIsPortrait){
                lp = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, mTitleLayout.getHeight() + 10, 0, mScreenHeight - 10 - mTitleLayout.getHeight() * 2);
                mMenuLayout.setVisibility(View.GONE);
            } else {
                lp = new AbsoluteLayout.LayoutParams(MENUHEIFHT, LayoutParams.FILL_PARENT, mScreenWidth - MENUHEIFHT, 0);
                mMenuLayoutHor.setVisibility(View.GONE);
            }
            mDeleteView.setLayoutParams(lp);
            mDeleteView.setVisibility(View.VISIBLE);
            mDeleteView.bringToFront();
            mIsLongClick = true;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case OPENDEVICE:
            mIsOpenDialog = false;
        	if(resultCode == RESULT_OK){
                // A successful pick binds the selected pin, which addChannelView made current, and
                // gives it the bound selected icon.
                int iChannelId = data.getIntExtra("channelId", -1);
                if(!mChannelList.isEmpty()){
                	mChannelList.get(mCurrentId).channelId = iChannelId;
                    mChannelList.get(mCurrentId).channelView.setImageResource(R.drawable.map_body_channeltach_h);
                }
                break;
            }
            // Any result other than OK or 1 removes the selected pin if it is still unbound, so a
            // cancelled pick leaves no empty pin.
            if(resultCode != 1){
                EmapChannelElement channelElement = mChannelList.get(mCurrentId);
                if(channelElement != null && channelElement.channelId == -1){
                    deleteChannelView(false);
                }
            }
            break;
            
        case OPENNAMEDIALOG:
            mIsOpenDialog = false;
            if(resultCode == RESULT_OK){
                if(data != null && !"".equals(data)){
                    // The chosen name arrives in the "emapName" extra and is saved at once.
                    String emapName = data.getStringExtra("emapName");
                    saveEMap(emapName);
                }
                // Only when the dialog came from a save does the UI return to view mode.
                if(mIsSave){
                    mIsSave = false;
                	mEditBtn.setTag("0");
                    mChooseBtnHor.setVisibility(View.INVISIBLE);
                    mAddBtnHor.setVisibility(View.INVISIBLE);
                    mDeleButtonHor.setVisibility(View.INVISIBLE);
                    mEditBtn.setImageResource(R.drawable.emap_edit);
                    channgeMode();
                }
            }
            break;
            
        case OPENRENAMEDIALOG:
            mIsOpenDialog = false;
            if(resultCode == RESULT_OK){
                if(data != null && !"".equals(data)){
                    String emapName = data.getStringExtra("emapName");
                    mCurrentName = emapName;
                    mTitleText.setText(mCurrentName);
                }
            }
            break;
            
        case PHOTO_PICKED_WITH_DATA:
            // Replaces the map image; existing pins stay with their fractions. The decode is
            // measured by height * rowBytes. Each doubling of the sample size quarters the byte
            // count: 3000 rows of 16000 bytes is 48,000,000, which needs two steps (12,000,000,
            // then 3,000,000 <= 3,145,728), giving 4.
            if(data != null && !"".equals(data)){
                channgeBitmap();
                
                Uri originalUri = data.getData();
                ContentResolver resolver = getContentResolver();
                try {
                   mBitmap = BitmapFactory.decodeStream(resolver.openInputStream(originalUri));
                   if(mBitmap == null){
                   	   showToast(R.string.emap_image_invalid);
                       break;
                   }

                   // 根据图片占用的字节数计算采样率，超过指定大小时压缩。
                   // 压缩图片前，需先释放资源。
                   int size = mBitmap.getHeight() * mBitmap.getRowBytes();
                   int sampleSize = 1;
                   while(size > 3 * 1024 * 1024){
                       sampleSize <<= 1;
                       size >>= 2;
                   }

                   // The full-size bitmap is released before the sampled decode so both never sit
                   // in memory together.
                   mBitmap.recycle();
                   mBitmap = null;

                   // 重新获取压缩后的图片
                   BitmapFactory.Options options = new BitmapFactory.Options();
                   options.inSampleSize = sampleSize;
                   try {
                       // The stream from the first decode is consumed, so the URI is opened again
                       // for the sampled decode. If the file has vanished, mBitmap stays null.
                       mBitmap = BitmapFactory.decodeStream(resolver.openInputStream(originalUri), null, options);
                   } catch (FileNotFoundException e) {
                       e.printStackTrace();
                   }
                } catch (OutOfMemoryError e) {
                    // If either decode runs out of memory, the URI is decoded once more with an
                    // inSampleSize of 5.
                    e.printStackTrace();
                    if(mBitmap != null){
                        mBitmap.recycle();
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 5;
                    try {
                        mBitmap = BitmapFactory.decodeStream(resolver.openInputStream(originalUri), null, options);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch(OutOfMemoryError e1){
                        e1.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                                
                if(mBitmap == null){
                	showToast(R.string.emap_image_invalid);
                    break;
                }
                
                // For a map already saved, the file at its path is replaced by the new image.
                if(mCurrentPathName != null){
                	UIUtility.DeleteFolder(mCurrentPathName);
                	UIUtility.saveBitmapToSDCard(mBitmap, mCurrentPathName);
                }
                
                // The temp image is deleted so InitData does not treat stale data as stashed
                // state.
                UIUtility.DeleteFolder(TMP_PIC_PATH);
                InsertEmap();
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View view){
        // Pin taps do nothing in Edit; moving and long-press are handled by each pin's own
        // listeners.
        if(mMode == Mode.Edit){
            // edit mode
        } else {
            // view mode
            for (int i = 0; i < mChannelList.size(); i++) {
                // In View a tap opens live play for the tapped pin's channel id, which can be -1
                // for an unbound pin.
                EmapChannelElement channel = mChannelList.get(i);
                if(channel.channelView == view){
                    int iChanelId = mChannelList.get(i).channelId;
                    
                    Intent intent = new Intent();
                    intent.putExtra("channel_id", iChanelId);
                    intent.setClass(this, EMapRealPlayActivity.class);                    
                    startActivity(intent);
                    
                    break;
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and UI are built before the stashed or saved map is loaded.
        setContentView(R.layout.emap_manager);
        
        InitData();
        InitEmapView();
        // For an existing or stashed map a non-cancelable progress dialog shows while
        // InsertEditEmap runs 500 ms later. The fit in InsertEmap reads mEmapLayout's measured
        // size, which is 0 until a layout pass has run.
        if(!mIsAdd){
            mProgressDialog = ProgressDialog.show(mActivity, mActivity.getString(R.string.common_msg_wait),
                    mActivity.getString(R.string.common_msg_opening));
            mProgressDialog.setCancelable(false);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    InsertEditEmap();
                }
            }, 500);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unless exit ran, the image and pins are stashed for the next instance's InitData. The
        // temp image is kept if it exists or written otherwise, and only when one of those holds
        // are desc, id, name, path and mode copied to UIUtility.
        if(!mAPPExit){
            File fl = new File(TMP_PIC_PATH);
            if((fl != null && fl.exists()) || (UIUtility.saveBitmapToSDCard(mBitmap, TMP_PIC_PATH))){
                String desc = null;
                for (int i = 0; i < mChannelList.size(); i++) {
                    EmapChannelElement ec = mChannelList.get(i);
                    if(i == 0){
                        desc = ec.channelId + "," + ec.channelParam.xInParent + "," + ec.channelParam.yInParent;
                    } else {
                        desc = desc + "::" + ec.channelId + "," + ec.channelParam.xInParent + "," + ec.channelParam.yInParent;
                    }
                }
                UIUtility.mDesc = desc;
                UIUtility.mId = mEmapId;
                UIUtility.mName = mCurrentName;
                UIUtility.mPathName = mCurrentPathName;
                if(mMode == Mode.Edit){
                    UIUtility.mBEdit = true;
                } else {
                    UIUtility.mBEdit = false;
                }
            }
        }
        // The database and bitmap are released after the stash, because the stash reads mBitmap
        // and mChannelList.
        clear();
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        // Back always leaves through exit, so it consumes the key and no state is stashed.
        case KeyEvent.KEYCODE_BACK:
            exit();
            result = true;
            break;

        default:
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Pans and pinch-zooms the map image. savedMatrix is the image matrix at gesture start, and
     * matrix is rebuilt from it on every move. During a move pins are only repositioned on screen,
     * while their stored WindowParam and mEmapViewCenter are updated on release, so each move is
     * computed from the gesture start.
     */
    class EmapTouchListener implements OnTouchListener{

        static final int NONE = 0;
        static final int DRAG = 1;
        static final int ZOOM = 2;
        
        private Matrix savedMatrix = new Matrix();
        private Matrix matrix = new Matrix();

        int mode = NONE;    //当前模式
        float startX, startY;   //操作开始坐标
        float desx, desy;       //移动偏移量
        float ZoomStartdis, ZoomEnddis; //两个手指开始点之间距离和结束距离
        float Zoomscale;        //缩放比例
        float midX, midY;       //图像缩放中心

        /**
         * Only the first two pointers are used.
         */
        private void midPoint(MotionEvent event) {
            // 两个手指的坐标点相加除以2就是中心点的坐标!
            midX = event.getX(0) + event.getX(1);
            midY = event.getY(0) + event.getY(1);
            midX /= 2;
            midY /= 2;
        }
        
        /**
         * Returns the distance in pixels between the first two pointers.
         */
        private float spacing(MotionEvent event) {
            // 两点之间的距离
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);
        }
        
        /**
         * Returns true, consuming the gesture, except while loading, without a bitmap, during a
         * pin drag or before the image centre is known.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if(mProgressDialog != null && mProgressDialog.isShowing()){
                return false;
            }
            
            if(mBitmap == null){
            	showToast(R.string.emap_image_invalid);
                return false;
            }

            if(mMoveChannel || mEmapViewCenter == null)
                return false;

            ImageView view = mEmapView;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                desx = desy = 0;
                if(event.getPointerCount() <= 1){   //一点操作为拖动
                    mode = DRAG;
                }else{
                    mode = ZOOM;    //多点操作为缩放
                }
                // With three or more fingers the mode changes but no snapshot is taken.
                if(event.getPointerCount() > 2){
                    break;
                }
                if(mode == DRAG){
                    savedMatrix.set(view.getImageMatrix()); //记录拖动开始时图像矩阵信息
                    startX = event.getX();
                    startY = event.getY();
                } else if(mode == ZOOM){
                    ZoomStartdis = spacing(event);  //计算缩放操作开始时两指间距
                    midPoint(event);
                    savedMatrix.set(view.getImageMatrix()); //记录缩放操作开始时图像矩阵信息
                    float temp[] = new float[9]; 
                    savedMatrix.getValues(temp);    //记录缩放开始矩阵比例
                    preScale = temp[0];
                }
               break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // The end of a pinch commits its result; the end of a drag commits its offset.
                if(event.getPointerCount() <= 2){           
                    if(mode == ZOOM){   //缩放状态中。做边界检查处理
                        float[] f = new float[9];
                        matrix.getValues(f);
                        if(mScale > f[Matrix.MSCALE_X]){    //xy两个方向缩放是同样的，矩阵小于初始值，重置为开始矩阵
                            matrix.set(mEmapViewMatrix);
                            Rect rect = new Rect();
                            mEmapLayout.getGlobalVisibleRect(rect);

                            // Recomputes the centre exactly as makeImgSuitSize does, because the
                            // reset matrix is the fit matrix.
                            int cX = (rect.left + rect.right)/2;
                            int cY = (rect.top + rect.bottom - mExtHeight)/2;
                            mEmapViewCenter.x = cX;
                            mEmapViewCenter.y = cY;

                            int iChannelCount = mChannelList.size();
                            float fRealWidth = mBitmap.getWidth() * mScale;
                            float fRealHeight = mBitmap.getHeight() * mScale;
                            int minX = (int)(cX - fRealWidth/2);
                            int maxX = (int)(cX + fRealWidth/2);
                            int minY = (int)(cY - fRealHeight/2);
                            int maxY = (int)(cY + fRealHeight/2);
                            for(int i = 0; i < iChannelCount; i++){
                                int iX, iY;
                                // Pins are rebuilt from their stored fractions at the fit scale,
                                // with the same formula as InsertEditEmap and the same 5 px
                                // clamping as addChannelView.
                                iX = (int)(mEmapViewCenter.x + mChannelList.get(i).channelParam.xInParent * fRealWidth - mChannelViewWidth/2);
                                iY = (int)(mEmapViewCenter.y + (mIsPortrait ? 0 : 40) + mChannelList.get(i).channelParam.yInParent * fRealHeight - mChannelViewHeight);
                                
                                if(iX < minX){
                                    iX = minX + 5;
                                }
                                if(iX > maxX - mChannelViewWidth){
                                    iX = maxX - mChannelViewWidth - 5;
                                }
                                if(iY > maxY - mChannelViewHeight){
                                    iY = maxY - mChannelViewHeight - 5;
                                }
                                if(iY < minY){
                                    iY = minY + 5;
                                }
                                mChannelList.get(i).channelParam.start.x = iX;
                                mChannelList.get(i).channelParam.start.y = iY;
                                mChannelList.get(i).channelParam.center.x = mChannelViewWidth/2 + iX;
                                mChannelList.get(i).channelParam.center.y = mChannelViewHeight/2 + iY;
                                mChannelList.get(i).channelParam.end.x = mChannelViewWidth + iX;
                                mChannelList.get(i).channelParam.end.y = mChannelViewHeight + iY;
                                mChannelList.get(i).channelView.setLayoutParams(new AbsoluteLayout.LayoutParams(mChannelViewWidth, mChannelViewHeight, iX, iY));
                            }
                            mCurrentScale = mScale;
                        }else{
                            int iChannelCount, i;
                            iChannelCount = mChannelList.size();

                            // The last move's Zoomscale is applied about the pinch midpoint. For
                            // example centre (540, 800), midpoint (600, 900) and Zoomscale 2 give
                            // (480, 700).
                            mCurrentScale *= Zoomscale; //记录当前图像缩放比例
                            mEmapViewCenter.x = (int)((mEmapViewCenter.x - midX) * Zoomscale + midX);   //图像中心也随缩放比例变化，以中心点为局点
                            mEmapViewCenter.y = (int)((mEmapViewCenter.y - midY) * Zoomscale + midY);
                            for(i = 0; i < iChannelCount; i++){
                                // The pin's bottom-centre point (x + w/2, y + h) is scaled about
                                // the midpoint and the icon keeps its size. That is why w * (Z -
                                // 1) / 2 is added to x and h * (Z - 1) to y.
                                int iX = (int)((((mChannelList.get(i).channelParam.start.x) - midX) * Zoomscale + midX) + mChannelViewWidth * (Zoomscale - 1) / 2.0f);
                                int iY = (int)(((mChannelList.get(i).channelParam.start.y) - midY) * Zoomscale + midY + mChannelViewHeight * (Zoomscale - 1));
                                mChannelList.get(i).channelParam.start.x = iX;               //按缩放比例重新计算窗口位置
                                mChannelList.get(i).channelParam.start.y = iY;
                                mChannelList.get(i).channelParam.center.x = mChannelViewWidth/2 + iX;
                                mChannelList.get(i).channelParam.center.y = mChannelViewHeight/2 + iY;
                                mChannelList.get(i).channelParam.end.x = iX + mChannelViewWidth;
                                mChannelList.get(i).channelParam.end.y = mChannelViewHeight + iY;
                            }
                        }
                    }
                    // The last move's clamped offsets shift the centre and every pin's stored
                    // points, and the matrix already shown becomes the committed one.
                    if(mode == DRAG){   //拖动结束，按偏移量更新图像中心和窗口位置
                        matrix.set(view.getImageMatrix());
                        
                        mEmapViewCenter.x += desx;
                        mEmapViewCenter.y += desy;
                        int iChannelCount = mChannelList.size();
                        for(int i = 0; i < iChannelCount; i++){
                            mChannelList.get(i).channelParam.start.x += desx;
                            mChannelList.get(i).channelParam.center.x += desx;
                            mChannelList.get(i).channelParam.end.x += desx;

                            mChannelList.get(i).channelParam.start.y += desy;
                            mChannelList.get(i).channelParam.center.y += desy;
                            mChannelList.get(i).channelParam.end.y += desy;
                        }
                    }

                    mode = NONE;
                    view.setImageMatrix(matrix);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // 使用Matrix控制图像的显示
                if(mBitmap == null){
                    break;
                }
                
                // At the fit scale the image fills the layout in one direction, and panning is
                // blocked.
                if(mode == DRAG && mCurrentScale == mScale){
                    break;
                }
                desx = event.getX() - startX;   //计算移动偏移量
                desy = event.getY() - startY;
                if(mode == DRAG){               //处理拖动
                    matrix.set(savedMatrix);
                    float[] invalue = new float[9];
                    savedMatrix.getValues(invalue);
                    // In landscape an image narrower than the layout is not panned sideways.
                    if(!mIsPortrait && (mBitmap.getWidth() * invalue[Matrix.MSCALE_X]) < mEmapLayout.getWidth()){
                        desx = 0;
                    }
                    // The horizontal offset is clamped so the image edges do not pass the layout
                    // edges. With translation -200, a move of +300 is cut to +200, so the left
                    // edge stops at 0. A leftward move is cut so the right edge stops at the
                    // layout width.
                    if(invalue[Matrix.MTRANS_X] <= 1 && desx >= 0){
                        desx = (desx > -invalue[Matrix.MTRANS_X]) ? -invalue[Matrix.MTRANS_X] : desx;
                        if(invalue[Matrix.MTRANS_X] >= mEmapLayout.getLeft()){
                            desx = 0;
                        }
                    }else if(desx <= 0){
                        desx = (-desx > invalue[Matrix.MTRANS_X] + invalue[Matrix.MSCALE_X] * mBitmap.getWidth() - mEmapLayout.getWidth()) ? (mEmapLayout.getWidth() - invalue[Matrix.MSCALE_X] * mBitmap.getWidth() - invalue[Matrix.MTRANS_X]) : desx;
                        if((invalue[Matrix.MTRANS_X] + invalue[Matrix.MSCALE_X] * mBitmap.getWidth()) <= mEmapLayout.getRight()){
                            desx = 0;
                        }
                    }

                    // The vertical offset is cleared when the edge on the side of the move is
                    // already inside the layout, and otherwise clamped like the horizontal one.
                    if(((invalue[Matrix.MTRANS_Y] >= mEmapLayout.getTop()) && (desy >= 0)) || ((invalue[Matrix.MTRANS_Y] + invalue[Matrix.MSCALE_Y] * mBitmap.getHeight()) <= mEmapLayout.getBottom()) && desy <= 0){
                        desy = 0;
                    } else if(invalue[Matrix.MTRANS_Y] <= 0 && desy >= 0){
                        desy = (desy > -invalue[Matrix.MTRANS_Y]) ? -invalue[Matrix.MTRANS_Y] : desy;
                    } else if(desy <= 0){
                        desy = (-desy > invalue[Matrix.MTRANS_Y] + invalue[Matrix.MSCALE_Y] * mBitmap.getHeight() - mEmapLayout.getHeight()) ? (mEmapLayout.getHeight() - invalue[Matrix.MSCALE_Y] * mBitmap.getHeight() - invalue[Matrix.MTRANS_Y]) : desy;
                    }
                    matrix.postTranslate(desx, desy);

                    // Pins are moved on screen only; their stored starts change on release.
                    int iChannelCount = mChannelList.size();
                    for(int i = 0; i < iChannelCount; i++){
                        int iX, iY;
                        iX = (int)(mChannelList.get(i).channelParam.start.x + desx);
                        iY = (int)(mChannelList.get(i).channelParam.start.y + desy);
                        mChannelList.get(i).channelView.setLayoutParams(new AbsoluteLayout.LayoutParams(mChannelViewWidth, mChannelViewHeight, iX, iY));
                    }
                } else if(mode == ZOOM){        //处理缩放
                    ZoomEnddis = spacing(event);        //计算出结束距离
                    // Estimated bytes = width * height * bytes per pixel * finger distance ratio *
                    // preScale. For 2000x1000 at 4 bytes, ratio 5 and preScale 0.5 that is
                    // 20,000,000, over 16,777,216, so the move is ignored and the last Zoomscale
                    // stands.
                    if(emapBitmapWidth * emapBitmapHeight * emapRGBAType * ZoomEnddis / ZoomStartdis * preScale > 16 * 1024 * 1024){   //判断缩放后的图像大小。目前限制大小为16M
                        break;
                    }
                    Zoomscale = ZoomEnddis / ZoomStartdis;//得到缩放倍数
                    matrix.set(savedMatrix);
                    matrix.postScale(Zoomscale, Zoomscale,midX, midY);//以两指中心为缩放中心
                    int iChannelCount = mChannelList.size();
                    for(int i = 0; i < iChannelCount; i++){
                        int iX, iY;
                        // The same bottom-centre scaling as on release, applied to layout params
                        // only.
                        iX = (int)((mChannelList.get(i).channelParam.start.x - midX) * Zoomscale + midX + mChannelViewWidth * (Zoomscale - 1) / 2.0f);
                        iY = (int)((mChannelList.get(i).channelParam.start.y - midY) * Zoomscale + midY + mChannelViewHeight * (Zoomscale - 1));
                        mChannelList.get(i).channelView.setLayoutParams(new AbsoluteLayout.LayoutParams(mChannelViewWidth, mChannelViewHeight, iX, iY));
                    }
                }
                // The new matrix is applied on every handled move; on a move skipped by the memory
                // limit the image keeps its last matrix.
                view.setImageMatrix(matrix);
                break;
            }

            return true;
        }
    }
}
