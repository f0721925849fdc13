/*
 * notifyError is called on the converting thread after convert returns; notifyPosition comes
 * through the converter's progress callback.
 */
package com.mm.Component;

/**
 * Told of a DAV-to-MP4 conversion's progress (percent) and of its error: 2 not a supported file,
 * 5 it could not be opened, 6 the MP4 could not be written, 7 no room left for it.
 */
public abstract class ConvertListener {
	public abstract void notifyError(int errorCode);

	public abstract void notifyPosition(int position);
}
