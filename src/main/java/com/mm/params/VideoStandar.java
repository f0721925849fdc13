/*
 * Plain holder with no logic; a new instance reads 0 (PAL).
 */
package com.mm.params;

/**
 * The video standard of a channel: 0 PAL, 1 NTSC.
 */
public class VideoStandar {
    public int videoStandar;
}
