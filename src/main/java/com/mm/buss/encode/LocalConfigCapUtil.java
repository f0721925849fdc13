/*
 * Static helpers that turn stream capability data and numeric settings into the choices offered
 * for encode configuration. They compute bit-rate bounds from frame rate, GOP, image size and
 * compression, and clip the preset bit rates to given bounds with the current value slotted in.
 * They also list encoder names from a bit mask, expanding H.264 into profiles, list resolution
 * labels from capability tables, and map a width and height to an index into RSNAME. No state is
 * kept, though resolutionInttoSize writes the video standard back into the VideoStandar it
 * receives.
 */
package com.mm.buss.encode;

import com.company.NetSDK.NET_STREAM_CFG_CAPS;
import com.mm.params.VideoStandar;

import java.util.ArrayList;
import java.util.List;

public class LocalConfigCapUtil 
{

    /**
     * These five values are used only by getBitRateScope: the P-frame limits drive the lower and
     * upper bounds, and the CIF area is the reference the image area is scaled against.
     */
    private static final int IFRAME_PFRAME_QUOTIENT = 3; // I帧／P帧的商
	private static final int MAX_CIF_PFRAME_SIZE = 40;	 // CIF环境下P帧最大值40k
	private static final int MIN_CIF_PFRAME_SIZE = 7;    // CIF环境下P帧最小值7k
	private static final int CIF_WIDTH = 352;            // CIF宽
	private static final int CIF_HEIGHT = 288;           // CIF高

	// 分辨率枚举值，与RSNAME下标对应
	private static final int ImageSize_HD1 = 1;
	private static final int ImageSize_BCIF = 2;
	private static final int ImageSize_CIF = 3;
	private static final int ImageSize_QCIF = 4;
	private static final int ImageSize_VGA = 5;
	private static final int ImageSize_QVGA = 6;
	private static final int ImageSize_SVCD = 7;
	private static final int ImageSize_QQVGA = 8;
	private static final int ImageSize_SVGA = 9;
	private static final int ImageSize_XVGA = 10;
	private static final int ImageSize_WXGA = 11;
	private static final int ImageSize_SXGA = 12;
	private static final int ImageSize_WSXGA = 13;
	private static final int ImageSize_UXGA = 14;
	private static final int ImageSize_WUXGA = 15;
	private static final int ImageSize_LFT = 16;
	private static final int ImageSize_720 = 17;
	private static final int ImageSize_1080 = 18;
	private static final int ImageSize_1_3M = 19;
	private static final int ImageSize_2_5M = 20;
	private static final int ImageSize_5M = 21;
	private static final int ImageSize_3M = 22;
	private static final int ImageSize_5_80M = 23;
	private static final int ImageSize_1_25M = 24;
	private static final int ImageSize_1_44M = 25;
	private static final int ImageSize_8M = 26;
	private static final int ImageSize_5M_2560 = 27;
	private static final int ImageSize_960H = 28;
	private static final int ImageSize_960_720 = 29;
	private static final int ImageSize_NHD = 30;
	private static final int ImageSize_QNHD = 31;
	private static final int ImageSize_QQNHD = 32;
	
/**
 * Index 0 is D1, which has no ImageSize constant; resolutionInttoSize returns 0 both for D1 sizes
 * and for any size it does not recognise.
 */
public static final String[] RSNAME = {"D1", "HD1", "BCIF", "CIF", "QCIF", "VGA",
	"QVGA", "SVCD", "QQVGA", "SVGA", "XVGA", "WXGA",
	"SXGA", "WSXGA" , "UXGA" ,"WUXGA" ,"LFT" , "720" ,"1080",
	"1.3M (1280*960)", "2.5M (1872*1408)", "5M (3744*1408)", "3M (2048*1536)",
	"5M (2432*2050)", "1.2M (1216*1024)", "1408*1024", "8M (3296*2472)",
	"5M (2560*1920)", "960H", "960*720", "NHD", "QNHD", "QQNHD" };    // 分辨率枚举类型名
	
	/**
	 * getEncode tests mask bit i against entry i, so reordering this array changes which names a
	 * mask yields.
	 */
	public static final String[] ECNAME = {"MPEG4", "MS-MPEG4", "MPEG2", "MPEG1",
		"H.263", "MJPEG", "FCC-MPEG4", "H.264", "H.265", "SVAC" };
	
	/**
	 * getEncode adds entry j when the device's rank list contains j+1, so the ranks it reads are
	 * 1-based.
	 */
	public static final String[] MODEPROFILE = {"H.264B", "H.264", "H.264E", "H.264H" };

	/**
	 * getBitRateStrs keeps the filtered entries in this order and places the current value by
	 * comparing neighbours, so the array must stay ascending.
	 */
	private static final String[] BITRATE = {				// 码流
		"10", "20", "32", "48",							///  注意依照大小规律排列，有些地方会引用
		"64", "80", "96",
		"128", "160", "192", "224",
		"256", "320", "384", "448",
		"512", "640", "768", "896",
		"1024", "1280", "1536", "1792",
		"2048", "4096", "6144", "8192",
		"10240", "12288", "14336", "16384"};
	
	/**
	 * Adds 0.5 and truncates, which rounds half up for non-negative values; the callers here only
	 * pass non-negative quotients.
	 */
	private static int roundf(float a)
	{
		return (int) (a + 0.5);
	}
	
	/**
	 * Rounds x to the nearest multiple of y, e.g. Round_x(1500, 256): 1500/256 = 5.86, rounded to
	 * 6, gives 1536. A y of 0 returns x unchanged.
	 */
	private static int Round_x(int x, int y)
	{
		int nRound = 0;

		if (0 == y)
		{
			return x;
		}
		
		nRound = y * roundf(x / (float) y);
		return nRound;
	}
	
	/**
	 * Base-2 logarithm via natural logs; getBitRateScope truncates it to find the highest power of
	 * two not above a value.
	 */
	private static double log2i( double x )
	{
		return Math.log(x)/Math.log(2);
	}
	
	/**
	 * 获得编码效率之码流上下范围
	 * @param frameRate						帧率
	 * @param encodeQuality					GOP
	 * @param width							宽
	 * @param height						高
	 * @param encodeCompression				编码情况
	 * @param result						码流范围位于result[0],result[1]
	 */
	public static void getBitRateScope(int frameRate, int encodeQuality, int width, int height, int encodeCompression, int[] result)
	{
		int iframes = 3;
		double bitLower = 0;
		int factor = 1;

		int GOP = encodeQuality;
		// Any GOP above 149 is treated as 50, so 150 yields a much smaller GOP term than 149 does.
		if( encodeQuality>149 ) // GOP超过149时按50计算
		{
			GOP = 50;
		}

		// Image area as a multiple of the CIF area, divided by GOP; an encodeQuality of 0 makes
		// this infinite.
		double IFRAME2pFRAME_tmp = width * height / (double) (CIF_WIDTH * CIF_HEIGHT) / GOP;
		// Only compression value 5 triples the lower bound; with the example above it becomes
		// 2184, which rounds to 2048.
		if( encodeCompression == 5 )
		{
			bitLower = ((GOP+iframes-1 ) * frameRate * MIN_CIF_PFRAME_SIZE * IFRAME_PFRAME_QUOTIENT) * IFRAME2pFRAME_tmp;
		}
		else
		{
			bitLower = ((GOP+iframes-1 ) * frameRate * MIN_CIF_PFRAME_SIZE ) * IFRAME2pFRAME_tmp;
		}

		// factor is the highest power of two not above the bound, so the bound is rounded to a
		// quarter of that power. If bitLower is 0 (frame rate 0), the log is negative infinity,
		// the shift amount collapses to 0, factor/4 is 0 and Round_x returns 0.
		factor = 1 << (int) log2i(bitLower);
		result[0] = Round_x ( (int)bitLower, factor/4 );
		
		// The upper bound uses the maximum P-frame size and is never tripled for compression 5.
		double bitHigher = ((GOP+iframes-1 ) * frameRate * MAX_CIF_PFRAME_SIZE ) * IFRAME2pFRAME_tmp;
		factor = 1 << (int) log2i(bitHigher);
		result[1] = Round_x ( (int)bitHigher, factor/4 );
	}

	/**
	 * Arguments run minimum, current, maximum. Example: 768, 1000, 4096 keeps presets 768 through
	 * 4096 and inserts 1000 between 896 and 1024.
	 */
	public static List<String> getBitRateStrs(int iMinBitRate, int bitRateType, int iMaxBitRate)
	{
		List<String> bitRateStrs = new ArrayList<String>();
		
		for( int i=0;i<BITRATE.length;i++ )
		{
			if( Integer.valueOf(BITRATE[i]) >= iMinBitRate && Integer.valueOf(BITRATE[i]) <= iMaxBitRate )
			{
				bitRateStrs.add(BITRATE[i]);
			}
		}
		
		// When no preset lies inside the bounds, the list is just minimum, current and maximum,
		// e.g. 5, 7, 8 gives "5", "7", "8", with no sorting or removal of duplicates.
		if( bitRateStrs.size() == 0 )
		{
			bitRateStrs.add( String.valueOf(iMinBitRate) );
			bitRateStrs.add( String.valueOf(bitRateType) );
			bitRateStrs.add( String.valueOf(iMaxBitRate) );
		}
		else
		{
			// A current value below the smallest kept preset goes first, one above the largest
			// goes last.
			if( bitRateType < Integer.valueOf(bitRateStrs.get(0)) )
			{
				bitRateStrs.add( 0, String.valueOf(bitRateType) );
			}
			else if( bitRateType > Integer.valueOf(bitRateStrs.get(bitRateStrs.size()-1)) )
			{
				bitRateStrs.add( String.valueOf(bitRateType) );
			}
			else
			{
				// Both comparisons are strict, so a current value equal to a kept preset is not
				// added a second time.
				for( int i=0;i<bitRateStrs.size()-1;i++ )
				{
					if( Integer.valueOf(bitRateStrs.get(i)) < bitRateType && Integer.valueOf(bitRateStrs.get(i+1)) > bitRateType )
					{
						bitRateStrs.add( i+1, String.valueOf(bitRateType) );
						break;
					}
				}
			}
		}
		
		return bitRateStrs;
	}

	/**
	 * Bits at or above ECNAME.length are ignored. Example: mask 0x80 selects H.264; with ranks {1,
	 * 3} it yields "H.264B" and "H.264E" in MODEPROFILE order. A rank count of 0 yields plain
	 * "H.264".
	 */
	public static List<String> getEncode(int mask, NET_STREAM_CFG_CAPS caps)
	{
		List<String> encodeStrs = new ArrayList<String>();
		
		int length = ECNAME.length;
		for( int i=0;i<length;i++)
		{
			if( (mask & (1<<i)) != 0 )
			{
				if( ECNAME[i].equals("H.264")
						&& caps.nH264ProfileRankNum > 0)
				{
					for( int j=0;j<MODEPROFILE.length;j++)
					{
						boolean isContains = false;
						for( int item=0;item<caps.nH264ProfileRankNum;item++ )
						{
							if( j == caps.bH264ProfileRank[item]-1 )
							{
								isContains = true;
								break;
							}
						}
						
						if(isContains)
						{
							encodeStrs.add(MODEPROFILE[j]);
						}
					}
				}
				else
				{
					encodeStrs.add(ECNAME[i]);
				}
			}
		}
		
		return encodeStrs;
	}
	
	/**
	 * Only type indexes up to 9 are served; a larger index returns an empty list. Entries with a
	 * zero width or height are skipped.
	 */
	public static List<String> getF6Resolution(int resolutionTypeIndex, NET_STREAM_CFG_CAPS config_caps)
	{
		List<String> resolutionStrs = new ArrayList<String>();
		
		if( resolutionTypeIndex <= 9 )
		{
			// With per-type resolutions, the row for the given index is read; otherwise the one
			// shared list is used whatever the index.
			if( config_caps.abIndivResolution )
			{
				for( int j=0;j<config_caps.nIndivResolutionNums[resolutionTypeIndex];j++ )
				{
					short Width = config_caps.stuIndivResolutionTypes[resolutionTypeIndex][j].snWidth;
					short Height = config_caps.stuIndivResolutionTypes[resolutionTypeIndex][j].snHight;
					if( Width != 0 && Height != 0 )
					{
						resolutionStrs.add(ResolutionTransform.getImageSizeStr(Width, Height));
					}
				}
				
			}
			else
			{
				for( int j=0;j<config_caps.nResolutionTypeNum;j++ )
				{
					short Width = config_caps.stuResolutionTypes[j].snWidth;
					short Height = config_caps.stuResolutionTypes[j].snHight;
					if( Width != 0 && Height != 0 )
					{
						resolutionStrs.add(ResolutionTransform.getImageSizeStr(Width, Height));
					}
				}
			}
		}
		
		return resolutionStrs;
	}
	
	/**
	 * Works in two passes. The first fixes the standard from the D1-family sizes: heights 576, 288
	 * and 144 set 0, heights 480, 240 and 120 set 1, and the standard is written back into
	 * videoStandar. Example: 352x240 sets it to 1 and returns 3 (CIF).
	 */
	public static int resolutionInttoSize(int image_Width,int image_Height,VideoStandar videoStandar )
	{
		int resultImageSize = 0;
		int oldVideoStandar = videoStandar.videoStandar;
		videoStandar.videoStandar = 0;

		if( image_Width == 704 && image_Height == 576 )
		{
			videoStandar.videoStandar = 0;
			resultImageSize = 0;
		}
		else if( image_Width == 352 && image_Height == 576 )
		{
			videoStandar.videoStandar = 0;
			resultImageSize = ImageSize_HD1;
		}
		else if( image_Width == 704 && image_Height == 288 )
		{
			videoStandar.videoStandar = 0;
			resultImageSize = ImageSize_BCIF;
		}
		else if( image_Width == 352 && image_Height == 288 )
		{
			videoStandar.videoStandar = 0;
			resultImageSize = ImageSize_CIF;	
		}
		else if( image_Width == 176 && image_Height == 144 )
		{
			videoStandar.videoStandar = 0;
			resultImageSize = ImageSize_QCIF;
		}
		else if( image_Width == 704 && image_Height == 480 )
		{
			videoStandar.videoStandar = 1;
			resultImageSize = 0;
		}
		else if( image_Width == 352 && image_Height == 480 )
		{
			videoStandar.videoStandar = 1;
			resultImageSize = ImageSize_HD1;
		}
		else if( image_Width == 704 && image_Height == 240 )
		{
			videoStandar.videoStandar = 1;
			resultImageSize = ImageSize_BCIF;
		}
		else if( image_Width == 352 && image_Height == 240 )
		{
			videoStandar.videoStandar = 1;
			resultImageSize = ImageSize_CIF;	
		}
		else if( image_Width == 176 && image_Height == 120 )
		{
			videoStandar.videoStandar = 1;
			resultImageSize = ImageSize_QCIF;	
		}
		else
		{
			// For any other size the caller's standard is restored, so only the ten sizes above
			// change it.
			videoStandar.videoStandar = oldVideoStandar; // 恢复
		}
		
		// The second pass covers the remaining sizes, which never overlap the first pass, so an
		// earlier match is not overwritten. Example: 1280x720 returns 17 under either standard.
		switch( videoStandar.videoStandar )
		{
		case 0:
			if( image_Width == 640 && image_Height == 480 )
			{
				resultImageSize = ImageSize_VGA;
			}
			else if( image_Width == 320 && image_Height == 240 )
			{
				resultImageSize = ImageSize_QVGA;
			}
			else if( image_Width == 480 && image_Height == 480 )
			{
				resultImageSize = ImageSize_SVCD;
			}
			else if( image_Width == 160 && image_Height == 128 )
			{
				resultImageSize = ImageSize_QQVGA;
			}
			else if( image_Width == 800 && image_Height == 592 )
			{
				resultImageSize = ImageSize_SVGA;
			}
			else if( image_Width == 1024 && image_Height == 768 )
			{
				resultImageSize = ImageSize_XVGA;
			}
			else if( image_Width == 1280 && image_Height == 800 )
			{
				resultImageSize = ImageSize_WXGA;
			}
			else if( image_Width == 1280 && image_Height == 1024 )
			{
				resultImageSize = ImageSize_SXGA;
			}
			else if( image_Width == 1600 && image_Height == 1024 )
			{
				resultImageSize = ImageSize_WSXGA;
			}
			else if( image_Width == 1600 && image_Height == 1200 )
			{
				resultImageSize = ImageSize_UXGA;
			}
			else if( image_Width == 1920 && image_Height == 1200 )
			{
				resultImageSize = ImageSize_WUXGA;
			}
			else if( image_Width == 240 && image_Height == 192 )
			{
				resultImageSize = ImageSize_LFT;
			}
			else if( image_Width == 1280 && image_Height == 720 )
			{
				resultImageSize = ImageSize_720;
			}
			else if( image_Width == 1920 && image_Height == 1080 )
			{
				resultImageSize = ImageSize_1080;
			}
			else if( image_Width == 1280 && image_Height == 960 )
			{
				resultImageSize = ImageSize_1_3M;
			}
			else if( image_Width == 1872 && image_Height == 1408 )
			{
				resultImageSize = ImageSize_2_5M;
			}
			else if( image_Width == 3744 && image_Height == 1408 )	
			{
				resultImageSize = ImageSize_5M;
			}
			else if( image_Width == 2048 && image_Height == 1536 )
			{
				resultImageSize = ImageSize_3M;
			}	
			else if( image_Width == 2432 && image_Height == 2050 )
			{
				resultImageSize = ImageSize_5_80M;
			}	
			else if( image_Width == 1216 && image_Height == 1024 )
			{
				resultImageSize = ImageSize_1_25M;
			}
			else if( image_Width == 1408 && image_Height == 1024 )
			{
				resultImageSize = ImageSize_1_44M;
			}
			else if( image_Width == 3296 && image_Height == 2472 )
			{
				resultImageSize = ImageSize_8M;
			}
			else if( image_Width == 2560 && image_Height == 1920 )
			{
				resultImageSize = ImageSize_5M_2560;
			}
			else if( image_Width == 960 && image_Height == 576 )
			{
				// Under standard 0, 960H means 960x576; the default branch instead expects
				// 960x480, the only difference between the two branches.
				resultImageSize = ImageSize_960H;
			}		
			else if( image_Width == 960 && image_Height == 720 )
			{
				resultImageSize = ImageSize_960_720;
			}
			else if( image_Width == 640 && image_Height == 360 )
			{
				resultImageSize = ImageSize_NHD;
			}
			else if( image_Width == 320 && image_Height == 180 )
			{
				resultImageSize = ImageSize_QNHD;
			}
			else if( image_Width == 160 && image_Height == 90 )
			{
				resultImageSize = ImageSize_QQNHD;
			}
			break;
		// Reached for every standard other than 0, including values the caller set outside 0 and
		// 1.
		default:
			if( image_Width == 640 && image_Height == 480 )
			{
				resultImageSize = ImageSize_VGA;
			}
			else if( image_Width == 320 && image_Height == 240 )
			{
				resultImageSize = ImageSize_QVGA;
			}
			else if( image_Width == 480 && image_Height == 480 )
			{
				resultImageSize = ImageSize_SVCD;
			}
			else if( image_Width == 160 && image_Height == 128 )
			{
				resultImageSize = ImageSize_QQVGA;
			}
			else if( image_Width == 800 && image_Height == 592 )
			{
				resultImageSize = ImageSize_SVGA;
			}
			else if( image_Width == 1024 && image_Height == 768 )
			{
				resultImageSize = ImageSize_XVGA;
			}
			else if( image_Width == 1280 && image_Height == 800 )
			{
				resultImageSize = ImageSize_WXGA;
			}
			else if( image_Width == 1280 && image_Height == 1024 )
			{
				resultImageSize = ImageSize_SXGA;
			}
			else if( image_Width == 1600 && image_Height == 1024 )
			{
				resultImageSize = ImageSize_WSXGA;
			}
			else if( image_Width == 1600 && image_Height == 1200 )
			{
				resultImageSize = ImageSize_UXGA;
			}
			else if( image_Width == 1920 && image_Height == 1200 )
			{
				resultImageSize = ImageSize_WUXGA;
			}
			else if( image_Width == 240 && image_Height == 192 )
			{
				resultImageSize = ImageSize_LFT;
			}
			else if( image_Width == 1280 && image_Height == 720 )
			{
				resultImageSize = ImageSize_720;
			}
			else if( image_Width == 1920 && image_Height == 1080 )
			{
				resultImageSize = ImageSize_1080;
			}
			else if( image_Width == 1280 && image_Height == 960 )
			{
				resultImageSize = ImageSize_1_3M;
			}
			else if( image_Width == 1872 && image_Height == 1408 )
			{
				resultImageSize = ImageSize_2_5M;
			}
			else if( image_Width == 3744 && image_Height == 1408 )	
			{
				resultImageSize = ImageSize_5M;
			}
			else if( image_Width == 2048 && image_Height == 1536 )
			{
				resultImageSize = ImageSize_3M;
			}	
			else if( image_Width == 2432 && image_Height == 2050 )
			{
				resultImageSize = ImageSize_5_80M;
			}	
			else if( image_Width == 1216 && image_Height == 1024 )
			{
				resultImageSize = ImageSize_1_25M;
			}
			else if( image_Width == 1408 && image_Height == 1024 )
			{
				resultImageSize = ImageSize_1_44M;
			}
			else if( image_Width == 3296 && image_Height == 2472 )
			{
				resultImageSize = ImageSize_8M;
			}
			else if( image_Width == 2560 && image_Height == 1920 )
			{
				resultImageSize = ImageSize_5M_2560;
			}
			else if( image_Width == 960 && image_Height == 480 )
			{
				resultImageSize = ImageSize_960H;
			}
			else if( image_Width == 960 && image_Height == 720 )
			{
				resultImageSize = ImageSize_960_720;
			}
			else if( image_Width == 640 && image_Height == 360 )
			{
				resultImageSize = ImageSize_NHD;
			}
			else if( image_Width == 320 && image_Height == 180 )
			{
				resultImageSize = ImageSize_QNHD;
			}
			else if( image_Width == 160 && image_Height == 90 )
			{
				resultImageSize = ImageSize_QQNHD;
			}
			break;
		}
		
		// An unrecognised size returns 0, the same index as D1.
		return resultImageSize;
	}
}
