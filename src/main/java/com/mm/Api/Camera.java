package com.mm.Api;

/**
 * A source that a play window cell can play: a device channel (DirectBaseCamera and its
 * subclasses) or a local file (FileCamera).
 */
public class Camera {
}
