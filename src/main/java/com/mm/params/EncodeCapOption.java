/*
 * Plain data holder with no logic; the lists start null and the numbers 0 until a caller fills
 * them.
 */
package com.mm.params;

import java.util.List;

/**
 * What one stream of a channel can encode: compressions, resolutions, the highest frame rate and
 * the bit rate range (kbps).
 */
public class EncodeCapOption {
    public List<String> VideoCompressionTypes;
    public List<String> VideoResolutionTypes;
    public int FPSMax;
    public int BitRateMin;
    public int BitRateMax;
}
