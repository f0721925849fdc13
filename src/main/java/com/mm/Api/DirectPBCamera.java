/*
 * Adds only the time range to the inherited channel fields.
 */
package com.mm.Api;

/**
 * The recordings of a device channel from beginTime to endTime (seconds since the epoch).
 */
public class DirectPBCamera extends DirectBaseCamera {
	public long beginTime;
	public long endTime;
}
