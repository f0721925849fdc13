/*
 * Builds paths on primary external storage, checks that it is mounted and has room, and names
 * recording files by timestamp. Free space is computed from StatFs as available blocks times block
 * size.
 */
package com.mm.android.direct.utility;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SDCardUtil {

    /**
     * Byte thresholds: 10485760 for pictures and 31457280 for recordings. Only the recording
     * threshold is checked here, in checkSDCard.
     */
    public final static long PIC_MIN_MEM_SPACE = 10 * 1024 * 1024;
    public final static long REC_MIN_MEM_SPACE = 30 * 1024 * 1024;

    private final static String SDCARD_URL = "/facepicture/";

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getFacePicturePath(Context ctx) {
        String pkgName = ctx.getPackageName();
        // substring from the last dot keeps the dot itself, so package a.b.app gives
        // "<sd>/.app/facepicture/"; a package name with no dot would throw.
        String extPath = pkgName.substring(pkgName.lastIndexOf("."));
        return getSDCardPath() + File.separator + extPath + SDCARD_URL;
    }

    public static boolean isSDCardUseable() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean checkSDCard() {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        // getAvailableBlocks returns an int, but multiplying it by the long blockSize is done in
        // long, so large cards do not overflow.
        long preSize = statfs.getAvailableBlocks() * blockSize;
        if (preSize > REC_MIN_MEM_SPACE) {
            return true;
        }
        return false;
    }

    public static long getSDCardRemainSize() {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        return statfs.getAvailableBlocks() * blockSize;
    }

    public static long SDCardLeft() {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        return statfs.getAvailableBlocks() * blockSize;
    }

    public static String[] createRecordPath(String root) {
        String[] res = new String[2];
        // Both paths share one timestamp at one-second resolution, so the .dav and .jpg pair
        // match. root is joined without a separator and must end with one.
        String pathName = root + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        res[0] = pathName + ".dav";
        res[1] = pathName + ".jpg";
        return res;
    }
}
