/*
 * Shows a grid of recorded clips from a snapshot folder on external storage, where each clip is a
 * .jpg cover image beside a .dav recording with the same base name. Subclasses supply the
 * subfolder, the mode and the bottom menu. The fragment rescans the folder in onCreate and
 * onResume, and the adapter builds cached thumbnails and opens playback on tap. A long press or
 * onEditClick enters check mode, where taps toggle paths in mChooseFileList and the bottom menu
 * can delete, share or export that selection. Export runs this fragment as a Runnable on a worker
 * thread, while cut-download percentages arrive from CutDownloadProgress and are kept per base
 * name for the grid.
 */
package com.mm.android.direct.localfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.Component.ConvertInterface;
import com.mm.Component.ConvertListener;
import com.mm.android.clouddisk.CloudDiskLoginActivity;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.localfile.DoorFilePlayBackActivity;
import com.mm.android.direct.gdmssphone.BaseImageLoader;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.playback.CutDownloadProgress;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the host's key listener (to leave check mode), as the Runnable for the MP4 export
 * thread, and as the receiver of cut-download progress, so one instance owns the list, the
 * selection and the export state together.
 */
public abstract class BaseVideoFragment extends BaseFragment implements
		CCTVMainActivity.OnKeyDownListener, Runnable,
		CutDownloadProgress.ICutDownloadProgress {

	private final String SDCARD = Environment.getExternalStorageDirectory()
			.getPath();
	/**
	 * Default folders; onCreate replaces all three with paths that include the subclass's
	 * getFilePath() subfolder before any scan happens.
	 */
	private String VIDEOPATH = SDCARD + "/snapshot/video/";
	private String MP4PATH = SDCARD + "/snapshot/mp4/";
	private String THUMBPATH = SDCARD + "/snapshot/.thumb/";
	private Activity mActivity;

	/**
	 * Full paths of the selected .jpg files; created in onCreateView, so selection methods assume
	 * the view has been built.
	 */
	private ArrayList<String> mChooseFileList;

	/**
	 * Full .jpg paths shown in the grid, sorted so that later names in string order come first;
	 * the matching recording is the same path with a .dav extension.
	 */
	private ArrayList<String> mVideoFilePath = new ArrayList<String>();

	private GridView mVideoGrid;
	private TextView mBackgroundView;
	private VideoAdapter mAdapter;
	private boolean mIsCheckMode = false;
	private int mWidth;
	private int mHeight;
	private boolean mIsPortrait;

	/**
	 * Decode state shared by every getView call; mOptions starts with inSampleSize 2 and keeps
	 * whatever sample size the last decode set.
	 */
	private Bitmap mBitmap;
	private BitmapFactory.Options mOptions;
	protected PopupWindow mPopupWindow;
	private ProgressDialog mProgressDialog = null;
	private View mRootView;

	private View mCloudLayout;

	public BaseVideoFragment() {
		super();
	}

	/**
	 * Only dismisses a dialog that is still showing; the field is cleared so a later call does
	 * nothing.
	 */
	private void dismissDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Lists .jpg entries in the folder, replaces the grid list and the progress map with them, and
	 * marks each base name with -10, the value getView reads as no download in progress. A missing
	 * or unreadable folder gives a null array and leaves both collections unchanged.
	 */
	private void getFilePath(String path) {
		if (path != null) {
			File folderFile = new File(path);
			File[] childFiles = folderFile
					.listFiles(new FileFilter() {

						@Override
						public boolean accept(File pathname) {
							String name = pathname.getName().toLowerCase(Locale.US);
							if (name.endsWith(".jpg")) {
								return true;
							}
							return false;
						}
					});
			if (childFiles != null ) {
				mVideoFilePath.clear();
				mDownloadName.clear();
				for (File file : childFiles) {
					if (file.isDirectory()) {
						getFilePath(file.getPath());
						continue;
					}
					mVideoFilePath.add(file.getPath());
					// The key is the name between the last slash and the last dot, so
					// ".../abc.jpg" is stored as "abc", the same form onCutDownloadProgress
					// receives.
					mDownloadName.put(
							file.getPath().substring(
									file.getPath().lastIndexOf("/") + 1,
									file.getPath().lastIndexOf(".")), -10);
				}

				// Reverse string order: with names "a.jpg" and "b.jpg", "b.jpg" is listed first,
				// which puts the newest timestamp-named files at the top.
				Collections.sort(mVideoFilePath, new Comparator<String>() {

					@Override
					public int compare(String lhs, String rhs) {
						return rhs.compareTo(lhs);
					}
				});
			}
		}
	}

	/**
	 * Derives the cell size from the screen, with 48 px kept for spacing. A 1080x1920 portrait
	 * screen gives (1080-48)/2 = 516 wide and 496 high; a 1920x1080 landscape one gives
	 * (1920-48)/3 = 624 wide and 604 high.
	 */
	private void getImageSize() {
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		mIsPortrait = screenWidth <= screenHeight;
		mWidth = (screenWidth - 48) / (mIsPortrait ? 2 : 3);
		mHeight = mWidth - 20;
	}

	/**
	 * Reformats a name written in the given pattern into a dashed date and colon time. When
	 * parsing fails, date stays null, Calendar.setTime then throws, and the outer catch makes the
	 * method return null, which getView treats as "show the raw file name".
	 */
	private String getTimeByString(String str, String format) {
		String time = null;
		try {
			SimpleDateFormat dateformat = new SimpleDateFormat(format,
					Locale.US);
			Date date;
			try {
				date = dateformat.parse(str);
			} catch (ParseException e) {
				date = null;
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			time = String.format(Locale.US, "%4d-%02d-%02d %02d:%02d:%02d",year, month, day, hour, minute, second);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Builds the bottom menu popup from the subclass's view at the menu-height dimension, and pins
	 * the cloud-disk strip to the bottom with the same height. It needs mChooseFileList and
	 * mCloudLayout, so onCreateView calls it last.
	 */
	private void initPopupWindow() {
		int height = mActivity.getResources().getDimensionPixelOffset(
				R.dimen.local_file_menu_height);
		mPopupWindow = new PopupWindow(initBottomView(),
				LayoutParams.MATCH_PARENT, height);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mCloudLayout.setLayoutParams(params);
		notifyBottomMenuEnable(!mChooseFileList.isEmpty());
	}

	/**
	 * Switches check mode on or off. Entering shows the menu popup and adds a bottom margin of the
	 * menu height so the last grid row stays visible above it. Leaving hides the popup, drops the
	 * selection and removes the margin. Both paths then refresh the cells and report the new state
	 * to the subclass.
	 */
	private void setEditable(boolean isEdited) {
		if (isEdited) {
			mIsCheckMode = true;
			if (!mPopupWindow.isShowing()) {
				mPopupWindow.showAtLocation(mVideoGrid, Gravity.BOTTOM, 0, 0);
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoGrid.getLayoutParams();
			params.bottomMargin = mActivity.getResources().getDimensionPixelOffset( R.dimen.local_file_menu_height);
			mVideoGrid.setLayoutParams(params);
		} else {
			mIsCheckMode = false;
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			mChooseFileList.clear();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoGrid.getLayoutParams();
			params.bottomMargin = 0;
			mVideoGrid.setLayoutParams(params);
		}
		mAdapter.notifyDataSetChanged();
		notifyEditMode(isEdited);
		notifyBottomMenuEnable(!mChooseFileList.isEmpty());
		// The flag passed is true while not every file is selected, which tells the subclass to
		// offer "select all" rather than "deselect all".
		notifySeleteAll(mChooseFileList.size() != mVideoFilePath.size());
	}

	/**
	 * Column count matches the divisor used in getImageSize: 2 in portrait, 3 in landscape.
	 */
	private void setGridNum() {
		int width = mIsPortrait ? 2 : 3;
		mVideoGrid.setNumColumns(width);
	}

	/**
	 * Subfolder inserted into the snapshot paths; the string is joined directly before "video/",
	 * so it is expected to end with a slash or be empty.
	 */
	protected abstract String getFilePath();

	/**
	 * Compared with CCTV_MODE to choose which playback activity opens a tapped clip.
	 */
	protected abstract String getMode();
	protected abstract boolean getCloudDiskEnable();
	protected abstract View initBottomView();

	protected abstract void notifyBottomMenuEnable(boolean makeEnable);

	protected abstract void notifyEditMode(boolean isEditMode);

	protected abstract void notifySeleteAll(boolean isSelectAll);

	/**
	 * Serves as both the grid's data source and its click and long-click listener, reading the
	 * fragment's path list, selection and progress map directly.
	 */
	private class VideoAdapter extends BaseAdapter implements OnItemClickListener, OnItemLongClickListener{

		private LayoutInflater mInflater;
		private DisplayImageOptions mDefaultOptions;

		public VideoAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mDefaultOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.localfile_body_davbg_n).showStubImage(R.drawable.localfile_body_davbg_n).cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			// Returns 0 once onDestroy has set the list to null.
			return mVideoFilePath != null ? mVideoFilePath.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one cell: check state, download percentage, a timestamp caption and a thumbnail. A
		 * missing thumbnail is first created on disk in the .thumb folder under the same file
		 * name, then the image loader displays it from there.
		 */
		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder holder;
			if (convertview == null) {
				convertview = mInflater.inflate(R.layout.video_item, null);
				holder = new ViewHolder();
				holder.video = (ImageView) convertview.findViewById(R.id.video_image);
				holder.checkedBgIcon = (ImageView) convertview.findViewById(R.id.video_checked);
				holder.percent = (TextView) convertview.findViewById(R.id.video_percent);
				holder.text = (TextView) convertview.findViewById(R.id.video_text);
				convertview.setTag(holder);
			} else {
				holder = (ViewHolder) convertview.getTag();
			}
			// Cells that are selected get a selected check icon and the checked caption colour;
			// outside check mode the icon is hidden.
			if (mIsCheckMode && mChooseFileList != null) {
				holder.checkedBgIcon.setVisibility(View.VISIBLE);
				if (mChooseFileList.contains(mVideoFilePath.get(position))) {
					holder.checkedBgIcon.setSelected(true);
					holder.text.setBackgroundResource(R.color.localfile_datetime_bg_checked);
				} else {
					holder.checkedBgIcon.setSelected(false);
					holder.text.setBackgroundResource(R.color.localfile_datetime_bg_nor);
				}
			} else {
				holder.checkedBgIcon.setVisibility(View.GONE);
				holder.text.setBackgroundResource(R.color.localfile_datetime_bg_nor);
			}
			String fileName = mVideoFilePath.get(position).substring(
					mVideoFilePath.get(position).lastIndexOf("/") + 1,
					mVideoFilePath.get(position).lastIndexOf("."));

			// -10 means no cut download is in progress; any other value except 100 is shown as a
			// percentage, and 100 hides the label again.
			int percentInt = mDownloadName.get(fileName);
			if (percentInt != -10) {
				if (percentInt == 100) {
					holder.percent.setVisibility(View.GONE);
				} else {
					holder.percent.setVisibility(View.VISIBLE);
					holder.percent.setText(percentInt + "%");
				}
			} else {
				holder.percent.setVisibility(View.GONE);
			}

			String time = getTimeByString(fileName, "yyyyMMddHHmmss");
			if (time == null) {
				holder.text.setText(fileName);
			} else {
				holder.text.setText(time);
			}
			int index = mVideoFilePath.get(position).lastIndexOf("/");
			String thumbpath = (THUMBPATH + mVideoFilePath.get(position)
					.substring(index + 1,
							mVideoFilePath.get(position).length()));
			File file = new File(thumbpath);
			if (!file.exists()) {
				try {
					// First pass reads only the image bounds so the sample size can be chosen: a
					// 1920-px-wide image with 516-px cells gets inSampleSize 1920/516 = 3.
					mOptions.inJustDecodeBounds = true;
					mBitmap = BitmapFactory.decodeFile(
							mVideoFilePath.get(position), mOptions);
					if (mOptions.outWidth > mWidth) {
						mOptions.inSampleSize = mOptions.outWidth / mWidth;
					}
					mOptions.inJustDecodeBounds = false;
					mBitmap = BitmapFactory.decodeFile(
							mVideoFilePath.get(position), mOptions);
					if (mBitmap != null) {
						// Scaling ignores aspect ratio and produces exactly the cell size, so
						// every saved thumbnail has the same dimensions.
						mBitmap = Bitmap.createScaledBitmap(mBitmap, mWidth,
								mHeight, false);
						UIUtility.saveBitmapToSDCard(mBitmap, thumbpath);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					// 某些手机因为图片太大，当解析图片时会抛OOM，这里做下特殊处理，一旦内存溢出，再解析一次图片
					mOptions.inSampleSize = 6;
					mBitmap = BitmapFactory.decodeFile(
							mVideoFilePath.get(position), mOptions);
					if (mBitmap != null) {
						mBitmap = Bitmap.createScaledBitmap(mBitmap, mWidth,
								mHeight, false);
						holder.video.setImageBitmap(mBitmap);
						UIUtility.saveBitmapToSDCard(mBitmap, thumbpath);
					}
				}
			}

			// The tag holds the thumbnail path already shown by this ImageView, so a reused cell
			// showing the same path is not reloaded.
			try {
				Object object = holder.video.getTag();
				if (object == null || !object.toString().equals(thumbpath)) {
					holder.video.setTag(thumbpath);
					BaseImageLoader.display(holder.video, thumbpath, mDefaultOptions);
				}

			} catch (OutOfMemoryError e) {
				Log.e("localfile", "OutOfMemoryError");
			}

			return convertview;
		}

		/**
		 * In check mode a tap toggles the path in the selection and updates the cell directly,
		 * without rebinding the grid. Otherwise it checks the SD card and opens playback for the
		 * .dav file.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if (mIsCheckMode) {
				ImageView checkedBgIcon = (ImageView) view
						.findViewById(R.id.video_checked);
				TextView text = (TextView) view.findViewById(R.id.video_text);
				if (!mChooseFileList.contains(mVideoFilePath.get(position))){
					mChooseFileList.add(mVideoFilePath.get(position));
					checkedBgIcon.setSelected(true);
					text.setBackgroundResource(R.color.localfile_datetime_bg_checked);
				} else {
					mChooseFileList.remove(mVideoFilePath.get(position));
					checkedBgIcon.setSelected(false);
					text.setBackgroundResource(R.color.localfile_datetime_bg_nor);
				}
				notifySeleteAll(mChooseFileList.size() != mVideoFilePath.size());
				notifyBottomMenuEnable(!mChooseFileList.isEmpty());
			} else {
				if(!UIUtility.checkSDCard()){
					showToast(R.string.common_msg_sdcard_full);
				} else {
					Intent intent = new Intent();
					String path = mVideoFilePath.get(position);
					// For ".../clip.jpg" this passes name "clip" and fileName ".../clip.dav".
					intent.putExtra("name", path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
					intent.putExtra("fileName", path.substring(0, path.lastIndexOf(".")) + ".dav");
					if(CCTV_MODE.equals(getMode())) {
						// Paths whose subfolder contains "alarmbox/" are flagged so the playback
						// screen knows the source.
						if(getFilePath().contains("alarmbox/")) {  // 来自报警盒子
							intent.putExtra("isAlarmbox", true);
						}
						intent.setClass(mActivity, FilePlayBackActivity.class);
					}else{
						intent.setClass(mActivity, DoorFilePlayBackActivity.class);
					}
					// Request code 0; onActivityResult only looks at the result code.
					startActivityForResult(intent, 0);
					mActivity.overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
				}
			}
		}

		/**
		 * A long press outside check mode selects the pressed file and enters check mode;
		 * returning true consumes the press so no tap follows. In check mode it returns false and
		 * changes nothing.
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
									   int position, long id) {
			boolean result = false;
			if (!mIsCheckMode) {
				if (!mChooseFileList.contains(mVideoFilePath.get(position))) {
					mChooseFileList.add(mVideoFilePath.get(position));
				}
				setEditable(true);
				notifySeleteAll(mChooseFileList.size() != mVideoFilePath.size());
				notifyBottomMenuEnable(!mChooseFileList.isEmpty());
				result = true;
			}
			return result;
		}

		/**
		 * Caches a cell's child views in its tag so reused cells skip findViewById; playIcon is
		 * never assigned in getView.
		 */
		class ViewHolder {
			ImageView checkedBgIcon;
			ImageView video;
			TextView text;
			TextView percent;
			ImageView playIcon;
		}
	}

	/**
	 * 删除文件
	 */
	protected void deleteSelectedFiles(){
		// Asks for confirmation, then deletes on a worker thread behind a non-cancelable wait
		// dialog. For each selected .jpg that still exists, the sibling .dav is removed first and
		// then the .jpg.
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.common_msg_title)
				.setMessage(R.string.common_msg_del_confirm)
				.setPositiveButton(R.string.common_confirm,new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						mProgressDialog = ProgressDialog.show(mActivity, mActivity.getString(R.string.common_msg_wait), mActivity.getString(R.string.common_msg_wait));
						mProgressDialog.setCancelable(false);
						new Thread(){
							public void run() {
								final ArrayList<String> removed = new ArrayList<String>();
								for (int i = 0; i < mChooseFileList.size(); i++) {
									File file = new File(mChooseFileList.get(i));
									// Paths whose .jpg no longer exists are left in
									// mVideoFilePath; the others leave it on the UI thread.
									if (!file.exists()) {
										continue;
									}
									removed.add(mChooseFileList.get(i));
									String path = file.getAbsolutePath();
									path = path.substring(0, path.lastIndexOf("."))
											+ ".dav";
									File dfile = new File(path);
									if (dfile.exists()) {
										dfile.delete();
									}
									file.delete();
								}

								// List and view changes are posted to the UI thread because the
								// adapter's list must only change there; the empty-state view
								// replaces the grid when nothing is left.
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mVideoFilePath.removeAll(removed);
										mChooseFileList.clear();
										notifyBottomMenuEnable(!mChooseFileList.isEmpty());
										mAdapter.notifyDataSetChanged();
										mVideoGrid.invalidate();
										mVideoGrid.postInvalidate();

										if (mVideoFilePath.isEmpty()) {
											mBackgroundView.setVisibility(View.VISIBLE);
											mVideoGrid.setVisibility(View.GONE);
										} else {
											mBackgroundView.setVisibility(View.GONE);
											mVideoGrid.setVisibility(View.VISIBLE);
										}
									}
								});

								dismissDialog();
							};
						}.start();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}


	/**
	 * 导出成MP4
	 */
	private ProgressBar mProgressBar;
	private TextView mProgressTV;
	private Button mCancelBtn;
	private TextView mMp4SavePath;
	private ArrayList<Long> mEachFileSizeList = new ArrayList<Long>();
	private double mCurrentBytes = 0;
	private long mTotalBytes = 0;
	private long mConveredBytes = 0;
	private boolean mIsConverting = false;
	private boolean mFinished = false;
	private Dialog mDialog;
	private Handler mHandler = new Handler();

	private Thread mConvertThread;

	private ArrayList<String> mConvertFileList = new ArrayList<String>();

	private boolean mHasNotSupFile = false;

	private ConvertInterface ci = new ConvertInterface();

	private ExportProgressListener progressListner = new ExportProgressListener();

	private int mFaileCount = 0;
	private int mCurCount = 0;

	/**
	 * Starts an export of the selected clips' .dav files to MP4PATH. It returns at once while an
	 * export is running, and otherwise waits for the previous worker thread to end before
	 * resetting the counters it shares.
	 */
	protected void exportDavToMp4() {
		if(mIsConverting){
			return;
		}
		if (mConvertThread != null) {
			try {
				mConvertThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		mIsConverting = true;
		mHasNotSupFile = false;
		mFinished = false;
		mCurrentBytes = 0;
		mTotalBytes = 0;
		mConveredBytes = 0;
		mFaileCount = 0;
		mEachFileSizeList.clear();
		// The worker iterates this copy, so later changes to the selection during the export do
		// not affect the loop.
		mConvertFileList = new ArrayList<String>(mChooseFileList);

		View view =LayoutInflater.from(getActivity()).inflate(R.layout.localfile_export_mp4_progress, null);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		mProgressTV = (TextView) view.findViewById(R.id.progress);
		mCancelBtn = (Button) view.findViewById(R.id.cancel);
		mMp4SavePath = (TextView) view.findViewById(R.id.mp4_savepath);
		mMp4SavePath.setText(getString(R.string.mp4_save_path) + MP4PATH);
		// Non-cancelable dialog, so only the cancel button or a converter error can close it while
		// the export runs.
		mDialog = new Dialog(getActivity(),R.style.Theme_dialog);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(view);

		mConvertThread = new Thread(BaseVideoFragment.this);
		mConvertThread.start();

		// Cancel clears mIsConverting, which makes run() stop before the next file, and pauses the
		// converter for the file in progress.
		mCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsConverting = false;
				mHasNotSupFile = false;
				mDialog.dismiss();
				ci.ConvertPause();
				mFaileCount = 0;
			}
		});

	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Result code 1 replaces the grid list with the "paths" extra returned by the playback screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			mVideoFilePath = data.getStringArrayListExtra("paths");
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Recomputes cell size and column count for the new orientation, then rebinds the cells.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getImageSize();
		setGridNum();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Registers for cut-download progress and with the host activity, derives the three folders
	 * from the subclass subfolder (for a subfolder "x/", video files are read from
	 * SDCARD/snapshot/x/video/), and does a first scan before any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		CutDownloadProgress.setCutDownloadProgressListener(this);

		if (mActivity instanceof CCTVMainActivity) {
			((CCTVMainActivity) getActivity()).setFlagment(this);
		} else if (mActivity instanceof DoorActivity) {
			((DoorActivity) getActivity()).setCurFragment(this);
		}
		VIDEOPATH = SDCARD + "/snapshot/" + getFilePath() + "video/";
		MP4PATH = SDCARD + "/snapshot/" + getFilePath() + "mp4/";
		THUMBPATH = SDCARD + "/snapshot/" + getFilePath() + ".thumb/";
		getFilePath(VIDEOPATH);
		getImageSize();
	}

	/**
	 * Builds the view only once and reuses it across view recreation; the reused view is detached
	 * from its old parent before being returned, since a view can have only one parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (mRootView == null) {
			mChooseFileList = new ArrayList<String>();
			mOptions = new BitmapFactory.Options();
			mOptions.inSampleSize = 2;
			mRootView = inflater.inflate(R.layout.localfile_video_grid,
					container, false);
			mVideoGrid = (GridView) mRootView.findViewById(R.id.video_grid);
			mBackgroundView = (TextView) mRootView.findViewById(R.id.video_grid_background);
			if (mVideoFilePath.isEmpty()) {
				mBackgroundView.setVisibility(View.VISIBLE);
				mVideoGrid.setVisibility(View.GONE);
			} else {
				mBackgroundView.setVisibility(View.GONE);
				mVideoGrid.setVisibility(View.VISIBLE);
			}
			mAdapter = new VideoAdapter(mActivity);
			mVideoGrid.setAdapter(mAdapter);
			mVideoGrid.setOnItemClickListener(mAdapter);
			mVideoGrid.setOnItemLongClickListener(mAdapter);

			mCloudLayout = mRootView.findViewById(R.id.login_cloud_disk_ll);
			mCloudLayout.setVisibility(View.GONE);
			TextView checkCloudDiskBtn = (TextView)mRootView.findViewById(R.id.login_cloud_disk);
			checkCloudDiskBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), CloudDiskLoginActivity.class);
					startActivity(intent);
				}
			});
			setGridNum();
			initPopupWindow();
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	/**
	 * Base file name to cut-download percentage; -10 marks no download. getView unboxes the value,
	 * so every shown file needs an entry, which getFilePath adds.
	 */
	private HashMap<String, Integer> mDownloadName = new HashMap<String, Integer>();

	/**
	 * May be called off the UI thread; the update is posted to the UI thread and skipped once the
	 * adapter or activity is gone.
	 */
	@Override
	public void onCutDownloadProgress(final int percent,final String name) {
		System.out.println("BaseVideoFragment" + percent);
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mAdapter == null || mActivity == null) {
					return;
				}

				mDownloadName.put(name, percent);
				mAdapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Releases the lists, adapter, last decoded bitmap and popup; the lists become null, which the
	 * adapter's getCount handles by returning 0.
	 */
	@Override
	public void onDestroy() {
		if (mActivity instanceof CCTVMainActivity) {
			((CCTVMainActivity) mActivity).setFlagment(null);
		}
		if (mVideoFilePath != null) {
			mVideoFilePath.clear();
			mVideoFilePath = null;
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

	/**
	 * Unregisters from download progress and, if an export is running, stops it and waits for the
	 * worker to finish before the view goes away.
	 */
	@Override
	public void onDestroyView() {
		CutDownloadProgress.clearCutDownloadProgressListener();
		if (mIsConverting) {
			try {
				mIsConverting = false;
				mHasNotSupFile = false;
				ci.ConvertPause();
				if(mConvertThread != null)
					mConvertThread.join();
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		super.onDestroyView();
	}

	protected void onEditClick(){
		if(!mIsCheckMode){
			setEditable(true);
		} else {
			setEditable(false);
		}
	}

	/**
	 * In check mode a key press leaves check mode and returns false; otherwise it returns true
	 * without any other effect.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mIsCheckMode) {
			setEditable(false);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Rescans the folder on every resume so files added or removed elsewhere show up, then toggles
	 * between the grid and the empty-state text.
	 */
	@Override
	public void onResume() {
		getFilePath(VIDEOPATH);
		if (mVideoFilePath.isEmpty()) {
			mBackgroundView.setVisibility(View.VISIBLE);
			mVideoGrid.setVisibility(View.GONE);
		} else {
			mBackgroundView.setVisibility(View.GONE);
			mVideoGrid.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Toggles between all and none: when every file is already selected the selection is emptied,
	 * otherwise each missing path is added without duplicates.
	 */
	protected void onSelectAllClick(){
		if (mChooseFileList.size() == mVideoFilePath.size()) {
			mChooseFileList.clear();
		} else {
			for (String string : mVideoFilePath) {
				if (!mChooseFileList.contains(string)) {
					mChooseFileList.add(string);
				}
			}
		}
		notifySeleteAll(mChooseFileList.size() != mVideoFilePath.size());
		notifyBottomMenuEnable(!mChooseFileList.isEmpty());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Export worker: first sums the sizes of all .dav files so progress can be weighted by bytes,
	 * then converts them one at a time. It stops before the next file once mIsConverting is
	 * cleared.
	 */
	@Override
	public void run() {
		File mFileMp4 = new File(MP4PATH);
		if ( ! mFileMp4.exists()) {
			mFileMp4.mkdirs();
		}

		ArrayList<String> convertFileList = mConvertFileList;
		for(String path : convertFileList){
			// Maps the cover image path to its recording by swapping ".jpg" for ".dav"; a missing
			// file has length 0 and adds nothing to the total.
			String filePath = path.replace(".jpg", ".dav");
			File file = new File(filePath);
			long len = file.length();
			mEachFileSizeList.add(len);
			mTotalBytes += len;
		}

		mCurCount = 0;
		for (String path : convertFileList) {
			if(!mIsConverting){
				break;
			}
			String filePath = path.replace(".jpg", ".dav");
			String fileName = filePath.substring(filePath.lastIndexOf("/")+1,filePath.lastIndexOf("."));
			ci.ConvertDavToMp4(progressListner, filePath,MP4PATH, fileName);
			// mCurCount indexes mEachFileSizeList, which was filled in the same order as
			// convertFileList.
			mConveredBytes += mEachFileSizeList.get(mCurCount);
			mCurCount++;
		}
	}

	/**
	 * Turns converter callbacks into export state: error codes update counters or end the export,
	 * and positions become byte-weighted progress.
	 */
	class ExportProgressListener extends ConvertListener{

		@Override
		public void notifyError(int errorCode) {
			switch (errorCode) {
				// Code 2 only flags an unsupported file; the note is added to the final summary.
				case 2: 
					mHasNotSupFile = true;
					break;
				// Codes 5 and 6 count a failure, and the export is finished at once when the
				// failing file is the last one; with 3 files that is when mCurCount is 2.
				case 5:
				case 6:
					mFaileCount++;
					if (mCurCount >= mChooseFileList.size()-1) {
						exportFinished(0);
					}
					break;
				// Code 7 stops the export and shows the SD-card-full message through mHandler.
				case 7:
					if(mDialog != null && mDialog.isShowing()){
						mDialog.dismiss();
					}
					mIsConverting = false;
					mHasNotSupFile = false;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showToast(R.string.mp4_convert_erroe_sdcard_full);
						}
					});
					break;
			}
		}

		/**
		 * Position is a percentage of the current file. With files of 100 and 300 bytes, 50 on the
		 * second gives 100 + 300*50/100 = 250 of 400 bytes done.
		 */
		@Override
		public void notifyPosition(int position) {
			mCurrentBytes = mConveredBytes + mEachFileSizeList.get(mCurCount) * position / 100;
			updateProgress();
		}
	}

	/**
	 * Posts the percentage to the dialog, as 250 of 400 bytes shows 62%; once progress reaches
	 * 100, the export is finished after a 2000 ms delay so the final value can be seen.
	 */
	private void updateProgress() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					if(!mFinished){
						// With mTotalBytes 0 the double division gives NaN or infinity instead of
						// throwing, and the check below replaces the result with 100.
						int progress = (int) (mCurrentBytes / mTotalBytes * 100);
						if (mTotalBytes == 0) {
							progress = 100; // 为未录像时直接显示进度为100
						}
						mProgressBar.setProgress(progress);
						mProgressTV.setText(getString(R.string.mp4_converting)
								+ progress + "%");
						if (progress >= 100) {
							exportFinished(2000);
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Sets mFinished at once so further progress posts are ignored, then after the delay closes
	 * the dialog and shows a summary. $1$ becomes the number selected and $2$ that number minus
	 * failures, so 5 selected with 1 failure reads 5 and 4.
	 */
	private void exportFinished(int delay) {
		mFinished = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					mDialog.dismiss();
					String strTip = getString(R.string.mp4_convert_result);
					StringBuffer strBuffer = new StringBuffer(strTip.replace("$1$", ""+mChooseFileList.size()).replace("$2$", ""+(mChooseFileList.size()-mFaileCount)));
					if (mHasNotSupFile) {
						strBuffer.append("\r\n").append(getString(R.string.mp4_msg_error));
						mHasNotSupFile = false;
					}
					Toast.makeText(mActivity, strBuffer.toString(), Toast.LENGTH_LONG).show();
					mChooseFileList.clear();
					mFaileCount = 0;
					notifyBottomMenuEnable(!mChooseFileList.isEmpty());
					mAdapter.notifyDataSetChanged();
					// Cleared last, so exportDavToMp4 refuses a new export until the summary has
					// been shown.
					mIsConverting = false;
				} catch (Exception e) {
				}
			}
		}, delay);
	}

	/**
	 * 分享已选文件
	 */
	protected void shareSelectedFiles(){
		// Shares the .dav recordings, not the cover images, as file URIs in one multiple-send
		// intent with a wildcard type.
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (int i = 0; i < mChooseFileList.size(); i++) {
			String path = mChooseFileList.get(i);
			path = path.substring(0, path.lastIndexOf(".")) + ".dav";
			uris.add(Uri.parse("file://" + path));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("*/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(intent);
	}

	/**
	 * Values subclasses return from getMode(); only CCTV_MODE is checked, and any other value
	 * opens the door playback screen.
	 */
	public static final String CCTV_MODE = "cctv";
	public static final String DOOR_MODE = "door";
}
