/*
 * Holds one schedule entry's normal, motion and alarm periods; RecordScheduleView draws each
 * non-null one in its own lane.
 */
package com.mm.android.direct.remoteconfig.recordplan;

import com.mm.android.direct.remoteconfig.common.SetTime;

class RecordTime {

    SetTime normalTime;
    
    SetTime motionTime;
    
    SetTime alarmTime;

    public RecordTime(SetTime normalTime, SetTime motionTime, SetTime alarmTime){
        this.normalTime = normalTime;
        this.motionTime = motionTime;
        this.alarmTime = alarmTime;
    }
}
