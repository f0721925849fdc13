/*
 * Scans a snapshot folder on external storage for .jpg files, shows them as a grid of cached
 * thumbnails, and lets the user select, share or delete them. Subclasses supply the folder name,
 * the bottom action menu, and how that menu reflects the selection. onCreate resolves the folder,
 * does a first scan and measures the cells; onCreateView builds the grid, adapter and popup once
 * and reuses them afterwards; onResume rescans and so depends on onCreateView having run.
 * mPhotoFilePath (the shown paths) and mChooseFileList (the selected subset) are shared by the
 * fragment and the inner adapter, and changes to them reach the grid through the adapter and reach
 * subclasses through the notify hooks. Edit mode, held in mIsCheckMode, is entered by a long press
 * or onEditClick, and left by onEditClick or by a key press arriving in onKeyDown (the fragment
 * registers itself with its host activity in onCreate).
 */
package com.mm.android.direct.localfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.clouddisk.CloudDiskLoginActivity;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.gdmssphone.BaseImageLoader;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public abstract class BaseImageFragment extends BaseFragment implements CCTVMainActivity.OnKeyDownListener{
    private final String     SDCARD         = Environment.getExternalStorageDirectory().getPath();
    /**
     * Overwritten in onCreate with the subclass folder appended, so these two paths are only
     * meaningful after onCreate.
     */
    private String           IMAGEPATH      = SDCARD + "/snapshot/";
    private String           THUMBPATH      = SDCARD + "/snapshot/.thumb/";

    /**
     * Holds the last bitmap decoded or scaled by getView; onDestroy recycles it.
     */
    private Bitmap           mBitmap;
    /**
     * Decode options shared by every getView call. They are created in onCreateView, and getView
     * changes inSampleSize and inJustDecodeBounds on them in place.
     */
    private BitmapFactory.Options mOptions;
    private PopupWindow      mPopupWindow;
    private View             rootView;
    /**
     * Full paths of the shown photos in grid order; adapter positions index into this list. Each
     * scan rebuilds it, ImageActivity's result replaces it, and onDestroy sets it to null.
     */
    private ArrayList<String> mPhotoFilePath = new ArrayList<String>();
    
    private GridView         mPhotoGrid;
    
    /**
     * Thumbnail cell size in pixels, computed by getImageSize.
     */
    private int    mHeight;
    private int    mWidth;
    private boolean mIsPortrait;
    private TextView         backgroundView;
    /**
     * True while in selection mode; getView shows check marks and item taps toggle selection only
     * while this is set.
     */
    private boolean          mIsCheckMode   = false;
    /**
     * Selected paths, a subset of mPhotoFilePath. It is created in onCreateView, so the selection
     * methods need the view to exist.
     */
    private ArrayList<String> mChooseFileList;
    
    private ImageAdapter     mAdapter;
    private Activity         mActivity;
    private View             mCloudLayout;
    
    /**
     * Shown while deleteFiles runs; dismissDialog nulls it after dismissing.
     */
    private ProgressDialog mProgressDialog  = null;

    private void dismissDialog()
    {
        // Does nothing when there is no dialog or it is already hidden, so repeated calls, such as
        // onDestroy after a delete, have no effect.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            return;
        }
        
        mProgressDialog.dismiss();
        
        mProgressDialog = null;
    }
    
    /**
     * Lists the entries of url accepted by the .jpg filter, replaces mPhotoFilePath with their
     * paths, and sorts them. A null url, or a folder that cannot be listed (listFiles returns
     * null), leaves the list unchanged.
     */
    private void getFilePath(String url)
    {

        if (url != null) {

            File file = new File(url);
            File[] subFile = file.listFiles(new FileFilter()
            {
                
                @Override
                public boolean accept(File pathname)
                {
                    // Matching is case-insensitive, so both a.JPG and a.jpg pass; Locale.US keeps
                    // the lower-casing independent of the device language.
                    String pathName = pathname.getName().toLowerCase(Locale.US);
                    return pathName.endsWith(".jpg");
                }
                
            });
            
            if (subFile != null) {
                mPhotoFilePath.clear();
                
                for (File file1 : subFile) {
                    if (file1.isDirectory()) {
                        getFilePath(file1.getPath());
                    } else {
                        mPhotoFilePath.add(file1.getPath());
                    }

                }

                // The comparator swaps its arguments, so the order is reverse string order, e.g.
                // .../b.jpg before .../a.jpg.
                Collections.sort(mPhotoFilePath, new Comparator<String>()
                    {
                        @Override
                        public int compare(String lhs, String rhs)
                        {
                            return rhs.compareTo(lhs);
                        }
                    });
            }

        }

    }
    
    /**
     * Cell width is the screen width minus 48 pixels, split over 2 cells in portrait or 3 in
     * landscape, and the height is 20 pixels less. E.g. 1080x1920 gives (1080-48)/2 = 516 wide and
     * 496 high; 1920x1080 gives (1920-48)/3 = 624 wide and 604 high. A square screen counts as
     * portrait.
     */
    private void getImageSize()
    {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        
        mIsPortrait = mWidth <= display.getHeight();
        
        int div = mIsPortrait ? 2 : 3;
        
        mWidth  = (mWidth - 48)/div;
        mHeight = mWidth - 20;
    }
    
    /**
     * Builds the edit-mode popup from the subclass's initBottomView, full width and as tall as the
     * menu height dimension, and pins mCloudLayout to the bottom at that same height. It needs
     * mChooseFileList and mCloudLayout, so it runs at the end of onCreateView.
     */
    private void initPopupWindow()
    {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.localfile_manage_menu, null);
        
        view.findViewById(R.id.localfile_manage_export).setVisibility(View.GONE);
        
        int height = mActivity.getResources().getDimensionPixelOffset(R.dimen.local_file_menu_height);
        
        mPopupWindow = new PopupWindow(initBottomView(), ViewGroup.LayoutParams.MATCH_PARENT, height);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                
                @Override
                public void onDismiss()
                {
                }
            });
        
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCloudLayout.setLayoutParams(param);
        
        // The menu starts out matching the current selection, disabled when nothing is chosen.
        notifyBottomMenuEnable(!mChooseFileList.isEmpty());
    }
    
    private void setGridNum()
    {
        // 4 columns in portrait and 6 in landscape, stretched to fill the width. This reads
        // mIsPortrait, so getImageSize must run first, as it does in onConfigurationChanged.
        int newNum = mIsPortrait ? 4 : 6;
        mPhotoGrid.setNumColumns(newNum);
        mPhotoGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    }
    protected abstract boolean getCloudDiskEnable();
    
    /**
     * Asks for confirmation, then deletes the selected files on a worker thread behind a progress
     * dialog, and updates the lists and grid back on the UI thread.
     */
    protected void deleteFiles()
    {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.common_msg_title)
                .setMessage(R.string.common_msg_del_confirm)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {            	                		
                    	// setCancelable(false) keeps back presses from closing the dialog while
                    	// the worker runs.
                    	mProgressDialog = ProgressDialog.show(mActivity, mActivity.getString(R.string.common_msg_wait), mActivity.getString(R.string.common_msg_connecting));
                    	mProgressDialog.setCancelable(false);
                    	
                        new Thread()
                        {
                            public void run()
                            {
                                // Each selected path that still exists is deleted here and dropped
                                // from the shown list on the UI thread. Paths already gone stay in
                                // the list until the next rescan.
                                final ArrayList<String> removed = new ArrayList<String>();
                                for (int i = 0; i < mChooseFileList.size(); i++) {

                                    File tmp = new File(mChooseFileList.get(i));
                                    if (tmp.exists()) {
                                        removed.add(mChooseFileList.get(i));

                                        tmp.delete();
                                    }
                                }
                                
                                // List and view updates go through runOnUiThread because Android
                                // views may only be touched on the UI thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mPhotoFilePath.removeAll(removed);
                                        mChooseFileList.clear();
                                        notifyBottomMenuEnable(!mChooseFileList.isEmpty());
                                        mAdapter.notifyDataSetChanged();
                                        mPhotoGrid.invalidate();
                                        mPhotoGrid.postInvalidate();

                                        // Switches to the empty-state text when the last photo was
                                        // deleted.
                                        if (mPhotoFilePath.isEmpty()) {
                                            backgroundView
                                                    .setVisibility(View.VISIBLE);
                                            mPhotoGrid.setVisibility(View.GONE);
                                        } else {
                                            backgroundView
                                                    .setVisibility(View.GONE);
                                            mPhotoGrid.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                
                                dismissDialog();
                            };
                        }.start();

                        // Closes the confirm dialog at once; the worker thread carries on by
                        // itself.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {                              
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * Folder name under /snapshot/ for this subclass, appended as-is to build IMAGEPATH and
     * THUMBPATH.
     */
    protected abstract String getFilePath();
    
    @Override
    public void handleMessage(Message msg)
    {
    }
    
    /**
     * Supplies the content of the bottom popup shown in edit mode; initPopupWindow calls it once.
     */
    protected abstract View initBottomView();

    /**
     * Called with true when at least one photo is selected and false when none are.
     */
    protected abstract void notifyBottomMenuEnable(boolean enable);

    /**
     * Called from setEditable with the new edit-mode state.
     */
    protected abstract void notifyEditMode(boolean check);
    /**
     * Called with true when not every photo is selected and false when all are, which includes
     * both lists being empty.
     */
    protected abstract void notifySeleteAll(boolean unCheck);
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result code 1 comes back from ImageActivity, which onItemClick opens, and carries the
        // path list under "paths"; it replaces the shown list.
        if (resultCode == 1) {
            mPhotoFilePath = data.getStringArrayListExtra("paths");
            mAdapter.notifyDataSetChanged();
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        // Recomputes cell size and column count after rotation, so thumbnails created from now on
        // use the new size.
        getImageSize();
        setGridNum();
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Registers with whichever host activity type it finds, then resolves the folder paths,
        // scans, and measures cells before any view exists.
        mActivity = getActivity();

        if (mActivity instanceof CCTVMainActivity) {
            ((CCTVMainActivity) mActivity).setFlagment(this);
        } else if (mActivity instanceof DoorActivity) {
            ((DoorActivity) mActivity).setCurFragment(this);
        }
        
        IMAGEPATH = SDCARD + "/snapshot/" + getFilePath();
        // getFilePath() is joined with no separator added, so THUMBPATH is a .thumb/ folder inside
        // the subclass folder only when that value ends with a slash.
        THUMBPATH = SDCARD + "/snapshot/" + getFilePath() + ".thumb/";
        // Scanning here fills mPhotoFilePath, so onCreateView can choose between the grid and the
        // empty text.
        getFilePath(IMAGEPATH);
        
        getImageSize();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are built only on the first call and rootView is kept, so the grid, adapter,
        // selection and popup survive the view being torn down and recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.localfile_photo_grid, container,false);
            
            // Makes sure the thumbnail folder exists before getView writes into it.
            UIUtility.createFilePath(null, THUMBPATH);
            
            backgroundView = (TextView) rootView.findViewById(R.id.photo_grid_background);
            
            mChooseFileList = new ArrayList<String>();
            mOptions = new BitmapFactory.Options();
            // Starting sample size; getView overwrites it for each image.
            mOptions.inSampleSize = 5;
            
            mPhotoGrid = (GridView) rootView.findViewById(R.id.photo_grid);
            
            if (mPhotoFilePath.isEmpty()) {
                backgroundView.setVisibility(View.VISIBLE);
                mPhotoGrid.setVisibility(View.GONE);
            } else {
                backgroundView.setVisibility(View.GONE);
                mPhotoGrid.setVisibility(View.VISIBLE);
            }
            
            mAdapter = new ImageAdapter(mActivity);
            mPhotoGrid.setAdapter(mAdapter);
            mPhotoGrid.setOnItemClickListener(mAdapter);
            mPhotoGrid.setOnItemLongClickListener(mAdapter);
            setGridNum();
            
            // The cloud-disk bar starts hidden; its button opens CloudDiskLoginActivity.
            mCloudLayout = rootView.findViewById(R.id.login_cloud_disk_ll);
            
            mCloudLayout.setVisibility(View.GONE);
            
            TextView cloudDiskBtn = (TextView) rootView.findViewById(R.id.login_cloud_disk);
            cloudDiskBtn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent _intent = new Intent(getActivity(),
                            CloudDiskLoginActivity.class);
                    startActivity(_intent);
                }
            });
            
            initPopupWindow();
        }
        
        // A kept rootView may still be attached to the previous container, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    
    @Override
    public void onDestroy()
    {
        // Releases the host registration, both lists, the adapter, the last bitmap, the popup and
        // the progress dialog before the base cleanup. Afterwards getCount reports 0 because
        // mPhotoFilePath is null.
        if (mActivity instanceof CCTVMainActivity) {
            ((CCTVMainActivity) mActivity).setFlagment(null);
        }
        
        if (mPhotoFilePath != null) {
            mPhotoFilePath.clear();
            mPhotoFilePath = null;
        }
        
        if (mChooseFileList != null) {
            mChooseFileList.clear();
            mChooseFileList = null;
        }
        
        if (mAdapter != null) {
            mAdapter = null;
        }
        
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        
        dismissDialog();
        
        super.onDestroy();
    }
    
    protected void onEditClick()
    {
        // Toggles edit mode.
        if (!mIsCheckMode) { 
            setEditable(true);
        } else { 
            setEditable(false);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // In edit mode a key press only leaves edit mode and returns false. Otherwise it returns
        // true and does nothing, leaving the meaning of the return value to the host activity.
        if (mIsCheckMode) {
            setEditable(false);
            return false;
        }
        return true;
    }
    
    @Override
    public void onResume()
    {
        // Rescans the folder each time the fragment resumes, picking up snapshots added or removed
        // elsewhere. It uses backgroundView, mPhotoGrid and mAdapter, so onCreateView must have
        // run.
        getFilePath(IMAGEPATH);
        
        if (mPhotoFilePath.isEmpty()) {
            backgroundView.setVisibility(View.VISIBLE);
            mPhotoGrid.setVisibility(View.GONE);
        } else {
            backgroundView.setVisibility(View.GONE);
            mPhotoGrid.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();
        
        super.onResume();
    }
    
    protected void selectAll()
    {
        // Works as a toggle: if every photo is already selected it clears the selection, otherwise
        // it adds each unselected path without duplicates. E.g. with 5 photos and 3 chosen, the
        // other 2 are added, the sizes match, and notifySeleteAll(false) is sent.
        if (mChooseFileList.size() == mPhotoFilePath.size()) {
            mChooseFileList.clear();
        } else {
            for (String file : mPhotoFilePath) {
                if (!mChooseFileList.contains(file)) {
                    mChooseFileList.add(file);
                }
            }
        }
        
        notifySeleteAll(mChooseFileList.size() != mPhotoFilePath.size());
        notifyBottomMenuEnable(!mChooseFileList.isEmpty());
        mAdapter.notifyDataSetChanged();
    }
    
    void setEditable(boolean mode)
    {
        // Entering shows the popup at the bottom and gives the grid a bottom margin equal to the
        // menu height, so the last row is not covered. Leaving dismisses the popup, clears the
        // selection and removes the margin. Both casts require the grid's parent to be a
        // RelativeLayout.
        if (true == mode) {
            mIsCheckMode = true;
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation(mPhotoGrid, Gravity.BOTTOM, 0, 0);
            }
            
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mPhotoGrid.getLayoutParams();
            lp.bottomMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.local_file_menu_height);
            mPhotoGrid.setLayoutParams(lp);
        } else {
            mIsCheckMode = false;
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

            // The selection is dropped on leaving, so the next entry starts empty apart from what
            // onItemLongClick adds first.
            mChooseFileList.clear();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mPhotoGrid.getLayoutParams();
            lp.bottomMargin = 0;
            mPhotoGrid.setLayoutParams(lp);
        }
        mAdapter.notifyDataSetChanged();
        
        // Subclasses are told the mode, the menu state and the select-all state in every case.
        notifyEditMode(mode);
        notifyBottomMenuEnable(!mChooseFileList.isEmpty());
        notifySeleteAll(mChooseFileList.size() != mPhotoFilePath.size());
    }
    
    protected void shareImage()
    {
        ArrayList<Uri> mUri = new ArrayList<Uri>();
        Uri u;
        for (int i = 0; i < mChooseFileList.size(); i++) {
            String path = "file://" + mChooseFileList.get(i);
            u = Uri.parse(path);
            mUri.add(u);
        }
        Intent imageIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        imageIntent.setType("image/*");
        imageIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mUri);
        startActivity(imageIntent);
    }
    
    /**
     * Supplies mPhotoFilePath to the grid and handles taps on it; getItem and getItemId simply
     * return the position.
     */
    private class ImageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
    {
        private LayoutInflater mInflater;
        private DisplayImageOptions mDefaultOptions;
        
        public ImageAdapter(Context context)
        {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            
            // Options for BaseImageLoader.display: the placeholder drawable shows while loading
            // and on failure, and images are cached in memory and decoded as RGB_565.
            mDefaultOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.localfile_body_picturebg_n)
            .showStubImage(R.drawable.localfile_body_picturebg_n)
            .cacheInMemory()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        }
        
        @Override
        public int getCount()
        {
            // The null check covers calls after onDestroy has cleared the list.
            return mPhotoFilePath == null ? 0 : mPhotoFilePath.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return position;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null) {
                // Creates a ViewHolder and store references to the
                // assets within
                convertView = mInflater.inflate(R.layout.photo_item, null);
                holder = new ViewHolder();
                holder.photo = (ImageView) convertView.findViewById(R.id.photo_image);
                holder.checkedBgIcon = (ImageView) convertView.findViewById(R.id.photo_checked);
                // Store the ViewHolder as the tag of the convertView for
                // faster reference
                convertView.setTag(holder);
            } else {
                // Reuses an existing view, no need to get the references
                // again. Just use the ViewHolder stored as the tag of the
                // convertView.
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Check marks appear only in edit mode, and their selected state marks the chosen
            // photos.
            if (mIsCheckMode && mChooseFileList != null) {
                holder.checkedBgIcon.setVisibility(View.VISIBLE);
                if (mChooseFileList.contains(mPhotoFilePath.get(position))) {
                    holder.checkedBgIcon.setSelected(true);
                } else {
                    holder.checkedBgIcon.setSelected(false);
                }
            } else {
                holder.checkedBgIcon.setVisibility(View.GONE);
            }
            
            // The thumbnail key is THUMBPATH plus the file name, so for .../x/a.jpg it is
            // THUMBPATH + "a.jpg".
            int dot = mPhotoFilePath.get(position).lastIndexOf("/");
            String key = THUMBPATH + mPhotoFilePath.get(position).substring(dot + 1, mPhotoFilePath.get(position).length());

            // A thumbnail is built on the UI thread only when it is missing. Once a file exists at
            // key it is reused, even after rotation changes the cell size.
            if (!new File(key).exists()) {
                try {

                    // The first pass only reads the dimensions into outWidth and allocates no
                    // pixels.
                    mOptions.inJustDecodeBounds = true;

                    mBitmap = BitmapFactory.decodeFile(mPhotoFilePath.get(position), mOptions);

                    // The sample size is the integer ratio of image width to cell width, e.g.
                    // 4000/516 = 7; narrower images keep whatever value mOptions already holds.
                    if (mOptions.outWidth > mWidth) {
                        mOptions.inSampleSize = mOptions.outWidth / mWidth;
                    }

                    mOptions.inJustDecodeBounds = false;
                    mBitmap = BitmapFactory.decodeFile(mPhotoFilePath.get(position),mOptions);

                    if (mBitmap != null) {
                        // Scaled to exactly mWidth by mHeight, ignoring aspect ratio, then written
                        // to key.
                        mBitmap = Bitmap.createScaledBitmap(mBitmap, mWidth, mHeight, false);
                        UIUtility.saveBitmapToSDCard(mBitmap, key);
                    }

                } catch (OutOfMemoryError e) { 
                	// When memory runs out, it retries with a coarser sample size of 10.
                	mOptions.inSampleSize = 10;
                    mBitmap = BitmapFactory.decodeFile(mPhotoFilePath.get(position),mOptions);

                    if (mBitmap != null) {
                        mBitmap = Bitmap.createScaledBitmap(mBitmap, mWidth, mHeight, false);
                        UIUtility.saveBitmapToSDCard(mBitmap, key);
                    }
                }
            }

            try {
                // The tag records which key this recycled ImageView last showed, and display runs
                // only when the key differs, so rebinding the same row does not reload the
                // picture.
                Object obj = holder.photo.getTag();
                if (obj == null || !obj.toString().equals(key)) {
                    holder.photo.setTag(key);
                    BaseImageLoader.display(holder.photo, key, mDefaultOptions);
                }
            } catch (OutOfMemoryError e) {
                Log.e("localfile", "OutOfMemoryError");
            }
            
            return convertView;
        }
        
        class ViewHolder
        {
            ImageView photo;
            ImageView checkedBgIcon;
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // In edit mode a tap toggles the photo in the selection and flips that row's icon
            // directly instead of redrawing the grid. Otherwise it opens ImageActivity at this
            // position with the full path list under request code 0, and onActivityResult handles
            // the result.
            if (mIsCheckMode) {
                ImageView selectedIcon = (ImageView) view.findViewById(R.id.photo_checked);
                if (!mChooseFileList.contains(mPhotoFilePath.get(position))) {
                    mChooseFileList.add(mPhotoFilePath.get(position));
                    selectedIcon.setSelected(true);
                } else {
                    mChooseFileList.remove(mPhotoFilePath.get(position));
                    selectedIcon.setSelected(false);
                }
                
                notifySeleteAll(mChooseFileList.size() != mPhotoFilePath.size());
                notifyBottomMenuEnable(!mChooseFileList.isEmpty());
            } else {
                Intent _intent = new Intent();
                _intent.putExtra("index", position);
                _intent.putExtra("paths", mPhotoFilePath);
                _intent.setClass(mActivity, ImageActivity.class);
                startActivityForResult(_intent, 0);
                
                // Applies the custom slide animations to the transition just started.
                mActivity.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            }
        }
        
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            // Outside edit mode a long press selects the pressed photo, enters edit mode and
            // returns true to consume the press. In edit mode it returns false, leaving the press
            // unconsumed.
            if (!mIsCheckMode) {
                if (!mChooseFileList.contains(mPhotoFilePath.get(position))) {
                    mChooseFileList.add(mPhotoFilePath.get(position));
                }

                // setEditable does not clear the selection when entering, so the pressed photo
                // stays chosen.
                setEditable(true);
                notifySeleteAll(mChooseFileList.size() != mPhotoFilePath.size());
                notifyBottomMenuEnable(!mChooseFileList.isEmpty());
                
                return true;
            }
            return false;
        }
    }
}
