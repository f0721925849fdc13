/*
 * Maps pixel sizes to the names in LocalConfigCapUtil.RSNAME by index, accepting a height under
 * either video standard, and maps names back to sizes for a chosen standard. SIZES and RSNAME must
 * keep the same order and length.
 */
package com.mm.buss.encode;

/**
 * Turns a resolution into its name (LocalConfigCapUtil.RSNAME) and back. A name whose size
 * differs between PAL and NTSC (D1, HD1, BCIF, CIF, QCIF, 960H) stands for both; a size without a
 * name is written "width*height".
 */
public class ResolutionTransform {

	/** Width and height under PAL of each RSNAME entry, in its order. */
	private static final int[][] SIZES = { { 704, 576 }, { 352, 576 }, { 704, 288 }, { 352, 288 },
			{ 176, 144 }, { 640, 480 }, { 320, 240 }, { 480, 480 }, { 160, 128 }, { 800, 592 },
			{ 1024, 768 }, { 1280, 800 }, { 1280, 1024 }, { 1600, 1024 }, { 1600, 1200 },
			{ 1920, 1200 }, { 240, 192 }, { 1280, 720 }, { 1920, 1080 }, { 1280, 960 },
			{ 1872, 1408 }, { 3744, 1408 }, { 2048, 1536 }, { 2432, 2050 }, { 1216, 1024 },
			{ 1408, 1024 }, { 3296, 2472 }, { 2560, 1920 }, { 960, 576 }, { 960, 720 },
			{ 640, 360 }, { 320, 180 }, { 160, 90 } };

	public static String getImageSizeStr(int width, int height) {
		for (int i = 0; i < SIZES.length; i++) {
			// The first entry whose width matches and whose PAL or NTSC height matches wins. For
			// example, 704*480 fails index 0's 576 but matches heightOf(0, 1) = 480, so it gets
			// RSNAME[0].
			if (SIZES[i][0] == width && (SIZES[i][1] == height || heightOf(i, 1) == height)) {
				return LocalConfigCapUtil.RSNAME[i];
			}
		}
		return width + "*" + height;
	}

	/**
	 * The size {width, height} of a name that getImageSizeStr gives, for video standard 0 (PAL)
	 * or 1 (NTSC).
	 */
	public static int[] GetWidthHeight(String name, int videoStandard) {
		for (int i = 0; i < SIZES.length; i++) {
			if (LocalConfigCapUtil.RSNAME[i].equals(name)) {
				return new int[] { SIZES[i][0], heightOf(i, videoStandard) };
			}
		}
		// A name not in RSNAME must be "width*height" with whole numbers; a name without '*' or
		// with non-numeric parts makes the indexing or parseInt throw.
		String[] size = name.split("\\*");
		return new int[] { Integer.parseInt(size[0]), Integer.parseInt(size[1]) };
	}

	/** NTSC has 480 lines where PAL has 576, and so on for the halves and quarters. */
	private static int heightOf(int index, int videoStandard) {
		int height = SIZES[index][1];
		if (videoStandard == 1 && (height == 576 || height == 288 || height == 144)) {
			// 576 becomes 576 * 5 / 6 = 480, 288 becomes 240 and 144 becomes 120; every other
			// height is the same under both standards.
			return height * 5 / 6;
		}
		return height;
	}
}
