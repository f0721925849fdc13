package com.mm.Api;

/**
 * The live stream of a device channel.
 */
public class DirectRTCamera extends DirectBaseCamera {
}
