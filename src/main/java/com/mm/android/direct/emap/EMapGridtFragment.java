/*
 * Shows saved e-map images from a local SQLite table as a grid of thumbnails. onCreate keeps the
 * activity. onCreateView opens the database, measures the display to size the thumbnails, loads
 * the rows into mEMapList and starts a thread that decodes each file into a scaled bitmap, posting
 * an adapter refresh to the UI thread after each one. Until a thumbnail exists, the adapter shows
 * the mTempBitmap placeholder. A tap opens EMapManagerActivity to edit a map, the title add button
 * opens it empty, and a long press deletes the file, bitmap and row; a RESULT_OK return reloads
 * the list.
 */
package com.mm.android.direct.emap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EMapGridtFragment extends BaseFragment {
    private static final int OPENEMAP = 101;
    private Activity mActivity;
    private SQLiteDatabase mDataBase;
    private List<EMap> mEMapList = new ArrayList<EMap>();
    // Copy of mEMapList taken on the UI thread for the thumbnail thread to walk.
    private volatile List<EMap> mDecodeList = new ArrayList<EMap>();
    private GridView mGridView;
    private ImageAdapter mAdapter;
    private int mWidth;
    private int mHeight;
    private BitmapFactory.Options mOptions;
    private boolean mIsPortrait;
    private Bitmap mTempBitmap;
    private ImageView mImageView;
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.emap_grid_list, container, false);
        // InitData must come before InitUI, which checks mEMapList for emptiness, and before
        // getTempBitmap, which needs mWidth and mHeight from getImageSize.
        InitData();
        InitUI(v);
        this.getTempBitmap();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mActivity is set by the time InitData uses it.
        mActivity = this.getActivity();
    }

    private void InitData() {
        mDataBase = mActivity.openOrCreateDatabase(
                "devicechannel.db", Context.MODE_PRIVATE, null);

        mOptions = new BitmapFactory.Options();
        // Asks the decoder to subsample each file, so full-size images are not held in memory
        // before scaling.
        mOptions.inSampleSize = 3;

        this.getImageSize();
        this.getEmapData();
    }

    private void InitUI(View v) {
        ImageView mLeft = (ImageView) v.findViewById(R.id.title_left_image);
        mLeft.setVisibility(View.VISIBLE);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtility.showLeftMainMenu(EMapGridtFragment.this);
            }
        });
        ((TextView) v.findViewById(R.id.title_center)).setText(R.string.fun_E_MAP );
        ImageView mRight = (ImageView) v.findViewById(R.id.title_right_image);
        mRight.setVisibility(View.VISIBLE);
        mRight.setBackgroundResource(R.drawable.title_add_btn);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmap(null);
            }
        });

        mGridView = (GridView) v.findViewById(R.id.emap_grid);
        mAdapter = new ImageAdapter(mActivity, R.layout.emap_grid_item);
        mGridView.setAdapter(mAdapter);
        // Uses mIsPortrait, which getImageSize set during InitData.
        this.setGridNum();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // position indexes mEMapList directly, since the adapter's count is that list's
                // size.
                openEmap(mEMapList.get(position));
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                showDeleteDialog(position);
                // Returning true consumes the long press, so the item click listener does not fire
                // as well.
                return true;
            }
        });
        mImageView = (ImageView) v.findViewById(R.id.photo_grid_background);
        // Only the empty case is set here; onActivityResult switches both ways after a reload.
        if (mEMapList.isEmpty()) {
            mImageView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }

    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        this.clear();
        super.onDestroy();
    }

    private void clear() {
        if (mDataBase != null && mDataBase.isOpen()) {
            mDataBase.close();
            mDataBase = null;
        }

        for (EMap map : mEMapList) {
            if (map.bitmap != null) {
                map.bitmap.recycle();
                map.bitmap = null;
            }
        }

        if (mTempBitmap != null) {
            mTempBitmap.recycle();
            mTempBitmap = null;
        }
    }

    private void createBitmaps() {
        // Reads the volatile field once, so the loop walks one list even if getEmapData assigns a
        // new one meanwhile.
        List<EMap> maps = mDecodeList;
        if (!maps.isEmpty()) {
            int count = maps.size();
            Bitmap img = null;
            for (int i = 0; i < count; i++) {
                EMap map = maps.get(i);
                // decodeFile returns null for a missing or undecodable file; that entry keeps a
                // null bitmap and goes on showing the placeholder.
                img = BitmapFactory.decodeFile(map.path, mOptions);
                if (img != null) {
                    // Scaled to exactly mWidth by mHeight, ignoring the source aspect ratio, so
                    // every cell matches the placeholder.
                    map.bitmap = Bitmap.createScaledBitmap(img,
                            mWidth, mHeight, false);
                    
                    // One refresh is posted per decoded image, so thumbnails appear one by one;
                    // the adapter is only touched through mHandler, never from this thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    private void getEmapData() {
        // Old thumbnails are recycled before the list is rebuilt, because every reload decodes a
        // new set.
        for (EMap map : mEMapList) {
            if (map.bitmap != null) {
                map.bitmap.recycle();
                map.bitmap = null;
            }
        }
        mEMapList.clear();
        // The column order here fixes the indexes 0 to 3 used by the getters below.
        Cursor cursor = mDataBase.rawQuery(
                "select id,name,path,desc from emap", null);

        EMap emap = null;
        while (cursor.moveToNext()) {
            emap = new EMap();
            emap.id = cursor.getInt(0);
            emap.name = cursor.getString(1);
            emap.path = cursor.getString(2);
            emap.desc = cursor.getString(3);
            mEMapList.add(emap);
        }
        cursor.close();

        // thumbnails are decoded off the UI thread
        mDecodeList = new ArrayList<EMap>(mEMapList);
        // Each call starts a new thread over its own snapshot.
        new Thread() {
            @Override
            public void run() {
                createBitmaps();
            }
        }.start();
    }

    /**
     * One emap row; bitmap stays null until the decode thread fills it in.
     */
    class EMap {
        public int id;
        public String name;
        public String path;
        public String desc;
        public Bitmap bitmap;
    }

    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int mLayoutRes;

        public ImageAdapter(Context context, int layoutRes) {
            mInflater = LayoutInflater.from(context);
            mLayoutRes = layoutRes;
        }

        public int getCount() {
            return mEMapList.size();
        }

        public Object getItem(int position) {
            // Returns the position, not the EMap; callers index mEMapList themselves.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(mLayoutRes, null);

                viewHolder = new ViewHolder();
                viewHolder.id = (TextView) convertView
                        .findViewById(R.id.emap_item_id);
                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.emap_item_image);
                viewHolder.text = (TextView) convertView
                        .findViewById(R.id.emap_item_text);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (mEMapList.get(position).bitmap == null) {
                viewHolder.image.setImageBitmap(mTempBitmap);
            } else {
                viewHolder.image.setImageBitmap(mEMapList.get(position).bitmap);
            }
            viewHolder.text.setText(mEMapList.get(position).name);
            viewHolder.id.setText(mEMapList.get(position).desc);
            // The row id is kept as the hint of the description view.
            viewHolder.id.setHint(String.valueOf(mEMapList.get(position).id));
            return convertView;
        }

        class ViewHolder {
            TextView id;
            ImageView image;
            TextView text;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the size and column count on rotation; thumbnails already built and the
        // placeholder keep their old size until the next reload.
        this.getImageSize();
        this.setGridNum();
        super.onConfigurationChanged(newConfig);
    }

    private void getImageSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        int viewWidth = display.getWidth();
        int viewHeight = display.getHeight();

        // A square display counts as portrait.
        mIsPortrait = viewWidth <= viewHeight;
        if (mIsPortrait) {
            // Two columns less 48 pixels of margin, e.g. width 720 gives (720-48)/2 = 336 wide and
            // 316 high; in landscape, width 1280 gives (1280-48)/3 = 410 wide and 390 high.
            mWidth = (viewWidth - 48) / 2;
            mHeight = mWidth - 20;
        } else {
            mWidth = (viewWidth - 48) / 3;
            mHeight = mWidth - 20;
        }

    }

    private void setGridNum() {
        if (mIsPortrait) {
            mGridView.setNumColumns(2);
        } else {
            mGridView.setNumColumns(3);
        }
    }

    private void getTempBitmap() {
        mTempBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.splash_width);
        // The placeholder is scaled to the thumbnail size so that empty and decoded cells line up.
        mTempBitmap = Bitmap.createScaledBitmap(mTempBitmap, mWidth, mHeight,
                false);
    }

    private void showDeleteDialog(final int position) {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.common_msg_title)
                .setMessage(R.string.common_msg_del_confirm)
                .setPositiveButton(R.string.common_confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                // The id and path are read before the remove, because removing
                                // shifts later positions; the database row is then deleted by id.
                                int id = mEMapList.get(position).id;
                                File imageFile = new File(mEMapList.get(
                                        position).path);
                                if (imageFile.exists()) {
                                    imageFile.delete();
                                }
                                if (mEMapList.get(position).bitmap != null) {
                                    mEMapList.get(position).bitmap.recycle();
                                    mEMapList.get(position).bitmap = null;
                                }
                                mEMapList.remove(position);
                                mDataBase.delete("emap", "id = ?",
                                        new String[] { String.valueOf(id) });
                                mAdapter.notifyDataSetChanged();
                                if (mEMapList.isEmpty()) {
                                    mImageView.setVisibility(View.VISIBLE);
                                    mGridView.setVisibility(View.GONE);
                                }
                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                dialog.cancel();
                            }
                        }).show();
    }

    private void openEmap(EMap map) {
        Intent emap_add = new Intent();
        emap_add.setClass(mActivity, EMapManagerActivity.class);
        // Defaults to adding; it is overwritten with false when an existing map is passed for
        // editing.
        emap_add.putExtra("add", true);
        if (map != null) {
            emap_add.putExtra("id", map.id);
            emap_add.putExtra("name", map.name);
            emap_add.putExtra("path", map.path);
            emap_add.putExtra("desc", map.desc);
            emap_add.putExtra("add", false);
        }
        // The result comes back to onActivityResult under OPENEMAP.
        this.startActivityForResult(emap_add, OPENEMAP);
        mActivity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPENEMAP && resultCode == Activity.RESULT_OK) {
            // Rereads the table, recycles the old thumbnails and starts a new decode thread; the
            // refresh below shows placeholders until the new bitmaps arrive.
            this.getEmapData();
            mAdapter.notifyDataSetChanged();
            if (mEMapList.isEmpty()) {
                mImageView.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
            }else{
               // Both branches are needed because adding the first map must bring the grid back
               // from the empty state.
               mImageView.setVisibility(View.GONE);
               mGridView.setVisibility(View.VISIBLE);
            }
        }
    }
}
