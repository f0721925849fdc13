/*
 * Gathers image file paths from directory trees, pairs them with MediaStore thumbnails, copies
 * files, reports sizes and turns file names into dates. The three-argument walker lists entries
 * whose names end with a suffix, sorted by name in descending order, and recurses into
 * subdirectories whose names also match. The begin/end overload runs that walker and then derives
 * the thumbnail lists. The map overload walks the top level itself so it can also group files by
 * the day encoded in their names.
 */
package com.mm.android.direct.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class FileUtils {

    /**
     * Copies src to target with FileChannel.transferTo and returns the elapsed wall-clock
     * milliseconds. transferTo with an explicit position does not move the source channel, so the
     * loop advances it by hand until it reaches the size. An empty source exits at once and leaves
     * an empty target.
     */
    public static final long forTransfer(File src, File target) throws Exception {

        long oldTime = new Date().getTime();

        FileInputStream fis = new FileInputStream(src);
        FileOutputStream fos = new FileOutputStream(target);

        FileChannel inChannel = fis.getChannel();
        FileChannel outChannel = fos.getChannel();
        while (true) {
            if (inChannel.position() == inChannel.size()) {
                break;
            }

            // Moves at most 20971520 bytes per call: a 50,000,000-byte file goes as 20971520,
            // 20971520, then the remaining 8,056,960 bytes.
            if ((inChannel.size() - inChannel.position()) < 20971520) {
                long position = inChannel.position();
                long size = inChannel.size();
                inChannel.transferTo(inChannel.position(), (size - position), outChannel);
                inChannel.position(size);
            } else {
                inChannel.transferTo(inChannel.position(), 20971520, outChannel);
                inChannel.position(inChannel.position() + 20971520);
            }
        }

        inChannel.close();
        outChannel.close();
        long newTime = new Date().getTime() - oldTime;

        return newTime;
    }

    /**
     * Appends every path found under rootPath, then walks the whole picturePaths list, including
     * entries that were already there, to fill thumbPath and thumbPaths in the same order.
     */
    public static void getFilePath(Context ctx, String rootPath, ArrayList<String> picturePaths,
            ArrayList<String> thumbPath, ArrayList<String> thumbPaths, String begin,
            String end) {
        getFilePath(rootPath, picturePaths, begin);
        for (int i = 0; i < picturePaths.size(); i++) {
            String p = picturePaths.get(i);
            // String.replace swaps every occurrence of begin for end, not just the first, and the
            // thumbnail lookup then uses the rewritten path.
            String thumpPath = p.replace(begin, end);
            thumbPath.add(thumpPath);
            String thumbPicPath = getThumbPath(ctx, thumpPath);
            thumbPaths.add(thumbPicPath);
        }
    }

    /**
     * Lists rootPath one level deep. Each matching file adds its path, its thumbnail path and an
     * entry in a per-day group in pathsMap. Matching subdirectories go to the simple overload,
     * which adds to picturePaths only, so thumbPath and pathsMap cover just the top-level files.
     */
    public static void getFilePath(final Context ctx, String rootPath,
            ArrayList<String> picturePaths, ArrayList<String> thumbPath,
            HashMap<String, ArrayList<String>> pathsMap, String reg) {
        if (rootPath != null) {
            File sdDir = new File(rootPath);
            File[] arr = sdDir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathName) {
                    return pathName.getName().toLowerCase().endsWith(reg);
                }
            });

            if (arr != null) {
                // Descending name order keeps each day's date-prefixed files next to each other,
                // so one pass can group them.
                Arrays.sort(arr, new Comparator<File>() {

                    @Override
                    public int compare(File lhs, File rhs) {
                        return rhs.compareTo(lhs);
                    }
                });
                int length = arr.length;
                ArrayList<String> perday = new ArrayList<String>();
                String currentDate = "";
                for (int j = 0; j < length; j++) {
                    File f = arr[j];
                    if (f.isDirectory()) {
                        getFilePath(f.getPath(), picturePaths, reg);
                    } else {
                        picturePaths.add(f.getPath());
                        String thumpPath = f.getPath();
                        String thumbPicPath = getThumbPath(ctx, thumpPath);
                        thumbPath.add(thumbPicPath);
                        // Example: names of day A, A, then B. When B arrives, pathsMap[A] gets
                        // both A paths, and B is stored after the loop. A day that turns up again
                        // after another day replaces its earlier group.
                        String date = getPathName(thumpPath);
                        if (TextUtils.isEmpty(currentDate)) {
                            currentDate = date;
                        }

                        if (date.equals(currentDate)) {
                            perday.add(thumpPath);
                            // The last group is stored here when the final array entry is a file
                            // of the current day, and again after the loop for the other cases.
                            if (j == length - 1) {
                                ArrayList<String> tempPics = new ArrayList<String>();
                                tempPics.addAll(perday);
                                pathsMap.put(currentDate, tempPics);
                            }
                        } else {
                            ArrayList<String> tempPics = new ArrayList<String>();
                            tempPics.addAll(perday);
                            pathsMap.put(currentDate, tempPics);
                            perday.clear();
                            perday.add(thumpPath);
                            currentDate = date;
                        }
                    }
                }
                if (!perday.isEmpty()) {
                    pathsMap.put(currentDate, new ArrayList<String>(perday));
                }
            }
        }
    }

    /**
     * Depth-first walk. The name is lower-cased before the endsWith test, so reg must be lower
     * case to match anything. Matching entries are sorted in descending path order; files are
     * appended and directories are searched the same way. A null rootPath, or a path that
     * listFiles cannot read, adds nothing.
     */
    public static void getFilePath(String rootPath, ArrayList<String> picturePaths,
            final String reg) {
        if (rootPath != null) {
            File sdDir = new File(rootPath);
            File[] arr = sdDir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathName) {
                    return pathName.getName().toLowerCase().endsWith(reg);
                }
            });

            if (arr != null) {
                Arrays.sort(arr, new Comparator<File>() {

                    @Override
                    public int compare(File lhs, File rhs) {
                        return rhs.compareTo(lhs);
                    }
                });

                for (File f : arr) {
                    if (f.isDirectory()) {
                        getFilePath(f.getPath(), picturePaths, reg);
                    } else {
                        picturePaths.add(f.getPath());
                    }
                }
            }
        }
    }

    /**
     * Takes the byte count from FileInputStream.available() and prints it in kilobytes with up to
     * two decimals, so 1536 bytes gives "1.5k"; the decimal separator follows the default locale.
     * A missing or unreadable file returns null.
     */
    public static String getFileSize(String path) {
        int size = 0;
        String fileSize = null;
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            DecimalFormat fnum = new DecimalFormat("#.##");
            double d = size / 1024.00;
            fis.close();
            fileSize = fnum.format(d) + "k";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * Takes the first eight characters of the file name after the last "/" and inserts dashes,
     * turning a yyyyMMdd-prefixed name, such as one from SDCardUtil.createRecordPath, into
     * yyyy-MM-dd. Shorter names throw StringIndexOutOfBoundsException.
     */
    public static String getPathName(String path) {
        int start = path.lastIndexOf("/") + 1;
        String currentTime = path.substring(start, start + 4) + "-"
                + path.substring(start + 4, start + 6) + "-"
                + path.substring(start + 6, start + 8);

        return currentTime;
    }

    // Looks up the media store thumbnail of an image; falls back to the image path itself.
    private static String getThumbPath(Context ctx, String origPicPath) {
        String selection = MediaStore.Images.Media.DATA + " = ?";
        ContentResolver cr = ctx.getContentResolver();
        Cursor image_cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
            MediaStore.Images.Media._ID
        }, selection, new String[] {
            origPicPath
        }, null);

        String thumbPicPath = origPicPath;
        if (image_cur != null) {
            // columnIndex is reused to hold the image _ID. If no image row matched, it stays -1
            // and the thumbnail query is still run with -1.
            int columnIndex = -1;
            if (image_cur.moveToFirst()) {
                columnIndex = image_cur.getColumnIndex("_ID");
                columnIndex = image_cur.getInt(columnIndex);
            }
            image_cur.close();
            selection = MediaStore.Images.Thumbnails.IMAGE_ID + " = ?";
            Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Thumbnails.DATA
            }, selection, new String[] {
                String.valueOf(columnIndex)
            }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    thumbPicPath = cursor
                            .getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                }
                cursor.close();
            }
        }
        return thumbPicPath;
    }

}
