/*
 * Static helpers for recursive file and folder deletion, chunked file copying, bitmap loading and
 * saving, regex input checks, XML escaping, an HTTP POST fetch, version lookup and full-screen
 * toggling. The methods keep no shared state. Many report failure by printing the stack trace and
 * returning false, null, 0 or an empty string rather than throwing. saveBitmapToSDCard relies on
 * createFilePath to build parent folders first, and DeleteFolder routes to deleteFile or to the
 * recursive deleteDirectory.
 */
package com.mm.android.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils{

    /**
     * Returns false for a missing path; otherwise it returns the result of deleting the file or
     * the whole directory tree.
     */
    public static boolean DeleteFolder(String sPath) {  
        boolean flag = false;  
        File file = new File(sPath);  
        // 判断目录或文件是否存在   
        if (!file.exists()) {  // 不存在返回 false   
            return flag;  
        } else {  
            // 判断是否为文件   
            if (file.isFile()) {  // 为文件时调用删除文件方法   
                return deleteFile(sPath);  
            } else {  // 为目录时调用删除目录方法   
                return deleteDirectory(sPath);  
            }  
        }  
    }  
     
    /**
     * Deletes depth first, since File.delete removes only empty directories. The first child that
     * fails stops the walk and leaves the rest in place, and the directory itself is deleted only
     * when all its children were.
     */
    private static boolean deleteDirectory(String sPath) {  
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符   
        if (!sPath.endsWith(File.separator)) {  
            sPath = sPath + File.separator;  
        }  
        File dirFile = new File(sPath);  
        //如果dir对应的文件不存在，或者不是一个目录，则退出   
        if (!dirFile.exists() || !dirFile.isDirectory())   
        {  
            return false;  
        }  
        boolean flag = true;  
        //删除文件夹下的所有文件(包括子目录)    
        File[] files = dirFile.listFiles();  
        for (int i = 0; i < files.length; i++) {  
            //删除子文件   
            if (files[i].isFile()) {  
                flag = deleteFile(files[i].getAbsolutePath());  
                if (!flag) break;  
            } //删除子目录   
            else {  
                flag = deleteDirectory(files[i].getAbsolutePath());  
                if (!flag) break;  
            }  
        }  
        if (!flag) return false;  
        //删除当前目录   
        if (dirFile.delete()) {  
            return true;  
        } else {  
            return false;  
        }    
    } 
     
    /**
     * Returns false when the path is not an existing regular file, and true once delete has been
     * called on one.
     */
    private static boolean deleteFile(String sPath) {  
        boolean flag = false;  
        File file = new File(sPath);  
        // 路径为文件且不为空则进行删除   
        if (file.isFile() && file.exists()) {  
            file.delete();  
            flag = true;  
        }  
        return flag;  
    }  

    /**
     * Copies infile to outfile through FileChannel.transferTo in chunks of at most 20 MiB and
     * returns the elapsed milliseconds, or 0 when copying throws; an error opening either stream
     * is thrown to the caller.
     */
    public static final long forTransfer(File infile, File outfile)  throws Exception{
        Date before=new Date();
        long timeInterval=0;
        FileInputStream in = new FileInputStream(infile);
        FileOutputStream out = new FileOutputStream(outfile); 
        try {
            FileChannel inC = in.getChannel();
            FileChannel outC = out.getChannel();
            
            long filesize = 1024l * 1024 * 20; // 20m
            while (true) {
                if(inC.position() == inC.size()) {
                    inC.close();
                    outC.close();
                    break;
                }
                
                // The last chunk shrinks to what is left, so a 45 MiB file is copied as 20, 20 and
                // 5 MiB.
                if ((inC.size() - inC.position()) < filesize) {
                     filesize = inC.size() - inC.position();
                }
                
                inC.transferTo(inC.position(), filesize, outC);
                // transferTo with an explicit position does not move the source channel, so the
                // position is advanced by hand; without this the loop would never reach the end.
                inC.position(inC.position() + filesize);
            }
            
            Date after=new Date();
            timeInterval=after.getTime()-before.getTime();
            return timeInterval;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (in != null) {
                in.close();
            }
  
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Fades from full to 30% opacity over 100 ms, and fill-after keeps the view dimmed once the
     * animation ends.
     */
    public static Animation getEnableAlpha() {
        Animation animation = new AlphaAnimation(1.0f, 0.3f);
        animation.setDuration(100);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Returns null when the file is missing, cannot be decoded, or decoding runs out of memory; in
     * that last case all BitmapCache caches are cleared before returning.
     */
    public static Bitmap getCacheImage(String filename) {
        Bitmap bitmap = null;
        File f = new File(filename);
        FileInputStream fis = null;
        if (f.exists()) {
            try {
                fis = new FileInputStream(f);
                if (fis != null) {
                    bitmap = BitmapFactory.decodeStream(fis);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();
                BitmapCache.getInstance().clearAllCache();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Prefixes the manifest version name with "V", so "2.1" becomes "V2.1"; it returns an empty
     * string if the package lookup throws.
     */
    public static String getVersionName(final Context context) {
        String versionName = "";
        
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            
            versionName = "V" + versionName;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * Rejects strings made only of digits, the empty string included, and accepts the rest only if
     * every character is a letter, digit, @, dot or underscore: "abc123" passes, while "123456"
     * and "ab-c" fail.
     */
    public static boolean checkInput(String inputText) {
        Pattern onlyNum = Pattern.compile("[0-9]*");
        if (onlyNum.matcher(inputText).matches()) {
            return false;
        }
        
        Pattern onlyEnOrNum = Pattern.compile("[0-9A-Za-z\\@._]*");
        if (onlyEnOrNum.matcher(inputText).matches()) {
            return true;
        }
        
        return false;
    }

    // 判断是否为手机号
    public static boolean checkPhone(String inputText) {
        // Matches exactly 11 characters starting with 1, such as "13812345678".
        Pattern onlyPhone = Pattern.compile("^1[3|4|5|8][0-9]\\d{8}$");
        return onlyPhone.matcher(inputText).matches();
    }
    
    // 判断是否为是否合法
    public static boolean stringFilter(String inputText) {
        // The string passes only when none of these punctuation characters occurs anywhere, so "my
        // file" returns true and "a#b" returns false.
        String regEx = "[!$&*()+=\\/'\"<>,~\\[\\]#@%^:?]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(inputText);
        return !m.find();
    }

    public static boolean checkSDCard() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());

        long blockSize = sf.getBlockSize();
        long blockCount = sf.getAvailableBlocks();

        // Free space is block size times available blocks and must exceed 30 MiB (31,457,280
        // bytes); 4096-byte blocks with 8000 free give 32,768,000 bytes, so the result is true.
        return (blockSize * blockCount) > 30*1024*1024;
    }
    
    /**
     * Creates one folder per call, taking the text before the first "/" as the next folder under
     * pathFile, or a relative folder when pathFile is null, then recursing on the rest. For
     * "a/b/c/" it makes a, a/b and a/b/c, but a final segment without a trailing "/" is not
     * created. It returns false when path holds no "/" or when this level's folder cannot be made.
     */
    public static boolean createFilePath(File pathFile, String path) {
        String tempPath;
        File tempFile = null;
        int first = path.indexOf("/");

        if (first == -1) {
            return false;
        }
        // A leading "/" is dropped so the split starts at the first real segment.
        if (first == 0) {
            path = path.substring(first + 1, path.length());
            first = path.indexOf("/");
        }

        tempPath = path.substring(0, first);
        if (pathFile == null) {
            tempFile = new File(tempPath);
        } else {
            tempFile = new File(pathFile.getPath() + "/" + tempPath);
        }

        if (!tempFile.exists()) {
            if (!tempFile.mkdir()) {
                return false;
            } 
        }
        
        // Recursion continues only while text remains after the "/"; for "c/", first is 1 and
        // length-1 is 1, so the walk stops.
        if (first < path.length() - 1) {
                createFilePath(tempFile, path.substring(first + 1, path.length()));
        }

        return true;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, only when external storage is mounted. When the
     * bitmap is null, compression fails or any exception occurs, the file is deleted and false is
     * returned.
     */
    public static boolean saveBitmapToSDCard(Bitmap bitmap, String filename) {
        boolean retValue = false;
        FileOutputStream out = null;
        File file = null;
        
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try { 
                // 判断目录是否存在
                createFilePath(null, filename.substring(0, filename.lastIndexOf('/')+1));                

                file = new File(filename); 
                out = new FileOutputStream(file); 
    
                if (bitmap != null) { 
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) { 
                        retValue = true;
                    }
                } 

                if (!retValue) {
                    if (file != null) {
                        file.delete();
                    }
                }
            } catch (FileNotFoundException e) {
                if (file != null) {
                    file.delete();
                }
                
                e.printStackTrace();  
            } catch (Exception e) {
                if (file != null) {
                    file.delete();
                }
                
                e.printStackTrace();  
            } finally {
                if (out != null) { 
                    try { 
                        out.close(); 
                    } catch (Exception e) { 
                        e.printStackTrace();  
                    }
                } 
            }
        }

        return retValue;
    }

    // 转义XML特殊字符
    public static String replaceString(String Str) {
        String retStr = "";
        // The ampersand is escaped first so the & inside later entities is not escaped again:
        // "<a&b>" becomes "&lt;a&amp;b&gt;".
        retStr = Str.replaceAll("&", "&amp;");
        retStr = retStr.replaceAll("\"", "&quot;");
        retStr = retStr.replaceAll("'", "&apos;");
        retStr = retStr.replaceAll("<", "&lt;");
        retStr = retStr.replaceAll(">", "&gt;");
        return retStr;
    }

    /**
     * Opens a POST connection with a 10 s connect timeout and a 15 s read timeout, and returns the
     * response body only for HTTP 200; any other status or an I/O error gives null. The caller
     * owns the returned stream and must close it.
     */
    public static InputStream getInputStream(String url) {
        InputStream inputStream = null;
        try {
            URL mURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)mURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setReadTimeout(15*1000);
            conn.setConnectTimeout(10*1000);
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                inputStream = conn.getInputStream();
            }
        } catch(MalformedURLException e) {
            e.printStackTrace();
            inputStream = null;
        } catch(IOException e) {
            e.printStackTrace();
            inputStream = null;
        }
        
        return inputStream;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    public static int getVersionCode(final Context context) {
        int versionCode = 0;
        
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        
        return versionCode;
    }

    /**
     * Hides the status bar by setting FLAG_FULLSCREEN on the activity's window.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    }
    
    /**
     * Clears FLAG_FULLSCREEN through the window attributes, then also clears FLAG_LAYOUT_NO_LIMITS
     * if it was set.
     */
    public static void quitFullScreen(Activity activity) {
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
