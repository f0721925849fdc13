/*
 * Lists the cloud files under the path given in the "typePath" extra and lets the user select
 * them. Selected files can be downloaded into a snapshot folder on external storage or deleted
 * from the cloud. Each network task runs on a worker thread held in mThread, and cancelThread
 * waits for the previous worker before a new one is assigned. Workers report through mHandler with
 * message codes: 300 parses the JSON listing into fileListData, 500 refreshes the list after a
 * delete, and 1001 shows the download percentage. The counters totalLen, downloadLen and
 * currentProgress connect the download loop to the progress dialog.
 */
package com.mm.android.clouddisk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.widget.PullToRefreshListView;
import com.mm.logic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudFileDownLoadActivity extends BaseActivity{
	private PullToRefreshListView fileListView;
	private FileListAdapter adapter;
	/**
	 * Backs the adapter and holds one FileInfo per element of the server's "list" array, in server
	 * order; the selection flags on these entries drive both download and delete.
	 */
	private List<FileInfo> fileListData = new ArrayList<FileInfo>();
	private View backLeft;
	private View selectAll;
	private Thread mThread;
	private DialogHelper mDialogHelper;
	private String typePath;
	private String nListResp;
	private View downloadFile;
	private String netURL;
	/**
	 * Sum of the lengths of the selected files, computed before a download starts; the divisor for
	 * the percentage.
	 */
	private long totalLen = 0;
	/**
	 * Grows by a file's full listed length only when startDownload returns 0 for it.
	 */
	private long downloadLen = 0;
	/**
	 * Percentage from 0 to 100, shown as text when message 1001 arrives.
	 */
	private int currentProgress = 0 ;
	private AlertDialog mProgressDialog;
	private View customProgressDialogView;
	private ProgressBar progressBar;
	private TextView progressValue;
	private View cancleDownload;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_file_download);
		initData();
		initUI();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		typePath = getIntent().getStringExtra("typePath");
		mDialogHelper = DialogHelper.instance();
		fileListData = new ArrayList<FileInfo>();
		// Runs before initUI, but the 300 reply that uses adapter and fileListView can only be
		// handled after onCreate returns, so both exist by then.
		getFileList(typePath);
	}

	private void initUI() {
		fileListView = (PullToRefreshListView) findViewById(R.id.cloud_device_file_download_list);
		adapter = new FileListAdapter(getApplicationContext());
		fileListView.setAdapter(adapter);
		backLeft = findViewById(R.id.device_file_download_left);
		backLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		selectAll = findViewById(R.id.device_file_download_title_right);
		selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the select-all state as 0 or 1, so the view needs an initial tag
				// before its first click.
				if(Integer.parseInt(selectAll.getTag().toString()) == 0) {
					selectAll.setBackgroundResource(R.drawable.common_nav_selectall_h);
					for(int i = 0; i < fileListData.size(); i++) {
						fileListData.get(i).isSelected = true;
					}
					adapter.notifyDataSetChanged();
					selectAll.setTag(1);
				} else {
					selectAll.setBackgroundResource(R.drawable.common_nav_selectall_n);
					for(int i = 0; i < fileListData.size(); i++) {
						fileListData.get(i).isSelected = false;
					}
					adapter.notifyDataSetChanged();
					selectAll.setTag(0);
				}
			}
		});
		downloadFile = findViewById(R.id.file_download);
		downloadFile.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//下载
				if((android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))&&(checkSDCard()))
				{
					// Blocks until any earlier worker has finished before the download thread is
					// created.
					cancelThread();
					File file;
					String DOWNLOADPATH = android.os.Environment.getExternalStorageDirectory().getPath() + "/snapshot/";
					file = new File(DOWNLOADPATH);
					if(!file.exists())
						file.mkdirs();
					totalLen = 0;
					downloadLen = 0;
					isDownloading = true;
					// For example, selected files of 3 MB and 5 MB give totalLen of 8 MB.
					for(int i = 0; i < fileListData.size(); i++) {
						if(fileListData.get(i).isSelected) {
							totalLen += fileListData.get(i).length;
						}
					}
					showDownloadDialog();					
					mThread = new Thread(){
						public void run() {
							try {
								for(FileInfo info : fileListData) {
									// Set false by the cancel button; checked only between files,
									// so a cancel takes effect at the next file in the loop.
									if(!isDownloading) {
										return;
									}
									if(info.isSelected) {
										netURL = info.path;
										// The local name is the text after the last '/', so
										// "a/b/c.dav" is saved as "c.dav" under DOWNLOADPATH.
										String strTemp = netURL.substring(netURL.lastIndexOf('/') + 1);
										int bRet =  CloudClient.startDownload(mHandler, DOWNLOADPATH+strTemp, netURL, 0.0, 0.0, 
												new DownInfo(0L){
													public void NotifyDownInfo(int nlen)
													{
														// Adds the reported count to the bytes of files
														// already finished; for example, 3 MB done plus nlen
														// of 1 MB out of 8 MB gives 50.
														long nTemp = downloadLen +nlen;
														System.out.println("xzh...nlen="+nlen);
														currentProgress = (int) ((nTemp * 100.0) / totalLen);
														Message msg = new Message();
														msg.what = 1001;
														mHandler.sendMessage(msg);
													}
												});
										System.out.println("xzh...bRet="+bRet);
										if(bRet == 0)
										{
											downloadLen += info.length;									
										}
										// A saved file shorter than its listed length is deleted,
										// so incomplete downloads do not stay on storage.
										File savedFile = new File(DOWNLOADPATH+strTemp);
										if(savedFile.exists())
										{
											if(savedFile.length() <info.length)
												savedFile.delete();
										}									
										Log.e("\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\u0279\ufffd:", ""+bRet);
									}
								}
								// Reached only when the loop ends without a cancel; the cancel
								// path closes the dialog itself.
								mProgressDialog.dismiss();
							} catch (Exception e) {
								// the download silently stops on any error
							}
						}
					};
					mThread.start();
				}

			}
			
		});
		
	}
	
	private void showDownloadDialog() {
		// Not cancelable, so the back key cannot close it; only the cancel button or the end of
		// the loop closes it.
		mProgressDialog  = new AlertDialog.Builder(this).setCancelable(false).create();
        mProgressDialog.show();
        customProgressDialogView = View.inflate(this, R.layout.cloud_disk_progress, null);
        progressValue = (TextView) customProgressDialogView.findViewById(R.id.progress_value);
        progressValue.setText("0%");
        cancleDownload = customProgressDialogView.findViewById(R.id.cancle_download);
        cancleDownload.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				stopDownloadThread();
				cancelThread();
				mProgressDialog.dismiss();
			}
        });
        progressBar = (ProgressBar) customProgressDialogView.findViewById(R.id.download_progressbar);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // The dialog's content is replaced with the custom layout after show().
        mProgressDialog.setContentView(customProgressDialogView);
	}
	
	/**
	 * Sets the flag first so the loop stops at the next file, then asks the client to stop the
	 * transfer for the current netURL.
	 */
	private void stopDownloadThread(){
		isDownloading = false;
		CloudClient.stopDownload(mHandler, netURL);
	}
	
	/**
	 * join waits on the calling thread until the worker ends; mThread is cleared and progress
	 * reset only if the wait is not interrupted.
	 */
	private void cancelThread() {
		if(mThread != null) {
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
	 * 检查SD卡是否可用 
	 */  
	public static boolean checkSDCard(){  
	    // Free space is available blocks times block size; it must exceed 10 × 1024 × 1024 = 10
	    // 485 760 bytes.
	    File sdcardDir=Environment.getExternalStorageDirectory();  
	    StatFs sf=new StatFs(sdcardDir.getPath());  
	    long blockSize=sf.getBlockSize();  
	    long availaBlocks=sf.getAvailableBlocks();  
	    long availableSize=(availaBlocks*blockSize);  
	    if(availableSize>10*1024*1024){   //可用存储容量在10M以上  
	        return true;  
	    }  
	    return false;  
	} 
	
	
	/**
	 * Codes 200, 400 and 501 do nothing here, and 301, which getFileList sends when the reply is
	 * empty, has no case at all.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 200:
				break;
			case 300:
				try {
					if (nListResp != null && nListResp != "") {
						JSONObject jsonObject;
						{
							jsonObject = new JSONObject(nListResp);
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							for (int i = 0; i < jsonArray.length(); ++i) 
							{   
								FileInfo info = new FileInfo();
								JSONObject object = jsonArray.getJSONObject(i);
								// The display name is the last segment of "Path"; entries are
								// appended, so each 300 message adds to the existing list.
								String paths[]= object.getString("Path").split("/");
								info.fileName = paths[paths.length - 1];
								info.path = object.getString("Path");
								info.length = object.getLong("Length");
								fileListData.add(info);
							} 
							adapter.notifyDataSetChanged();
							// Ends the pull-to-refresh animation after the new rows are shown.
							fileListView.onRefreshComplete();
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 400:
				break;
			case 500:
				adapter.notifyDataSetChanged();
				break;
			case 501:
				break;
			case 1000:
				mProgressDialog.dismiss();
				break;
			case 1001:
				progressValue.setText(currentProgress +"%");
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void getFileList(final String path) {	
		cancelThread();
		mDialogHelper.showProgressDialog(this, false);
		mThread = new Thread() {
			
			@Override
			public void run() {
				// Queries typePath from the field, not the path argument.
				nListResp = CloudClient.getFileList(mHandler, typePath);
				if(!TextUtils.isEmpty(nListResp)) {
					mHandler.sendEmptyMessage(300);
				} else {
					mHandler.sendEmptyMessage(301);
				}
				// The progress dialog is dismissed from the worker after the result message has
				// been queued.
				mDialogHelper.dismissProgressDialog();
			}
		};
		mThread.start();
	}
	
	public class FileListAdapter extends BaseAdapter{
		LayoutInflater mInflater;
		Context context;
	    public FileListAdapter(Context context) {
	        this.context = context;
	        mInflater = LayoutInflater.from(context);
	    }

	    @Override
	    public int getCount() {
	        return fileListData == null ? 0 : fileListData.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Returns the position itself rather than a FileInfo.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	final ViewHolder holder;
	        if(convertView == null) {          
	            holder = new ViewHolder();
	            convertView = mInflater.inflate(R.layout.cloud_filelist_item, null);
	            holder.fileName = (TextView) convertView.findViewById(R.id.cloud_file_name); 
	            holder.fileImage = (ImageView) convertView.findViewById(R.id.cloud_file_img);
	            holder.isFileSelect = (ImageView) convertView.findViewById(R.id.cloud_file_checked);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        holder.fileName.setText(fileListData.get(position).fileName);
	        if(fileListData.get(position).isSelected)
	        	holder.isFileSelect.setImageResource(R.drawable.cameralist_body_check_h);
	        else
	        	holder.isFileSelect.setImageResource(R.drawable.cameralist_body_check_n);
	        holder.isFileSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					// Flips the selection of this row's entry and redraws the whole list so the
					// select marks match.
					if(fileListData.get(position).isSelected) {
				        holder.isFileSelect.setImageResource(R.drawable.cameralist_body_check_n);
						fileListData.get(position).isSelected = false;
						adapter.notifyDataSetChanged();
					} else {
						holder.isFileSelect.setImageResource(R.drawable.cameralist_body_check_h);
						fileListData.get(position).isSelected = true;
						adapter.notifyDataSetChanged();
					}
				}        	
            });	
	        holder.fileImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping any row's icon deletes every selected file, not only the tapped one.
					deleteClouddFiles();
				}
			});
	        return convertView;
	    }

	    class ViewHolder {
	        TextView fileName;
	        ImageView fileImage;
	        ImageView isFileSelect;
	    }

	}
	
	private void deleteClouddFiles() {
		cancelThread();
		mDialogHelper.showProgressDialog(this,false);
		// Copies the list so the worker iterates a snapshot while the UI thread removes deleted
		// entries from fileListData.
		final List<FileInfo> files = new ArrayList<FileInfo>(fileListData);
		mThread = new Thread() {			
			@Override
			public void run() {
				for(int i = 0; i < files.size(); i++)
				{
					final FileInfo info = files.get(i);
					if(info.isSelected) {
					    boolean bRet = CloudClient.deleteFile(mHandler, info.path);
					    Log.e("\ufffd\u01f7\ufffd\u027e\ufffd\ufffd\u0279\ufffd\ufffd\ufffd", ""+bRet);
						if(bRet) {
							mHandler.sendEmptyMessage(500);
							// fileListData is changed on the UI thread, where the adapter reads it.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									fileListData.remove(info);
								}
							});
						} else {
							mHandler.sendEmptyMessage(501);
						}
					}
					// Posted for every entry, selected or not, so the list redraws after each
					// step.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						} 
						
					});
				}
				mDialogHelper.dismissProgressDialog();
				
			}
		};
		mThread.start();

	}
	
	class FileInfo
	{
		public String fileName;
		public String path;
		public long length;
		public boolean isSelected;
	}
	/**
	 * Starts true; a download sets it true again and the cancel button sets it false.
	 */
	private Boolean isDownloading = true;
}
