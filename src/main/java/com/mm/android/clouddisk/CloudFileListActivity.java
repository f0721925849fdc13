/*
 * Lists the .jpg and .dav files found under one or more cloud channel paths and lets the user
 * download, share or delete a selection of them. Listing, downloads, deletes and share-link
 * requests run on background threads. Their results come back to the main thread through mHandler,
 * as message codes or posted runnables, and fileListData is only replaced there. Before each
 * action, freshSelectList rebuilds selectedFiles from the rows' isSelected flags. A download
 * writes to a cache-suffixed file under /snapshot/ (videos under /snapshot/video/), resumes a
 * partial file, and renames it to the final name when complete; mThread holds the download or
 * delete worker, and cancelThread joins it before a new one starts.
 */
package com.mm.android.clouddisk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.widget.PullToRefreshListView;
import com.mm.logic.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the intent extras "type", compared with CloudClient.Type_SkyDrive, and "channelPaths";
 * initData splits channelPaths directly, so it must be present.
 */
public class CloudFileListActivity extends BaseActivity {
    /**
     * Grid of share targets shown in the share dialog. The cell count comes from mAPPs, and
     * mFileInfos supplies only the server paths sent when a cell is tapped.
     */
    private class ImageAdapter extends BaseAdapter implements OnItemClickListener {
        private LayoutInflater mInflater;
        /**
         * showShareDialog passes the activity's selectedFiles list itself, so its size matches the
         * loop bound used in onItemClick.
         */
        private List<FileInfo> mFileInfos; 
        
        class ViewHolder {
            ImageView icon;
            TextView title;
        }

        public ImageAdapter(Context context, List<FileInfo> fileInfos) {
            mInflater = LayoutInflater.from(context);
            mFileInfos = fileInfos;
        }

        public int getCount() {
            // When exactly one file is selected, this count includes the placeholder entry that
            // getShareAPPs adds at index 0.
            return mAPPs.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.share_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.title = (TextView) convertView.findViewById(R.id.item_titel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Position 0 with one selected file is the empty ResolveInfo placeholder, which has no
            // icon or label to load, so a fixed copy-link icon and text are shown instead.
            if (selectedFiles.size() == 1 && position == 0)
            {
            	holder.icon.setImageResource(R.drawable.localfile_body_link_n);
            	holder.title.setText(getString(R.string.local_file_cloud_share_copy_link));
            }
            else
            {
            	ResolveInfo app = mAPPs.get(position);
                holder.icon.setImageDrawable(app.loadIcon(getPackageManager()));  
                holder.title.setText(app.loadLabel(getPackageManager()).toString());
            }
            return convertView;
        }

        /**
         * Shows a progress dialog, then a worker asks the server for a short URL for each selected
         * file in order. The first JSON error stops the loop and sends code -1; otherwise code 0
         * carries every URL. Both messages carry the tapped position and a type, where 1 means the
         * copy-link cell.
         */
        public void onItemClick(AdapterView<?> av, View view, final int position, long l) {
        	DialogHelper.instance().showProgressDialog(CloudFileListActivity.this, false);
        	new Thread(new Runnable() {
				public void run() {
					boolean bSuc = true;
					// URLs are stored by index i, so the array keeps the selection order.
					String Url[] = new String[selectedFiles.size()];
					for (int i = 0; i < selectedFiles.size(); ++i) {
						String path = mFileInfos.get(i).path;
						try {
							JSONObject json = new JSONObject();
							json.put("Path", path);
							json.put("Locale", "en-US");
							json.put("ShortUrl", true);
							// The reply is parsed as JSON and its "Url" field is read; an
							// unparsable reply or a missing field throws JSONException and takes
							// the failure path.
							String getFileListJSONObj = CloudClient.shareFile(mHandler,json.toString());
							JSONObject jsnOption = new JSONObject(getFileListJSONObj);
							Url[i] = jsnOption.getString("Url");
						} catch (JSONException e1) {
							e1.printStackTrace();
							bSuc = false;
							DialogHelper.instance().dismissProgressDialog();
							Bundle bundle = new Bundle();
			            	bundle.putInt("position", position);
		                	// Type 1 marks the copy-link placeholder cell and 0 a real app; the
		                	// handler uses it to choose between the clipboard and ACTION_SEND.
		                	bundle.putInt("type", (selectedFiles.size() == 1 && position == 0 ? 1 : 0));
			            	Message msg = new Message();
				            msg.what = -1;
				            msg.setData(bundle);
				            mHandler.sendMessage(msg);
				            // Leaving the loop after the first failure sends exactly one -1
				            // message, and bSuc stays false, so no success message follows.
				            break;
						}
					}
					// Sent only when every file produced a URL; no entry in Url is left null.
					if(bSuc){
		            	Bundle bundle = new Bundle();
		            	bundle.putInt("position", position);
		            	bundle.putInt("type", (selectedFiles.size() == 1 && position == 0 ? 1 : 0));
		            	bundle.putStringArray("url", Url);
		            	Message msg = new Message();
			            msg.what = 0;
			            msg.setData(bundle);
			            mHandler.sendMessage(msg);
					}
				}
			}).start();
        }
    }
    /**
     * The handler is created during construction on the main thread, so handleMessage runs there
     * even when workers send messages or post runnables to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 share succeeded, -1 share failed, DOWNLOAD_FINISH (101) a thumbnail is
            // cached, 1001 download progress, 1000 download state changed.
            switch (msg.what) {
            case 0:        	
            {
            	int nPosition = msg.getData().getInt(BUNDLE_POSITION, 0);
            	int nType = msg.getData().getInt(BUNDLE_TYPE, 0);
				// The URLs are in selection order; strUrls[0] is the only URL in the copy-link
				// case.
				String[] strUrls = msg.getData().getStringArray(BUNDLE_URL);    					
            	switch(nType)
            	{
            		case 1: 
            		{
                		// Copy-link case: the toast shows the link, and the link is put on the
                		// clipboard.
                		Toast.makeText(CloudFileListActivity.this, getString(R.string.local_file_cloud_copy_success)+strUrls[0], 2000).show();
                		copy(strUrls[0], CloudFileListActivity.this);
            		}
            		break;
            		default:
            		{
            			// Every URL is followed by CRLF, so URLs a and b become "a\r\nb\r\n".
            			StringBuffer urlTxt = new StringBuffer();
                		for(int i=0;i<strUrls.length;i++)
                		{
                			urlTxt.append(strUrls[i]);
                			urlTxt.append("\r\n");
                		}
                		// Type 0 is only sent for non-placeholder cells, so nPosition indexes the
                		// same ResolveInfo the tapped cell displayed.
                		ResolveInfo app = mAPPs.get(nPosition);
                		Intent in = new Intent(Intent.ACTION_SEND);
                		// An explicit component sends the text straight to the chosen app without
                		// a chooser. NEW_TASK is added because the intent is started from the
                		// handler.
                		in.setComponent(new ComponentName(app.activityInfo.packageName,  app.activityInfo.name));
                		in.setType("text/plain");
                		in.putExtra(Intent.EXTRA_TEXT, urlTxt.toString());
                		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		startActivity(in);
            		}
            		break;
            	}
            	DialogHelper.instance().dismissProgressDialog();
                // The share dialog closes on success here and on failure in case -1.
                mShareDialog.dismiss();
            }
            break;
			case -1: {
				Toast.makeText(CloudFileListActivity.this, getString(R.string.local_file_cloud_share_faild), 2000).show();
				DialogHelper.instance().dismissProgressDialog();
                mShareDialog.dismiss();
			}
				break;
            case DOWNLOAD_FINISH:
            	// Sent by the thumbnail fetch after a bitmap is cached; redrawing lets getView
            	// pick it up from BitmapCache.
            	fileListAdapter.notifyDataSetChanged();
            break;
            case 1001: 			//下载进度更新
            	// currentProgress is written by the download thread and clamped to 100 before
            	// display, so 130 shows as 100%.
            	if(currentProgress > 100){
    				currentProgress = 100;
    			}
            	progressValue.setText(getString(R.string.cloud_disk_downdload_progress) + currentProgress + "%");
				progressBar.setProgress(currentProgress);
            	break;
            case 1000:
            	// Redraws rows after the download thread sets isHaveDownLoad, and again when the
            	// download loop ends.
            	fileListAdapter.notifyDataSetChanged();
            	break;
            default:
                break;
            }

            super.handleMessage(msg);
        }
    };
    
	/**
	 * These values equal the literal codes 0 and -1 that the share worker sends.
	 */
	private static final int COPY_SUCCESS = 0;
	private static final int COPY_FAILD = -1;
	/**
	 * Same value as the literal 101 sent by downloadThumbnailAndGetBitmap.
	 */
	private static final int DOWNLOAD_FINISH = 101;
	/**
	 * The three keys match the literal keys "type", "url" and "position" that
	 * ImageAdapter.onItemClick writes.
	 */
	private static final String BUNDLE_TYPE = "type";
	private static final String BUNDLE_URL = "url";
	private static final String BUNDLE_POSITION = "position";
	/**
	 * Rows shown by FileListAdapter. Replaced and shrunk only in runnables posted to mHandler.
	 * selectedFiles holds the same FileInfo objects, so flags set through either list show in
	 * both.
	 */
	private List<FileInfo> fileListData = new ArrayList<FileInfo>();
	/**
	 * Collects files the server reported deleted; they are then removed from fileListData by
	 * equality.
	 */
	private List<FileInfo> removedfileList = new ArrayList<FileInfo>();
	/**
	 * Share targets rebuilt by getShareAPPs and read by ImageAdapter and by handler case 0.
	 */
	private List<ResolveInfo> mAPPs = new ArrayList<ResolveInfo>();
	private FileListAdapter fileListAdapter;
	/**
	 * Current download or delete worker; cancelThread joins it and clears the reference.
	 */
	private Thread mThread;
	private String[] channelPathArray;
	private PullToRefreshListView fileListView;
	/**
	 * Download counters: files the loop has gone past, and files selected when it started.
	 */
	private long nTotalDownFileNumber = 0;
	private long nDownloadFileNumber = 0;
	/**
	 * Directory for pictures and other non-video files; it ends with '/' so file names are
	 * appended directly.
	 */
	private String DOWNLOADPATH_THM = Environment.getExternalStorageDirectory()
			.getPath() + "/snapshot/";
	private String DOWNLOADPATH_DAV = Environment.getExternalStorageDirectory()
			.getPath() + "/snapshot/video/";
	private Dialog mShareDialog;
	/**
	 * Server paths with a thumbnail fetch in progress, so that repeated getView calls do not start
	 * duplicate requests. An entry is removed only after a successful fetch.
	 */
	private List<String> mDownLoadList = new ArrayList<String>();
	private List<FileInfo> selectedFiles= new ArrayList<FileInfo>();
	/**
	 * Download progress percentage, written by the download thread and shown by handler case 1001.
	 */
	private int currentProgress = 0;
	private View customProgressDialogView;
	private DialogHelper mDialogHelper;
	private String strCloudType;
	private AlertDialog mProgressDialog;
	private View cancleDownload;
	private ProgressBar progressBar;
	private TextView progressValue;
	private ImageView shareFile;
	private ImageView downloadFile;
	private ImageView deleteFiles;
    private Bitmap mBitmapLocal;
    /**
     * Server path of the file currently being downloaded; stopDownloadThread passes it to
     * CloudClient.stopDownload.
     */
    private String netURL;
	/**
	 * initData must run first for channelPathArray and mDialogHelper, and initUI for the list and
	 * adapter, before the first load is started.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_file_download);
		// 本地初始化数据
		initData();
		// 初始化UI控件
		initUI();
		// The first load shows a modal progress dialog; pull-to-refresh passes false and finishes
		// with onRefreshComplete instead.
		getAllDateList(channelPathArray, true);
	}
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		String path = Environment.getExternalStorageDirectory().getPath();
		strCloudType = getIntent().getStringExtra("type");
		// Local directories are created only when external storage is mounted and has more than 10
		// MB free.
		if (checkSDCard()) {
			cancelThread();
			makeSurePathExist(path + "/snapshot/");
			makeSurePathExist(DOWNLOADPATH_THM);
			makeSurePathExist(DOWNLOADPATH_DAV);
		}
		mDialogHelper = DialogHelper.instance();
		// '|' is the regex alternation operator, so it is escaped; "a|b" becomes {"a","b"}.
		channelPathArray = getIntent().getStringExtra("channelPaths").split("\\|");
	}
	private void initUI()
	{
		fileListView = (PullToRefreshListView) findViewById(R.id.cloud_device_file_download_list);
		fileListAdapter = new FileListAdapter(this);
		fileListView.setOnItemClickListener(fileListAdapter);
		fileListView.setAdapter(fileListAdapter);
		fileListView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				getAllDateList(channelPathArray,false);
			}
			});
		backLeft = findViewById(R.id.device_file_download_left);
		backLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		selectAll = findViewById(R.id.device_file_download_title_right);
		selectAll.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The tag holds 0 or 1 for the select-all state and is parsed through toString, so
				// the view must carry an integer tag before the first tap.
				if(Integer.parseInt(selectAll.getTag().toString()) == 0){
					selectAll.setBackgroundResource(R.drawable.common_nav_selectall_h);
					for(int i = 0; i < fileListData.size();i++){
						fileListData.get(i).isSelected = true;
					}
					fileListAdapter.notifyDataSetChanged();
					selectAll.setTag(1);
				}else{
					selectAll.setBackgroundResource(R.drawable.common_nav_selectall_n);
					for(int i = 0; i < fileListData.size();i++){
						fileListData.get(i).isSelected = false;
					}
					fileListAdapter.notifyDataSetChanged();
					selectAll.setTag(0);
				}
				// Rebuilds selectedFiles and sets the action buttons to match the new flags.
				freshSelectList();
			}
		});
		downloadFile = (ImageView) findViewById(R.id.file_download);
		downloadFile.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The selection is rebuilt before the counters and the total size are taken from
				// it.
				freshSelectList();
				if (checkSDCard()) {
					// Joins any previous worker before the counters and progress are reset, so two
					// download loops never write them at once.
					cancelThread();
					nDownloadFileNumber = 0;
					nTotalDownFileNumber = selectedFiles.size();
					// Total bytes of the selection, the denominator for progress.
					final long nTotalLen = getAllFileSize();
					// The cancel button clears this flag, and the loop checks it before each file.
					isDownloading = true;
					showDownloadDialog();
					mThread = new Thread() {
						public void run() {
							try {
								// The DownInfo constructor receives the bytes already held in
								// partial cache files, so a resumed download does not start the
								// bar at zero.
								DownInfo downInfo = new DownInfo(getFileExistLength(selectedFiles)) {
									void NotifyDownInfo(int len) {
										nCurrentLen += len;
										// Percentage of the selection's total; 300 KB received of
										// a 1200 KB selection gives 25.
										currentProgress = (int) (100.0 * nCurrentLen / nTotalLen);
										Log.d("project_log", "android=> len: "+len+" curlen:"+nCurrentLen
												+" TotalLen:"+nTotalLen+" progress:"+currentProgress);
										// This callback runs on the download thread, so the UI is
										// updated through message 1001.
										mHandler.sendEmptyMessage(1001);
									}
								};
								for (FileInfo mFileInfo : selectedFiles) {
									if(!isDownloading){
										return;
									}
									int nRet = 0;
									netURL = mFileInfo.path;
									// Text after the last '/'; "/a/b/x.jpg" gives "x.jpg", and a
									// path with no '/' is kept whole because -1 + 1 is 0.
									String fileName = netURL.substring(netURL.lastIndexOf('/') + 1);
									// f2 is the cache-suffixed download file, not the final name.
									File f2 = new File(getFillDownloadPath(fileName));
									Log.d("app_cloud",
											"begin to down file " + fileName);
									// Resume case: a partial cache file shorter than the server
									// size restarts at its length; 400 bytes of 1000 resumes at
									// offset 400 with total 1000.
									if (f2.exists()
											&& f2.length() < mFileInfo.length) {
										double dStart = f2.length();
										double totalSize = mFileInfo.length;
										nRet = CloudClient.startDownload(mHandler,
												getFillDownloadPath(fileName),
												netURL, dStart, totalSize,downInfo);
									} else {
										// Otherwise a cache file at or beyond the expected size is
										// deleted, and the download starts from offset 0 with
										// total 0.
										if (f2.exists()) {
											f2.delete();
										}
										nRet = CloudClient.startDownload(mHandler,
												getFillDownloadPath(fileName),
												netURL, 0, 0,downInfo);
									}
								 // nRet -1 ends the whole loop, 1 skips the file with a toast, and
								 // any other non-zero value falls through to counting and the dav
								 // snapshot.
								 if (nRet != 0) {
									   //下载失败
										// 如果下载失败,需要把没下载完的缓存文件删除
										if (strCloudType.compareTo(CloudClient.Type_SkyDrive)==0
												&& fileName.indexOf(".jpg") != -1) {
											// 删除缓存
											Log.d("app_cloud",
													"delete fail down file "
															+ fileName);
											File f = new File(
													getFillDownloadPath(fileName));
											if (f.exists()
													&& f.length() < mFileInfo.length)
												f.delete();
										}
										if (nRet == -1) {
											break;
										} else if (nRet == 1){
											DialogHelper.instance().showToast(
													CloudFileListActivity.this,
													fileName
															+ " "
															+ getString(R.string.local_file_clould_download_failed));
											continue;
										}
									} else {
										// 下载成功
										long len = f2.length();
										// SkyDrive files count as complete when non-empty; other
										// types need the exact server length. Either way the cache
										// file is renamed to its final name.
										if (nRet == 0
												&& f2.exists()
												&& f2.length() != 0
												&& strCloudType.compareTo(CloudClient.Type_SkyDrive)==0) {
											mFileInfo.isHaveDownLoad = true;
											Log.d("app_cloud", "down file "
													+ fileName + " success");
											// 文件下载完就更改名字
											RenameDownFile(
													getFullPath(fileName),
													getFillDownloadPath(fileName));
											//刷最新的状态
											mHandler.sendEmptyMessage(1000);
										}
										else if (nRet == 0
												&& f2.exists()
												&& f2.length() == mFileInfo.length) {
											mFileInfo.isHaveDownLoad = true;
											Log.d("app_cloud", "down file "
													+ fileName + " success");
											// 文件下载完就更改名字
											RenameDownFile(
													getFullPath(fileName),
													getFillDownloadPath(fileName));
											//刷最新的状态
											mHandler.sendEmptyMessage(1000);
										}
										else {
											Log.d("app_cloud", "down file "
													+ fileName
													+ " fail, file length is "
													+ len + " expect:"
													+ mFileInfo.length);
											nDownloadFileNumber++;
											continue;
										}
									}
									nDownloadFileNumber++;
									Log.d("app_cloud",
											"complete file is "
													+ nDownloadFileNumber
													+ " :total file is "
													+ nTotalDownFileNumber);
									// A .dav file gets a placeholder picture next to it;
									// /snapshot/video/x.dav gives /snapshot/video/x.jpg.
									if (isDavFile(fileName)) {
										SaveDavSnapshot(getFullPath(fileName));
									}
								}
								// Reached after the last file or a -1 break. An early return on
								// cancel skips it because the cancel button closes the dialog
								// itself.
								mProgressDialog.dismiss();
							    mHandler.sendEmptyMessage(1000);
							} catch (Exception e) {
								Log.e("error", e.toString());
							}
						}
					};
					mThread.start();
				}
			}
		});

		shareFile = (ImageView) findViewById(R.id.file_share);
		shareFile.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				freshSelectList();
				// The activity's selectedFiles list itself is passed, not a copy.
				showShareDialog(selectedFiles);
			}
		});
		deleteFiles = (ImageView) findViewById(R.id.file_delete);
		deleteFiles.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				freshSelectList();
				AlertDialog delFileListDialog = new AlertDialog.Builder(
						CloudFileListActivity.this)
						.setTitle(R.string.common_msg_title)
						.setMessage(R.string.common_msg_del_confirm)
						.setNegativeButton(R.string.common_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setPositiveButton(R.string.common_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// 开始删除云盘文件
										deleteCloudFiles();
									}
								}).show();
			}
		});
		// The buttons start dimmed and disabled until a file is selected; this needs the three
		// buttons found above.
		setPopupWindowBtnEnable(false);
	}
	/**
	 * 查看是否全选
	 */
	private boolean checkIsSelectAll(){
		// An empty list never counts as fully selected, so the select-all icon stays off.
		if(fileListData == null || fileListData.isEmpty()){
			return false;
		}
		for(FileInfo fs : fileListData){
			if(!fs.isSelected){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 刷新选择的文件列表
	 */
	private void freshSelectList()
	{
		// Rebuilt in list order, and the action buttons are enabled only while at least one file
		// is selected.
		selectedFiles.clear();
		for(int i = 0; i < fileListData.size();i++){
			if(fileListData.get(i).isSelected){
				selectedFiles.add(fileListData.get(i));
			}
		}
		if (selectedFiles.size() > 0) {
			setPopupWindowBtnEnable(true);
		} else {
			setPopupWindowBtnEnable(false);
		}	
	}
	
	
	/**
	 * Builds a new non-cancellable progress dialog for each download. The progressValue and
	 * progressBar fields are replaced, so message 1001 always updates the dialog that is showing.
	 */
	private void showDownloadDialog() {
		customProgressDialogView = View.inflate(CloudFileListActivity.this,
				R.layout.cloud_disk_progress, null);
		progressValue = (TextView)
				customProgressDialogView.findViewById(R.id.progress_value);
		progressValue.setText(getString(R.string.cloud_disk_downdload_progress) + 0 + "%");
		cancleDownload = customProgressDialogView.findViewById(R.id.cancle_download);
		cancleDownload.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Stops the transfer first so the worker can exit, then joins it on this thread
				// before closing the dialog.
				stopDownloadThread();
				cancelThread();//等待之前的线程结束,并释放线程引用
				mProgressDialog.dismiss();
			}
		});
		progressBar = (ProgressBar) customProgressDialogView.findViewById(R.id.download_progressbar);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		// The dialog is shown before its content view is set.
		mProgressDialog = new AlertDialog.Builder(this).setCancelable(false).show();
		mProgressDialog.setContentView(customProgressDialogView);
	}
	/**
	 * 获得所有选中文件的大小
	 */
	private long getAllFileSize(){
		// Sum of the server-reported lengths of the selected files.
		long totalLen = 0;
		for (int i = 0; i < selectedFiles.size(); i++) {
			totalLen += selectedFiles.get(i).length;
		}
		return totalLen;
	}
	/**
	 * 停止下载线程
	 */
	private void stopDownloadThread(){
		// The loop sees this flag before the next file; stopDownload is asked to stop the current
		// one.
		isDownloading = false;
		CloudClient.stopDownload(mHandler, netURL);
	}
	/**
	 * 等待之前的线程结束
	 */
	private void cancelThread() {
		// Blocks until the worker ends, then clears it and resets progress; if interrupted,
		// mThread is kept.
		if (mThread != null) {
			try {
				mThread.join();
				mThread = null;
				currentProgress = 0;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * For each channel the walk goes three levels deep: channel entries, the directories under
	 * them, and the directories under those, adding files from the last two levels. Results build
	 * up in tempFileListData on the worker and are copied into fileListData on the main thread.
	 */
	private void getAllDateList(final String[] channelPathArray, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			mDialogHelper.showProgressDialog(CloudFileListActivity.this, false);
		}
		new Thread(new Runnable() {
			public void run() {
				// the files of every channel path are gathered ("All" passes several)
				tempFileListData.clear();
				for (String channelPath : channelPathArray) {
					// The scratch lists are cleared per channel.
					dateList.clear();
					commonFileList.clear();
					picOrRecFileList.clear();
					// Entries equal to "null" in any case are skipped, so "a|null" loads only a.
					if (!channelPath.equalsIgnoreCase("null")) {
						String getFileListJSONObj = CloudClient.getFileList(mHandler, channelPath);
						// dateList is replaced by the parsed list; only its directory entries are
						// followed, and files at this level are ignored.
						dateList = CommonFileInfo.praseJson(getFileListJSONObj);
						for (CommonFileInfo com : dateList) {
							if (com.isDir) {
								String path = com.path;
								String getFilePathListJsonObj = CloudClient.getFileList(mHandler, path);
								commonFileList.addAll(CommonFileInfo.praseJson(getFilePathListJsonObj));
							}
						}
						for (CommonFileInfo com : commonFileList) {
							if (!com.isDir) {
								loadFile(com);
							} else if(com.isDir){
								String path = com.path;
								String getPicOrRecListJsonObj = CloudClient.getFileList(mHandler, path);
								picOrRecFileList.addAll(CommonFileInfo.praseJson(getPicOrRecListJsonObj));
							}
						}
						for (CommonFileInfo com : picOrRecFileList) {
							if (!com.isDir) {
								loadFile(com);
							}
						}
					}
				}
				// The copy and the adapter refresh run on the main thread, where the adapter reads
				// fileListData.
				mHandler.post(new Runnable() {
					public void run() {
						fileListData.clear();
						fileListData.addAll(tempFileListData);
						if (isShowProgressDialog) {
							mDialogHelper.dismissProgressDialog();
						} else {
							fileListView.onRefreshComplete();
						}
						// The new rows are fresh objects, so earlier selections are restored by
						// file name before the redraw.
						recordHaveSelectedFiles();
						fileListAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
	/**
	 * Scratch lists for the loader walk; they are cleared for each channel and used only by the
	 * loader thread.
	 */
	List<CommonFileInfo> dateList = new ArrayList<CommonFileInfo>();			// 记录各个时间段类型目录信息
	List<CommonFileInfo> commonFileList = new ArrayList<CommonFileInfo>();		// 记录普通文件信息
	List<CommonFileInfo> picOrRecFileList = new ArrayList<CommonFileInfo>();			// 记录图片和录像文件信息
	private View backLeft;
	private View selectAll;
	/**
	 * Filled by loadFile during a load and copied into fileListData when the load ends.
	 */
	final List<FileInfo> tempFileListData = new ArrayList<FileInfo>();
	/**
	 * 处理获取到的文件
	 */
	private void loadFile(CommonFileInfo com)
	{
		// Only names ending in .jpg or .dav, in any case, are kept. A file counts as downloaded
		// when its final local copy exists and either it is a non-empty SkyDrive .jpg or its
		// length equals the server length; a server length of 2048 with 2048 bytes local counts,
		// and 1024 bytes does not.
		FileInfo fi = new FileInfo();
		String strFileName = com.path;
		fi.path = strFileName;
		String tmpFileName = strFileName.substring(strFileName.lastIndexOf("/") + 1);
		fi.fileName = tmpFileName;
		fi.length = com.length;
		fi.isDir = com.isDir;
		// Checks the final name without the cache suffix, which a file gets only after a complete
		// download.
		File f = new File(getFullPath(fi.fileName));
		if(strFileName.toLowerCase(Locale.US).endsWith(".jpg") || strFileName.toLowerCase(Locale.US).endsWith(".dav")){
			if (f.exists() && f.length() != 0 && strCloudType.compareTo(CloudClient.Type_SkyDrive)==0
					&& fi.fileName.indexOf(".jpg") != -1) {
				//SkyDrive上的jpg文件只要本地存在即视为已下载
				fi.isHaveDownLoad = true;
			}else if(f.exists() && f.length() == fi.length){
				fi.isHaveDownLoad = true;
			}
			tempFileListData.add(fi);
		}
	}
	/**
	 * 记录已经选中的文件到列表
	 */
	private void recordHaveSelectedFiles(){
		// The loop variable shadows the field, but the list iterated is the field; the first row
		// with an equal name is marked.
		for(FileInfo selectedFiles : selectedFiles){
			for(FileInfo sth : fileListData){
				if(sth.fileName.equals(selectedFiles.fileName)){
					sth.isSelected = true;
					break;
				}
			}
		}
	}
	/**
	 * Rows for fileListData, showing the name, the downloaded mark, the selection check and a
	 * thumbnail.
	 */
	public class FileListAdapter extends BaseAdapter implements OnItemClickListener{
		Context context;
		LayoutInflater mInflater;

		public FileListAdapter(Context context) {
			super();
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return fileListData == null ? 0 : fileListData.size();
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Thumbnail order: BitmapCache by server path, then a fixed picture for .dav, then the
		 * local thumbnail file decoded and cached, else a placeholder while the thumbnail is
		 * fetched in the background.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.cloud_filelist_item,null);
				holder.fileName = (TextView) convertView.findViewById(R.id.cloud_file_name);
				holder.fileImage = (ImageView) convertView.findViewById(R.id.cloud_file_img);
				holder.isFileSelect = (ImageView) convertView.findViewById(R.id.cloud_file_checked);
				holder.downloadChecked = (ImageView) convertView.findViewById(R.id.cloud_file_img_downloaded);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.fileName.setText(fileListData.get(position).fileName);
			if(fileListData.get(position).isHaveDownLoad){
				holder.downloadChecked.setVisibility(View.VISIBLE);
			}else{
				holder.downloadChecked.setVisibility(View.GONE);
			}
			if(fileListData.get(position).isSelected){
				holder.isFileSelect.setImageResource(R.drawable.cameralist_body_check_h);
			}else{
				holder.isFileSelect.setImageResource(R.drawable.cameralist_body_check_n);
			}
			// The listener is set on every bind so it captures the row's current position.
			// Unselecting always clears select-all; selecting sets it only when every row is now
			// selected.
			holder.isFileSelect.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if(fileListData.get(position).isSelected){
						holder.isFileSelect.setImageResource(R.drawable.cameralist_body_check_n);
						fileListData.get(position).isSelected = false;
						selectAll.setTag(0);
						selectAll.setBackgroundResource(R.drawable.common_nav_selectall_n);
					}else{
						holder.isFileSelect.setImageResource(R.drawable.cameralist_body_check_h);
						fileListData.get(position).isSelected = true;
						if(checkIsSelectAll()){
							selectAll.setTag(1);
							selectAll.setBackgroundResource(R.drawable.common_nav_selectall_h);
						}
					}
					freshSelectList();
				}
			});

			String filePath = fileListData.get(position).path;	//文件在网络上的路径
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);	//文件的名字
			String thumbFilePath = getThumbnailPicPath(fileName);	//缩略图在本地存放的路径
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(filePath);	//从缓存中获取Bitmap
			if (bitmap != null && !bitmap.isRecycled()) {
				holder.fileImage.setImageBitmap(bitmap);
			} else {
				try {
					File f = null;
					f = new File(thumbFilePath);
					// .dav videos have no picture thumbnail and always use the fixed image.
					if (isDavFile(fileName)) { //dav文件显示dav的占位图片
						holder.fileImage.setImageResource(R.drawable.localfile_cloud_dav);
					} else if (f.exists()) {
						FileInputStream fis = new FileInputStream(f);
						if (fis != null) {
							mBitmapLocal = BitmapFactory.decodeStream(fis);
							fis.close();
							if (mBitmapLocal != null && !mBitmapLocal.isRecycled()) {
								holder.fileImage.setImageBitmap(mBitmapLocal);
								BitmapCache.getInstance().addBitmap(filePath, mBitmapLocal);
							} else {
								// A file that does not decode is deleted so the fetch can write a
								// fresh one.
								f.delete();
								holder.fileImage.setImageResource(R.drawable.localfile_cloud_package);
								downloadThumbnailAndGetBitmap(filePath, thumbFilePath, 50, 50);
							}
						}
					} else {
						holder.fileImage.setImageResource(R.drawable.localfile_cloud_package);
						downloadThumbnailAndGetBitmap(filePath,thumbFilePath,50,50);
					}
				} catch (Exception e) {
					// On any error while reading, this falls back to the placeholder and a fetch.
					holder.fileImage.setImageResource(R.drawable.localfile_cloud_package);
					downloadThumbnailAndGetBitmap(filePath,thumbFilePath,50,50);
					e.printStackTrace();
				}
			}
			return convertView;
		}
		class ViewHolder{
			TextView fileName;
			ImageView fileImage;
			ImageView isFileSelect;
			ImageView downloadChecked;
		}
		/**
		 * Row taps do nothing; selection changes only through the check icon.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		}
	}
	/**
	 * 从云端获取缩略图，并添加到本地Bitmap Cache中
	 * @param filePath
	 *            图片在云端的路径
	 * @param thumbFilePath
	 *            图片保存到本地的路径
	 * @param width
	 *            图片缩略图的宽
	 * @param height
	 *            图片缩略图的高
	 */
	private void downloadThumbnailAndGetBitmap(final String filePath,final String thumbFilePath,final int width,final int height) {
		// Skips paths already being fetched. The request asks for a 480x320 thumbnail at quality
		// 50 with a 50*1024 limit; on success it is cached scaled to width x height, and message
		// 101 triggers a redraw.
		if (!mDownLoadList.contains(filePath)) {
			if (!TextUtils.isEmpty(filePath)) {
				mDownLoadList.add(filePath);
				ThreadPoolFactory.getInstance().execute(new Runnable() {
					public void run() {
						JSONObject json = new JSONObject();
						try {
							json.put("Path", filePath);
							json.put("Quality", 50);
							json.put("Height", 320);
							json.put("Width", 480);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						boolean result = CloudClient.getThumbnailFile(mHandler,thumbFilePath,json.toString(),50 * 1024);
						if(result == true){
							if(BitmapCache.getInstance().addBitmap(filePath, thumbFilePath, width, height)){
								mHandler.sendEmptyMessage(101);
							}
							// Removed only on success, so a path whose fetch failed is not
							// requested again.
							mDownLoadList.remove(filePath);
						}
					}
				});
			}else{
				Log.e("\u03b4\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u037c\ufffd\ufffdURL", filePath);
			}
		}
	}
	private boolean isDownloading = true;
	/**
	 * Closes the progress and share dialogs before the window goes away.
	 */
	protected void onDestroy() {
		DialogHelper.instance().dismissProgressDialog();
		if(null != mShareDialog && mShareDialog.isShowing()){
			mShareDialog.dismiss();
			mShareDialog = null;
		}
		super.onDestroy();
	}
	/**
	 * 删除云盘文件
	 * 
	 */
	private void deleteCloudFiles() {
		cancelThread();// 等待之前的线程结束
		mDialogHelper.showProgressDialog(CloudFileListActivity.this, false);
		mThread = new Thread() {
			public void run() {
				for (int i = 0; i < fileListData.size(); i++) {
					FileInfo fi = fileListData.get(i);
					if (fi.isSelected) {
						if(CloudClient.deleteFile(mHandler, fi.path)){
							removedfileList.add(fi);
						}
					}
				}
				// The list is changed on the UI thread, where the adapter reads it.
				mHandler.post(new Runnable() {
					public void run() {
						fileListData.removeAll(removedfileList);
						mDialogHelper.dismissProgressDialog();
						fileListAdapter.notifyDataSetChanged();
					}
				});
			}
		};
		mThread.start();
	}

	
	/**
	 * True only when external storage is mounted with more than 10 MB (10,485,760 bytes) free;
	 * 2000 free 4096-byte blocks give 8,192,000 bytes and return false.
	 */
	public static boolean checkSDCard(){  
	    String sdcard=Environment.getExternalStorageState();  
	    if(sdcard.equals(Environment.MEDIA_MOUNTED)){//如果sd卡存在  
	    	File pathFile = Environment.getExternalStorageDirectory();  
	    	android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());  
	    	  
	    	//获取SDCard上每个block的SIZE  
	    	long nBlocSize = statfs.getBlockSize();  
	    	  
	    	//获取可供程序使用的Block的数量  
	    	long nAvailaBlock = statfs.getAvailableBlocks();  
	    	  
	    	//计算 SDCard 剩余大小(字节)  
	    	long nSDFreeSize = nAvailaBlock * nBlocSize;  
	    	
	    	//至少需要10M空闲空间
	    	if(nSDFreeSize>(1024*1024*10))
	    		return true;
	    } 
	    return false;  
	} 	
	/**
	 * Download file path from the last four characters: ".dav" gives
	 * /snapshot/video/name.davcache, .jpg or .jpeg gives /snapshot/name.jpgcache, and anything
	 * else /snapshot/name unchanged. The name must be long enough for these substrings.
	 */
	public String getFillDownloadPath(String path){
		String sub = path.substring(path.length() - 4, path.length());
		if(sub.compareToIgnoreCase(".dav") == 0){
			return DOWNLOADPATH_DAV + addDavCache(path);
		}else if(isJpgFile(path)){
			return DOWNLOADPATH_THM + addJpgCache(path);
		}
		return DOWNLOADPATH_THM + path;
	}
	/**
	 * Final local path: /snapshot/video/ for .dav, otherwise /snapshot/.
	 */
	public String getFullPath(String path) {
		String sub = path.substring(path.length() - 4, path.length());
		if (sub.compareToIgnoreCase(".dav") == 0) {
			return DOWNLOADPATH_DAV + path;
		} else {
			return DOWNLOADPATH_THM + path;
		}
	}
    /**
     * 为dav文件保存一张占位截图
     * @param fileName
     */
	private void SaveDavSnapshot(String fileName) {
		// Swaps the extension for .jpg and writes the placeholder drawable as a quality-100 JPEG
		// there.
		String savePath = getFileNameNoEx(fileName);
		savePath = savePath + ".jpg";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(savePath);
			BitmapDrawable db = (BitmapDrawable) (getResources().
					getDrawable(R.drawable.localfile_body_davbg_n));
			Bitmap bitmap = db.getBitmap();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 去掉文件扩展名
	 */
	public static String getFileNameNoEx(String fileName) { 
        // Cuts at the last '.', even one inside a directory name; "/snapshot/video/x.dav" gives
        // "/snapshot/video/x". Null, empty or dotless input is returned unchanged.
        if ((fileName != null) && (fileName.length() > 0)) { 
            int dot = fileName.lastIndexOf('.'); 
            if ((dot >-1) && (dot < (fileName.length()))) { 
            	fileName = fileName.substring(0, dot); 
            } 
        } 
        return fileName;
    } 
	private void makeSurePathExist(String strPath){
		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	/**
	 * Enabled buttons are fully opaque (255); disabled ones use alpha 76, about 30%.
	 */
	private void setPopupWindowBtnEnable(boolean isClick) {
		int alpha = 76;
		if (isClick) {
			alpha = 255;
		}
		else {
			alpha = 76;
		}
		downloadFile.setAlpha(alpha);
		shareFile.setAlpha(alpha);
		deleteFiles.setAlpha(alpha);
		downloadFile.setEnabled(isClick);
		shareFile.setEnabled(isClick);
		deleteFiles.setEnabled(isClick);
	}	
	/**
	 * Moves the cache file (second argument) to the final path (first). Only .jpg and .dav are
	 * renamed, because other names have no cache suffix.
	 */
	public void RenameDownFile(String Path, String downFileName) {
		if (isJpgFile(Path) || isDavFile(Path)) {
			File desFile = new File(Path);
			File f2 = new File(downFileName);
			f2.renameTo(desFile);
		}
	}

	public boolean isDavFile(String strPathName) {
		// Compares the last four characters, ignoring case.
		String sub = strPathName.substring(strPathName.length() - 4, strPathName.length());
		if (sub.compareToIgnoreCase(".dav") == 0) {
			return true;
		}
		return false;
	}
	public boolean isJpgFile(String strPathName) {
		// Accepts .jpg or .jpeg in any case; the .jpeg check reads the last five characters.
		String sub = strPathName.substring(strPathName.length() - 4, strPathName.length());
		if (sub.compareToIgnoreCase(".jpg") == 0
				|| strPathName.substring(strPathName.length() - 5, strPathName.length()).compareToIgnoreCase(".jpeg") == 0) {
			return true;
		}
		return false;
	}
	/**
	 * DOWNLOADPATH_THM already ends in '/', so the result has a double slash, as in
	 * ".../snapshot//.thumbnail/x.jpg". The directory is created on every call.
	 */
	public String getThumbnailPicPath(String filePath) {
		makeSurePathExist(DOWNLOADPATH_THM + "/.thumbnail/");
		return DOWNLOADPATH_THM + "/.thumbnail/" + filePath;
	}

	/**
	 * Full-width dialog anchored to the bottom; getShareAPPs fills mAPPs before the adapter is
	 * built on it.
	 */
	public void showShareDialog(List<FileInfo> selectedFiles) {
		View shareView = LayoutInflater.from(this).inflate(R.layout.cloud_disk_share, null);
		shareView.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
		mShareDialog = new AlertDialog.Builder(this).show();
		mShareDialog.setContentView(shareView);
		mShareDialog.setCancelable(true);
		Window window = mShareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		getShareAPPs();
		GridView gridview = (GridView) shareView.findViewById(R.id.share_grid);
		ImageAdapter imageAdapter = new ImageAdapter(getApplicationContext(),selectedFiles);
		gridview.setAdapter(imageAdapter);
		gridview.setOnItemClickListener(imageAdapter);

		LinearLayout cancel = (LinearLayout) shareView.findViewById(R.id.share_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
	}

	/**
	 * One selected file adds an empty placeholder at index 0 for copy-link, followed by every
	 * activity that takes ACTION_SEND text/plain. One file and 3 apps gives 4 cells.
	 */
	private List<ResolveInfo> getShareAPPs() {
		mAPPs.clear();
		if (selectedFiles.size() == 1) {
			ResolveInfo app = new ResolveInfo();
			mAPPs.add(app);
		}
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager manager = getApplicationContext().getPackageManager();
		List<ResolveInfo> recevieInfo = manager.queryIntentActivities(intent,0);
		mAPPs.addAll(recevieInfo);
		return mAPPs;
	}

	public String addJpgCache(String old) {
		return old + ".jpgcache";
	}
	public String addDavCache(String old) {
		return old + ".davcache";
	}

	public void copy(String content, Context context) 
	{ 
		// Uses the text-only android.text clipboard API.
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
		clipboard.setText(content); 
	}
	
	public long getFileExistLength(List<FileInfo> files) {
		// Sums the bytes of cache files shorter than their server length. Files at or over full
		// size add nothing because the download loop deletes and restarts them; 400 bytes of 1000
		// plus a missing file gives 400.
		long sum = 0;
		for (FileInfo file : files) {
			String path = file.path;
			String fileName = path.substring(path.lastIndexOf('/') + 1);
			File f2 = new File(getFillDownloadPath(fileName));
			if (f2.exists() && f2.length() < file.length) {
				sum += f2.length();
			}
		}
		return sum;
	}
}
