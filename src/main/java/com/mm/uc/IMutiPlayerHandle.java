/*
 * Maps a cell position to the window shown there, and gives a window's toolbar text.
 */
package com.mm.uc;

public interface IMutiPlayerHandle {
    int getWinIndexByPostion(int position);

    String getToolbarText(int windowIndex);
}
