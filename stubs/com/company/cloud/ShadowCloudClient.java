package com.company.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/*
 * Stand-in for the native cloud-disk library behind com.mm.android.clouddisk.CloudClient (a
 * Robolectric shadow, registered in src/test/resources/robolectric.properties). It reaches no
 * cloud: an account is a folder on this machine. stubs/clouddisk.properties names the accounts
 * (<provider>.<user>=<password>) and the folder that holds them (root): the files of an account
 * are <root>/<provider>/<user>, and a cloud path "/a/b" is that folder's a/b.
 *
 * A client (token) logs in to a provider (ClientLogin 1 = ok) and then lists a folder
 * ({"list":[{"Path","IsDir","CreateTime","ID","Length"}]}), downloads a file to a local path
 * (from a start offset, the bytes of each chunk told to the DownInfo given; stopDownload ends it),
 * deletes it, shares it ({"Url":"file://..."}, {} for no such file) and makes a JPEG thumbnail of
 * a picture in the asked width and height.
 */
@Implements(className = "com.mm.android.clouddisk.CloudClient", isInAndroidSdk = false)
public class ShadowCloudClient {

    private static final class Client {
        final String user, password;
        volatile File home;

        Client(String user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private static final Map<Integer, Client> clients = new ConcurrentHashMap<Integer, Client>();
    private static final Set<String> stops = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextToken = new AtomicInteger(1);

    @Implementation
    protected static int InitCloudClientMdl() {
        return 0;
    }

    @Implementation
    protected static int DestroyCloudClientMdl() {
        clients.clear();
        return 0;
    }

    @Implementation
    protected static int SetLogPrint(boolean isPrint) {
        return 0;
    }

    @Implementation
    protected static int CreateCloudClient(String user, String password) {
        int token = nextToken.getAndIncrement();
        clients.put(token, new Client(user, password));
        return token;
    }

    @Implementation
    protected static int ReleaseCloudClient(int token) {
        return clients.remove(token) != null ? 0 : -1;
    }

    @Implementation
    protected static boolean setBackupInfo(int token, boolean enabled, String guid, String platform, String version,
                                           String type, boolean tls, String host, int port) {
        return clients.containsKey(token);
    }

    /** 1 when the provider has this account. */
    @Implementation
    protected static int ClientLogin(int token, String type) {
        Client c = clients.get(token);
        Properties settings = new Properties();
        try (InputStream in = ShadowCloudClient.class.getResourceAsStream("/clouddisk.properties")) {
            settings.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("clouddisk.properties is missing from the class path", e);
        }
        if (c == null || c.password == null || !c.password.equals(settings.getProperty(type + "." + c.user))) {
            return 0;
        }
        c.home = new File(settings.getProperty("root", "target/clouddisk"), type + "/" + c.user);
        c.home.mkdirs();
        return 1;
    }

    @Implementation
    protected static int ClientLogout(int token) {
        Client c = clients.get(token);
        if (c != null) {
            c.home = null;
        }
        return 0;
    }

    @Implementation
    protected static int IsTokenValid(int token) {
        return home(token) != null ? 1 : 0;
    }

    @Implementation
    protected static String GetInfo(int token) {
        Client c = clients.get(token);
        return c == null || c.home == null ? "" : "{\"User\":" + JSONObject.quote(c.user) + "}";
    }

    @Implementation
    protected static String list(int token, byte[] path, int length) {
        File dir = file(token, new String(path, 0, length, StandardCharsets.UTF_8));
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        String base = new String(path, 0, length, StandardCharsets.UTF_8).replaceAll("/+$", "");
        File[] children = dir.listFiles();
        Arrays.sort(children);
        JSONArray list = new JSONArray();
        try {
            for (File f : children) {
                JSONObject item = new JSONObject();
                item.put("Path", base + "/" + f.getName());
                item.put("IsDir", f.isDirectory());
                item.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified())));
                item.put("ID", Integer.toHexString((base + "/" + f.getName()).hashCode()));
                item.put("Length", f.isDirectory() ? 0 : f.length());
                list.put(item);
            }
            return new JSONObject().put("list", list).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Copies the cloud file remotePath to localPath, from byte start on (appending). */
    @Implementation
    protected static boolean startDownload(int token, String localPath, String remotePath, double start, double total,
                                           Object downInfo) {
        File from = file(token, remotePath);
        if (from == null || !from.isFile()) {
            return false;
        }
        stops.remove(remotePath);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(localPath, start > 0)) {
            in.skip((long) start);
            Method notify = downInfo == null ? null : downInfo.getClass().getClassLoader()
                    .loadClass("com.mm.android.clouddisk.DownInfo").getDeclaredMethod("NotifyDownInfo", int.class);
            if (notify != null) {
                notify.setAccessible(true);
            }
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                if (stops.remove(remotePath)) {
                    return false;
                }
                out.write(chunk, 0, n);
                if (notify != null) {
                    notify.invoke(downInfo, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Implementation
    protected static boolean stopDownload(int token, String remotePath) {
        stops.add(remotePath);
        return true;
    }

    @Implementation
    protected static boolean remove(int token, String path) {
        File f = file(token, path);
        return f != null && f.isFile() && f.delete();
    }

    @Implementation
    protected static String shareFile(int token, String request) {
        try {
            File f = file(token, new JSONObject(request).getString("Path"));
            return f != null && f.exists() ? new JSONObject().put("Url", f.getAbsoluteFile().toURI().toString()).toString() : "{}";
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** Writes a JPEG of the picture asked for in request ({"Path","Width","Height"}) to localPath. */
    @Implementation
    protected static boolean getThumbnail(int token, String localPath, String request, int maxBytes) {
        try {
            JSONObject r = new JSONObject(request);
            File f = file(token, r.getString("Path"));
            BufferedImage picture = f == null || !f.isFile() ? null : ImageIO.read(f);
            if (picture == null) {
                return false;
            }
            int w = r.optInt("Width", 480), h = r.optInt("Height", 320);
            BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            thumb.getGraphics().drawImage(picture.getScaledInstance(w, h, Image.SCALE_FAST), 0, 0, null);
            File out = new File(localPath);
            out.getAbsoluteFile().getParentFile().mkdirs();
            return ImageIO.write(thumb, "jpg", out) && out.length() <= maxBytes;
        } catch (Exception e) {
            return false;
        }
    }

    private static File home(int token) {
        Client c = clients.get(token);
        return c == null ? null : c.home;
    }

    /** The file of a cloud path in the token's account, null when not logged in. */
    private static File file(int token, String path) {
        File home = home(token);
        return home == null ? null : new File(home, path);
    }
}
