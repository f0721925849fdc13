/*
 * Collects the measurements of one peer-to-peer connection attempt and the stream that followed
 * it: addresses and ports of both ends, client details, result code, punch count and timing,
 * stream type and duration. Callers fill the fields through the setters and then use toString as a
 * JSON text. The getters and toString only read, so the order of the setter calls does not matter.
 * Unset fields keep Java defaults, null for strings and 0 for numbers.
 */
package com.mm.android.direct.gdmssphone;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PStatisticsUpload {

	private String clientIP;
	private String clientName;
	private String clientNetType;
	private String clientOS;
	private int clientPort;
	private String devPublicIP;
	private int devPublicPort;
	private String p2pLibVer;
	private int p2pResult;
	private int punchCount;
	private long punchTime;
	private long streamEndTime;
	private String streamInfo;
	private long streamStartTime;
	private long streamTime;
	private int streamType;

	public String getClientIP() {
		return clientIP;
	}

	public String getClientName() {
		return clientName;
	}

	public String getClientNetType() {
		return clientNetType;
	}

	public String getClientOS() {
		return clientOS;
	}

	public int getClientPort() {
		return clientPort;
	}

	public String getDevPublicIP() {
		return devPublicIP;
	}

	public int getDevPublicPort() {
		return devPublicPort;
	}

	public String getP2pLibVer() {
		return p2pLibVer;
	}

	public int getP2pResult() {
		return p2pResult;
	}

	public int getPunchCount() {
		return punchCount;
	}

	public long getPunchTime() {
		return punchTime;
	}

	public long getStreamEndTime() {
		return streamEndTime;
	}

	public String getStreamInfo() {
		return streamInfo;
	}

	public long getStreamStartTime() {
		return streamStartTime;
	}

	public long getStreamTime() {
		return streamTime;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setClientNetType(String clientNetType) {
		this.clientNetType = clientNetType;
	}

	public void setClientOS(String clientOS) {
		this.clientOS = clientOS;
	}

	public void setClientPort(int clientPort) {
		this.clientPort = clientPort;
	}

	public void setDevPublicIP(String devPublicIP) {
		this.devPublicIP = devPublicIP;
	}

	public void setDevPublicPort(int devPublicPort) {
		this.devPublicPort = devPublicPort;
	}

	public void setP2pLibVer(String p2pLibVer) {
		this.p2pLibVer = p2pLibVer;
	}

	public void setP2pResult(int p2pResult) {
		this.p2pResult = p2pResult;
	}

	public void setPunchCount(int punchCount) {
		this.punchCount = punchCount;
	}

	public void setPunchTime(long punchTime) {
		this.punchTime = punchTime;
	}

	public void setStreamEndTime(long streamEndTime) {
		this.streamEndTime = streamEndTime;
	}

	public void setStreamInfo(String streamInfo) {
		this.streamInfo = streamInfo;
	}

	public void setStreamStartTime(long streamStartTime) {
		this.streamStartTime = streamStartTime;
	}

	public void setStreamTime(long streamTime) {
		this.streamTime = streamTime;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	@Override
	public String toString() {
		// JSONObject keeps one value per key, so a later put on the same key replaces the earlier
		// one.
		JSONObject jo = new JSONObject();
		try {
			// SID is never filled from this object's fields.
			jo.put("SID", "");
			jo.put("P2PResult", getP2pResult());
			jo.put("ClientName", getClientName());
			jo.put("ClientOS", getClientOS());
			jo.put("ClientNetType", getClientNetType());
			jo.put("P2PLibVer", getP2pLibVer());
			// These three keys are first written as empty strings and then replaced further down,
			// so the output carries the numeric punch count, punch time and stream time.
			jo.put("PunchCount", "");
			jo.put("PunchTime", "");
			jo.put("StreamTime", "");
			// When a string field is still null, put removes the key, so it is missing from the
			// output instead of being written as null.
			jo.put("StreamInfo", getStreamInfo());
			jo.put("DevIp", getDevPublicIP());
			jo.put("DevPort", getDevPublicPort());
			jo.put("ClientIp", getClientIP());
			jo.put("ClientPort", getClientPort());
			jo.put("PunchCount", getPunchCount());
			jo.put("PunchTime", getPunchTime());
			// Only the duration is written; the stream start and end times stay on the object.
			jo.put("StreamTime", getStreamTime());
			jo.put("StreamType", getStreamType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jo.toString();
	}
}
