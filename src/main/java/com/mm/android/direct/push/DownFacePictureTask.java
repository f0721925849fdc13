/*
 * Downloads one face-detection picture from a device for a given start time and shows it in an
 * ImageView, with a small variant also saved as a thumbnail file. doInBackground holds a lock on
 * the class object, so downloads from all instances run one at a time. It searches the device's
 * face-detection files in a 3-second window after the start time, downloads the last match through
 * the SDK and waits up to 10 seconds on mEvent. invoke sets mEvent when the SDK reports the end of
 * the download. onPostExecute then releases the device login, tells the listener and updates the
 * view.
 */
package com.mm.android.direct.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.MEDIAFILE_FACE_DETECTION_INFO;
import com.company.NetSDK.MEDIAFILE_FACE_DETECTION_PARAM;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DownFacePictureTask extends
        AsyncTask<String, Integer, Integer> implements CB_fDownLoadPosCallBack {

    private static final String TAG = "DownFacePictureTask";
    
    /**
     * Result codes passed from doInBackground to onPostExecute and the listener; only the success
     * path decodes mBitmap.
     */
    public static final int DOWNLOAD_SUCCESS = 0;
    public static final int DOWNLOAD_EXSITS = -1;
    public static final int DOWNLOAD_FAILED = -2;
    public static final int DOWNLOAD_NORECORD = -3;
    /**
     * Values for the pictureSize argument: PICTURE_SMALL asks the SDK for picture type 2 and
     * writes a thumbnail, PICTURE_BIG asks for type 1 and is decoded without a thumbnail.
     */
    public static final int PICTURE_SMALL = 10;
    public static final int PICTURE_BIG = 11;

    private String mBasePath;
    private String mFacePicThumbPath;
    private ImageView mImageView;
    /**
     * Shared by the worker thread, which waits on it, and invoke, which sets and notifies it; its
     * flag still records completion if invoke runs before the wait starts.
     */
    private Event mEvent = new Event(false);
    /**
     * Handle returned by DownloadByRecordFile; StopDownload uses it once the wait ends.
     */
    private long mPlayHandle;
    private Bitmap mBitmap;
    private int mPictureSize;
    /**
     * Reused for the bounds pass and the real decode; inSampleSize starts at 1, so a big picture
     * is decoded at full size.
     */
    private BitmapFactory.Options mOptions;
    private String mStartTime;
    private String mFacePicPath;
    private Device mDevice;
    private int mChannelNum;
    private String mTag;
    private OnDownLoadFacePicListener mListener;

	/**
	 * startTime must match yyyy-MM-dd HH:mm:ss; tag is compared with the ImageView's tag in
	 * onPostExecute.
	 */
	public DownFacePictureTask(int pictureSize, ImageView imageView, Device device, int channelNum, String tag, String basePath,
			String facePicPath, String facePicThumbPath, String startTime, OnDownLoadFacePicListener listener){
        super();
        mPictureSize = pictureSize;
        mImageView = imageView;
        mDevice = device;
        mChannelNum = channelNum;
        mTag = tag;
        mBasePath = basePath;
        mFacePicThumbPath = facePicThumbPath;
        mFacePicPath = facePicPath;
        mStartTime = startTime;
        mListener = listener;

        mOptions = new BitmapFactory.Options();
        mOptions.inSampleSize = 1;

        // createFilePath runs inside the log call, so it runs once per construction; the message
        // carries the base path only when it returns true.
        LogHelper.d(TAG, UIUtility.createFilePath(null, mBasePath) ? ""
                + mBasePath : "", null);

	}

    /**
     * The params are not read; all input comes from the constructor.
     */
    @Override
    protected Integer doInBackground(String... params) {
        synchronized (DownFacePictureTask.class) {
            if(mDevice == null){
                return DOWNLOAD_FAILED;
            }
            String facePicThumbPath = mFacePicThumbPath;
            File localPic = new File(facePicThumbPath);
            // An existing thumbnail skips the device entirely, and onPostExecute then leaves the
            // view as it is.
            if (localPic.exists()) {
                LogHelper.d(TAG, "", null);
                return DOWNLOAD_EXSITS;
            }
            long loginHandle = LoginModule.instance().getLoginHandle(mDevice).handle;
            // A handle of 0 means there is no logged-in session for this device.
            if (loginHandle == 0) {
                LogHelper.d(TAG, "", null);
                return DOWNLOAD_FAILED;
            }
            LogHelper.d(TAG, "", null);

            MEDIAFILE_FACE_DETECTION_PARAM param = new MEDIAFILE_FACE_DETECTION_PARAM();

            SimpleDateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date=null;
            try {
               date= srcDf.parse(mStartTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance(); 
            
            cal.setTime(date);
            // The search window ends 3 seconds after the start, so 10:15:58 gives an end of
            // 10:16:01, with the Calendar carrying the minute.
            cal.add(Calendar.SECOND, 3);
            NET_TIME startTime = TimeUtils
                    .String2NetTime(mStartTime, "yyyy-MM-dd HH:mm:ss");
            NET_TIME endTime = TimeUtils.Calendar2NetTime(cal);
            

            param.stuStartTime = startTime;
            
            param.stuEndTime = endTime;
            
            param.nChannelID = mChannelNum;
            if (mPictureSize == PICTURE_SMALL) {
                param.emPicType = 2;// small picture
            } else if (mPictureSize == PICTURE_BIG) {
                param.emPicType = 1;// big picture
            }
            param.bDetailEnable = false;

            // 6: face detection file query type
            long findHandle = INetSDK.FindFileEx(loginHandle,
                    6, param, 5000);
            // A find handle of 0 means the query failed; only the low 16 bits of the last error
            // are logged.
            if (findHandle != 0) {
                // The SDK fills caller-made objects, so all five entries are created before
                // FindNextFileEx, which returns at most five matches.
                MEDIAFILE_FACE_DETECTION_INFO[] filesInfo = new MEDIAFILE_FACE_DETECTION_INFO[5];
                for (int i = 0; i < 5; i++) {
                    filesInfo[i] = new MEDIAFILE_FACE_DETECTION_INFO();
                }
                int returnCount = INetSDK.FindNextFileEx(findHandle,
                        6,
                        filesInfo, 5000);
                LogHelper.d(TAG, "" + returnCount, null);
                LogHelper.d(TAG, "", null);
                // The search handle is closed right after the fetch, before any download starts.
                INetSDK.FindCloseEx(findHandle);
                if (returnCount > 0) {
                    // The last returned entry is used, so 3 matches select index 2.
                    MEDIAFILE_FACE_DETECTION_INFO fileInfo = filesInfo[returnCount-1];
                    NET_RECORDFILE_INFO mNetRecordFileInfo = new NET_RECORDFILE_INFO();

                    mNetRecordFileInfo.ch = fileInfo.ch;
                    mNetRecordFileInfo.nRecordFileType = 4;
                    mNetRecordFileInfo.starttime = fileInfo.starttime;
                    mNetRecordFileInfo.endtime = fileInfo.endtime;
                    mNetRecordFileInfo.size = fileInfo.size;

                    // nPicIndex is split into its high and low bytes, so 0x0102 gives
                    // bImportantRecID 0x01 and bHint 0x02; bits above 16 are lost.
                    mNetRecordFileInfo.bImportantRecID =(byte)(fileInfo.nPicIndex >> 8);
                    mNetRecordFileInfo.bHint = (byte)(fileInfo.nPicIndex);

                    // Each path byte is widened to a char; filename must be at least as long as
                    // szFilePath or the copy throws.
                    for (int i = 0; i < fileInfo.szFilePath.length; i++) {
                        mNetRecordFileInfo.filename[i] = (char) fileInfo.szFilePath[i];
                    }
                    mNetRecordFileInfo.starttime = fileInfo.starttime;
                    mNetRecordFileInfo.driveno = fileInfo.bDriveNo;
                    mNetRecordFileInfo.startcluster = fileInfo.nCluster;
                    LogHelper.d(TAG, "" + mFacePicPath, null);
                    // Passing this registers invoke as the progress callback for this download.
                    mPlayHandle = INetSDK.DownloadByRecordFile(loginHandle,
                            mNetRecordFileInfo, mFacePicPath,
                            (CB_fDownLoadPosCallBack) this);
                    // A handle of 0 means the download never started, so there is nothing to wait
                    // for.
                    if (0 == mPlayHandle) {
                        int err = INetSDK.GetLastError() & 0xffff;
                        LogHelper.d(TAG, "Download picture failed:" + err, null);

                        File file = new File(mBasePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        return DOWNLOAD_FAILED;
                    }
                    try {
                        // Object.wait needs the monitor; it returns on invoke's notify or after 10
                        // seconds, whichever comes first.
                        synchronized (mEvent) {
                            mEvent.wait(10 * 1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                  // The download is stopped whether it finished or timed out, freeing the handle
                  // before the result is checked.
                  INetSDK.StopDownload(mPlayHandle);
                    // The flag, not the wake-up, decides success, since a timeout also ends the
                    // wait.
                    if (mEvent.bSet) {
                        LogHelper.d(TAG, "", null);
                        // Cleared so a later wait starts from unset.
                        mEvent.resetEvent();
                        LogHelper.d(TAG, "", null);
                        if (mPictureSize == PICTURE_SMALL) {
                            try {
                                // The bounds-only pass fills outWidth and outHeight and returns no
                                // pixels.
                                mOptions.inJustDecodeBounds = true;
                                
                                mBitmap = BitmapFactory.decodeFile(mFacePicPath, mOptions);
                                
                                // Sampling by width over 64 shrinks large pictures first, so a
                                // 640-pixel-wide picture gets a sample size of 10.
                                if (mOptions.outWidth > 64) {
                                    mOptions.inSampleSize = mOptions.outWidth / 64;
                                }
                                
                                mOptions.inJustDecodeBounds = false;
                                mBitmap = BitmapFactory.decodeFile(mFacePicPath, mOptions);
                                if (mBitmap != null) {
                                    LogHelper.d(TAG, "", null);
                                    // The thumbnail is forced to exactly 64 by 64, whatever the
                                    // aspect ratio.
                                    mBitmap = Bitmap.createScaledBitmap(mBitmap, 64, 64,
                                            false);
                                    UIUtility.saveBitmapToSDCard(mBitmap, facePicThumbPath);
                                }
                            } catch (OutOfMemoryError e) {
                                // After running out of memory, decoding is retried at a sample
                                // size of 10 with a 50 by 50 thumbnail.
                                mOptions.inSampleSize = 10;
                                mBitmap = BitmapFactory.decodeFile(mFacePicPath, mOptions);
                                if (mBitmap != null) {
                                    mBitmap = Bitmap.createScaledBitmap(mBitmap, 50, 50,
                                            false);
                                    UIUtility.saveBitmapToSDCard(mBitmap, facePicThumbPath);
                                }
                            }
                        } else {
                            mBitmap = BitmapFactory.decodeFile(mFacePicPath, mOptions);
                        }
                        // Success is returned even if decoding gave null, so onPostExecute may set
                        // a null bitmap.
                        return DOWNLOAD_SUCCESS;
                    } else {
                        // Timed out without the completion signal.
                        LogHelper.d(TAG, "", null);
                        File file = new File(mBasePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        return DOWNLOAD_FAILED;
                    }
                } else {
                    return DOWNLOAD_NORECORD;
                }
            } else {
                int err = INetSDK.GetLastError() & 0xffff;
                LogHelper.d(TAG, "" + err, null);
                return DOWNLOAD_FAILED;
            }
        }
    }

    /**
     * Only arg2 == -1 is taken as the end of the download; other calls are progress and are
     * ignored.
     */
    @Override
    public void invoke(long arg0, int arg1, int arg2) {
        if (arg2 == -1) {
            LogHelper.d(TAG, "", null);
            synchronized (mEvent) {
                // The flag is set before notify, inside the same lock, so a woken waiter always
                // sees it.
                mEvent.setEvent();
                mEvent.notify();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mDevice != null) {
            LoginManager.instance().release(String.valueOf(mDevice.getId()));
        }
        if(mListener != null){
            mListener.OnDownLoadFacePic(result,mFacePicPath, mFacePicThumbPath);
        }
        // only update the view if it still belongs to this picture
        if(mImageView.getTag().equals(mTag)){
            // Success shows mBitmap, an existing thumbnail leaves the view unchanged, and every
            // other result shows the default face image.
            if (result == DOWNLOAD_SUCCESS) {
                mImageView.setImageBitmap(mBitmap);
            } else if(result != DOWNLOAD_EXSITS) {
                mImageView.setImageResource(R.drawable.eventlist_face);
            }
        }
    }
    
    /**
     * Receives the result code along with the full picture path and the thumbnail path.
     */
    public interface OnDownLoadFacePicListener{
        public void OnDownLoadFacePic(int result, String imagePath, String imageThumbPath);
    }

}
