/*
 * Holds a current length and a progress hook whose body is empty.
 */
package com.mm.android.clouddisk;

public  class DownInfo
{
    long       nCurrentLen = 0;

    DownInfo(long nCurrentLen){
        this.nCurrentLen = nCurrentLen;
    }

    void  NotifyDownInfo(int iProgress){
    }

};
