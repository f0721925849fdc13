/*
 * Runs one HTTP GET through AsyncTask, off the UI thread. It reads the base address from an asset
 * and adds the key and module name as URL-encoded query parameters. It then parses the JSON answer
 * into a Package and a version code and reports 1 or 0 to the listener on the UI thread.
 */
package com.mm.buss.versioncontrol;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the update server for the newest version of one edition (key) of a module. The server's
 * address is the setting in the asset SERVER_SETTING; it answers
 * {"versionCode": n, "url": "...", "markets": ["package", ...]}. The listener gets status 1 with
 * the package and version code, or status 0 when there is no answer.
 */
public class GetVersionInfoTask extends AsyncTask<String, Integer, Integer> {

	public static final String SERVER_SETTING = "version_server.txt";

	private Context mContext;
	private String mKey;
	private String mModuleName;
	private OnGetVersionInfoResultListener mListener;
	/**
	 * Written in doInBackground and read in onPostExecute. Use them only when status is 1: a parse
	 * that stops partway can leave mPackage set with status 0.
	 */
	private Package mPackage;
	private int mVersionCode;

	public GetVersionInfoTask(Context context, String key, String moduleName, OnGetVersionInfoResultListener listener) {
		this.mContext = context;
		this.mKey = key;
		this.mModuleName = moduleName;
		this.mListener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		HttpURLConnection connection = null;
		try {
			// trim drops the newline that read() appends and any spaces around the setting.
			String server = read(mContext.getAssets().open(SERVER_SETTING)).trim();
			// Builds the setting followed by ?key=<encoded key>&module=<encoded module>; for
			// example, a key "a b" is sent as a+b.
			URL url = new URL(server + "?key=" + URLEncoder.encode(mKey, "UTF-8") + "&module="
					+ URLEncoder.encode(mModuleName, "UTF-8"));
			connection = (HttpURLConnection) url.openConnection();
			// Connecting and reading each wait at most 10 s, so a silent server gives status 0
			// instead of hanging.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 0;
			}
			JSONObject answer = new JSONObject(read(connection.getInputStream()));
			JSONArray markets = answer.getJSONArray("markets");
			List<String> marketList = new ArrayList<String>();
			for (int i = 0; i < markets.length(); i++) {
				marketList.add(markets.getString(i));
			}
			mPackage = new Package(answer.getString("url"), marketList);
			mVersionCode = answer.getInt("versionCode");
			return 1;
		} catch (Exception e) {
			return 0;
		} finally {
			if (connection != null) {
				// Runs on every path, including the early return for a non-200 answer.
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		StringBuilder text = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			// Every line gets a '\n', including the last one.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				text.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		return text.toString();
	}

	@Override
	protected void onPostExecute(Integer status) {
		if (mListener != null) {
			mListener.OnGetEncodeInfoResult(status, mPackage, mVersionCode);
		}
	}

	public interface OnGetVersionInfoResultListener {
		void OnGetEncodeInfoResult(int status, Package pkg, int versionCode);
	}
}
