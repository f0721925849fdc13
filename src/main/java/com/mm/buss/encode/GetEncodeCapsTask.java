/*
 * Builds encode options for an edited config. queryCaps packs the config to text and sends it to
 * GetDevCaps, turns each stream's returned caps into an EncodeCapOption, and derives the video
 * standard from the main stream's size. doTask runs it on the session, and onPostExecute hands
 * back the config with the results. queryCaps is static and package-visible, so it needs nothing
 * from a task instance.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.company.NetSDK.CFG_VIDEO_FORMAT;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_ENCODE_CFG_CAPS;
import com.company.NetSDK.NET_OUT_ENCODE_CFG_CAPS;
import com.company.NetSDK.NET_STREAM_CFG_CAPS;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;
import com.mm.params.EncodeCapOption;
import com.mm.params.EncodeCapabilities;
import com.mm.params.VideoStandar;

/**
 * Asks the device which encode options go with an edited encode config (after a change of
 * compression, resolution or frame rate) and hands back that config with them. Result 0 means
 * success, else the SDK's error code.
 */
public class GetEncodeCapsTask extends BaseTask {

	/** The I-frame interval that the bit rate range is worked out for. */
	private static final int GOP = 50;
	/**
	 * Size, in chars, of the buffer the config is packed into.
	 */
	private static final int BUFFERLEN = 30720;

	private int mChannel;
	private CFG_ENCODE_INFO mEncodeInfo;
	private EncodeCapabilities mCaps = new EncodeCapabilities();
	private VideoStandar mVideoStandar = new VideoStandar();
	private OnGetEncodeCapsResultListener mListener;

	public GetEncodeCapsTask(Device loginDevice, int channel, CFG_ENCODE_INFO encodeInfo,
			OnGetEncodeCapsResultListener listener) {
		this.mLoginDevice = loginDevice;
		this.mChannel = channel;
		this.mEncodeInfo = encodeInfo;
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		return queryCaps(loginHandle.handle, mChannel, mEncodeInfo, mCaps, mVideoStandar);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.OnGetEncodeCapsResult(result, mChannel, mEncodeInfo, mCaps, mVideoStandar);
		}
	}

	/**
	 * Fills caps with the options of each main and extra stream for encodeInfo, and standard with
	 * the video standard of its main stream. Returns 0 on success, else the SDK's error code.
	 */
	static int queryCaps(long loginHandle, int channel, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities caps,
			VideoStandar standard) {
		char[] buffer = new char[BUFFERLEN];
		if (!INetSDK.PacketData(FinalVar.CFG_CMD_ENCODE, encodeInfo, buffer, BUFFERLEN)) {
			return INetSDK.GetLastError();
		}
		NET_IN_ENCODE_CFG_CAPS in = new NET_IN_ENCODE_CFG_CAPS();
		in.nChannelId = channel;
		// trim drops the NUL padding after the packed text, because it removes every char up to
		// U+0020.
		in.pchEncodeJson = new String(buffer).trim();
		NET_OUT_ENCODE_CFG_CAPS out = new NET_OUT_ENCODE_CFG_CAPS();
		if (!INetSDK.GetDevCaps(loginHandle, FinalVar.NET_ENCODE_CFG_CAPS, in, out, 5000)) {
			return INetSDK.GetLastError();
		}
		// The first main stream must exist; its width and height set the video standard.
		CFG_VIDEO_FORMAT main = encodeInfo.stuMainStream[0].stuVideoFormat;
		LocalConfigCapUtil.resolutionInttoSize(main.nWidth, main.nHeight, standard);
		caps.mainFormat = options(encodeInfo.stuMainStream, out.stuMainFormatCaps);
		caps.extraFormat = options(encodeInfo.stuExtraStream, out.stuExtraFormatCaps);
		return 0;
	}

	private static EncodeCapOption[] options(CFG_VIDEOENC_OPT[] streams, NET_STREAM_CFG_CAPS[] streamCaps) {
		// Streams without a matching caps entry, and caps without a stream, are skipped: 3 streams
		// and 2 caps give 2 options.
		EncodeCapOption[] options = new EncodeCapOption[Math.min(streams.length, streamCaps.length)];
		for (int i = 0; i < options.length; i++) {
			CFG_VIDEO_FORMAT format = streams[i].stuVideoFormat;
			EncodeCapOption option = new EncodeCapOption();
			option.VideoCompressionTypes = LocalConfigCapUtil.getEncode(streamCaps[i].dwEncodeModeMask, streamCaps[i]);
			option.VideoResolutionTypes = LocalConfigCapUtil.getF6Resolution(format.emCompression, streamCaps[i]);
			option.FPSMax = streamCaps[i].nFPSMax;
			int[] scope = new int[2];
			// The frame rate is capped at the device maximum before the bit rate range is worked
			// out: 30 fps with FPSMax 25 uses 25.
			LocalConfigCapUtil.getBitRateScope(Math.min((int) format.nFrameRate, option.FPSMax), GOP,
					format.nWidth, format.nHeight, format.emCompression, scope);
			option.BitRateMin = scope[0];
			option.BitRateMax = scope[1];
			options[i] = option;
		}
		return options;
	}

	public interface OnGetEncodeCapsResultListener {
		void OnGetEncodeCapsResult(int result, int channel, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities caps,
				VideoStandar videoStandar);
	}
}
