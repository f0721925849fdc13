package com.company.convert;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/*
 * Stand-in for the player's DAV-to-MP4 converter. It decodes no video: a .dav file here is a
 * record as the device and renderer stand-ins write it (a properties text: device, channel,
 * start, end in seconds), and its MP4 is an ISO file (ftyp, moov with an mvhd of the record's
 * duration, mdat of 1 KB a second of recording) written in ten steps, each reported to Progress.
 * convert() blocks and gives 0, STOPPED when stop() ended it (the partial file is removed), or
 * the error: UNSUPPORTED (not such a record), OPEN_FAILED, WRITE_FAILED, NO_SPACE.
 */
public class DavConverter {
    public interface Progress {
        void onPosition(int percent);
    }

    public static final int OK = 0, STOPPED = -1, UNSUPPORTED = 2, OPEN_FAILED = 5, WRITE_FAILED = 6, NO_SPACE = 7;

    private volatile boolean mStopped;

    public int convert(String davPath, String mp4Path, Progress progress) {
        Properties record = new Properties();
        try (InputStream in = new FileInputStream(davPath)) {
            record.load(in);
        } catch (IOException | IllegalArgumentException e) {
            return OPEN_FAILED;
        }
        long seconds;
        try {
            seconds = Long.parseLong(record.getProperty("end")) - Long.parseLong(record.getProperty("start"));
        } catch (NumberFormatException e) {
            return UNSUPPORTED;
        }
        if (record.getProperty("device") == null || seconds < 0) {
            return UNSUPPORTED;
        }
        File out = new File(mp4Path);
        File dir = out.getAbsoluteFile().getParentFile();
        if (dir.exists() && dir.getUsableSpace() < seconds * 1024 + 4096) {
            return NO_SPACE;
        }
        try (DataOutputStream mp4 = new DataOutputStream(new FileOutputStream(out))) {
            mp4.writeInt(24);
            mp4.writeBytes("ftypisom");
            mp4.writeInt(0);
            mp4.writeBytes("isommp41");
            mp4.writeInt(116);
            mp4.writeBytes("moov");
            mp4.writeInt(108);
            mp4.writeBytes("mvhd");
            mp4.writeInt(0);
            mp4.writeInt(0);
            mp4.writeInt(0);
            mp4.writeInt(1000);
            mp4.writeInt((int) (seconds * 1000));
            mp4.writeInt(0x00010000);
            mp4.writeShort(0x0100);
            mp4.write(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) {
                mp4.writeInt(m);
            }
            mp4.write(new byte[24]);
            mp4.writeInt(2);
            mp4.writeInt((int) (8 + seconds * 1024));
            mp4.writeBytes("mdat");
            byte[] second = new byte[1024];
            for (int step = 1; step <= 10; step++) {
                if (mStopped) {
                    mp4.close();
                    out.delete();
                    return STOPPED;
                }
                for (long s = seconds * (step - 1) / 10; s < seconds * step / 10; s++) {
                    mp4.write(second);
                }
                progress.onPosition(step * 10);
            }
        } catch (IOException e) {
            out.delete();
            return WRITE_FAILED;
        }
        return OK;
    }

    public void stop() {
        mStopped = true;
    }
}
