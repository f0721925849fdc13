/*
 * Turns device event names into display text and converts between alarm-input channel numbers and
 * 16-word bit masks. getUseFulChns expands a mask into ascending channel numbers and
 * intArrayToMask packs numbers back, so for in-range channels each undoes the other.
 */
package com.mm.android.direct.utility;

import android.content.Context;

import com.mm.logic.R;

public class StringUtility {

    /**
     * Some event names pick a fixed index from 0 to 7 in the push_type string array, with index 4
     * shared by NoAnswerCall and CallNoAnswered, so the array must keep that order and hold at
     * least eight entries. The other names use single strings, and an unknown name falls back to
     * the PIR alarm text. A null event throws NullPointerException.
     */
    public static final String getAlarmStringByType(Context ctx, String event) {
        String[] res = ctx.getResources().getStringArray(R.array.push_type);
        if (event.equals("AlarmLocal")) {
            return res[3];
        } else if (event.equals("VideoMotion")) {
            return res[0];
        } else if (event.equals("VideoBlind")) {
            return res[1];
        } else if (event.equals("StorageNotExist")) {
            return res[5];
        } else if (event.equals("StorageLowSpace")) {
            return res[6];
        } else if (event.equals("StorageFailure")) {
            return res[7];
        } else if (event.equals("NoAnswerCall")) {
            return res[4];
        } else if (event.equals("CallNoAnswered")) {
            return res[4];
        } else if (event.equals("FaceDetection")) {
            return res[2];

        } else if (event.equals("PreventRemove")) {
            return ctx.getString(R.string.push_type_prevent_remove);
        }else if (event.equals("ActiveInfrared")) {
            return ctx.getString(R.string.push_type_active_infrared);
        }else if (event.equals("GasSensor")) {
            return ctx.getString(R.string.push_type_gas_sensor);
        }else if (event.equals("SmokingSensor")) {
            return ctx.getString(R.string.push_type_smoking_sensor);
        }else if (event.equals("UrgencyButton")) {
            return ctx.getString(R.string.push_type_urgency_button);
        }else if (event.equals("DoorMagnetism")) {
            return ctx.getString(R.string.push_type_door_magnetism);
        }else if (event.equals("Steal")) {
            return ctx.getString(R.string.push_type_steal);
        }else if (event.equals("Perimeter")) {
            return ctx.getString(R.string.push_type_perimeter);
        }else if (event.equals("DoorBell")) {
            return ctx.getString(R.string.push_type_door_bell);
        }else if (event.equals("HeatImagingTemper")) {
            return ctx.getString(R.string.push_type_temperature);
        }else if (event.equals("FireWarning")) {
            return ctx.getString(R.string.push_type_firewaring);
        }else if (event.equals("VideoUnFocus")) {
            return ctx.getString(R.string.push_type_unfocus_detection);
        }else if (event.equals("CrossLineDetection")) {
            return ctx.getString(R.string.push_type_crossLine_detection);
        }else if (event.equals("CrossRegionDetection")) {
            return ctx.getString(R.string.push_type_crossregion_detection);
        }else if (event.equals("LeftDetection")) {
            return ctx.getString(R.string.push_type_left_detection);
        }else if (event.equals("TakenAwayDetection")) {
            return ctx.getString(R.string.push_type_takenaway_detection);
        }else if (event.equals("SceneChange")) {
            return ctx.getString(R.string.push_type_scenechange);
        }else if (event.equals("AudioAnomaly")) {
            return ctx.getString(R.string.push_type_audio_detection);
        }else if (event.equals("BetweenRulesTemperDiffAlarm")) {
            return ctx.getString(R.string.push_type_difference_in_temperature);
        }else if (event.equals("HotSpotWarning")) {
            return ctx.getString(R.string.push_type_hotspot_warning);
        }else if (event.equals("ColdSpotWarning")) {
            return ctx.getString(R.string.push_type_coldspot_warning);
        }else if (event.equals("FaceOverHeating")) {
            return ctx.getString(R.string.push_type_fever_warning);
        }else if (event.equals("RCEmergencyCall")) {
            return ctx.getString(R.string.push_type_alarmbox_rcemergencycall);
        }else if (event.equals("WireLessDevLowPower")) {
            return ctx.getString(R.string.push_type_alarmbox_wireLessDevLowPower);
        }else if (event.equals("SensorAbnormal")) {
            return ctx.getString(R.string.push_type_alarmbox_SensorAbnormal);
        }else if (event.equals("ModuleLost")) {
            return ctx.getString(R.string.push_type_alarmbox_ModuleLost);
        }
        return ctx.getString(R.string.remote_type_alarm_PIR);
    }

    // Collects the channel numbers whose bits are set in the 16-word mask.
    public static int[] getUseFulChns(int[] nDisableAlarmInMask) {
        // 512 is 16 words of 32 bits, the most channels the mask can hold. nDisableAlarmInMask
        // must have at least 16 elements or the loop throws.
        int[] temp = new int[512];
        int tempCount = 0;
        for (int k = 0; k < 0x10; k++) {
            for (int i = 0; i < 32; i++) {
                // The channel number is k * 32 + i, so the mask {5, 1, 0, ...} yields [0, 2, 32].
                // Bit 31 works too, because the test only checks for non-zero.
                if (((1 << i) & nDisableAlarmInMask[k]) != 0) {
                    temp[tempCount] = (k * 32 + i);
                    tempCount++;
                }
            }
        }
        // The result is trimmed to the number of set bits, so a mask with no bits set gives an
        // empty array.
        int[] dstFullChnBits = new int[tempCount];
        System.arraycopy(temp, 0, dstFullChnBits, 0, tempCount);
        return dstFullChnBits;
    }

    /**
     * Zeroes outAlarmInMask, then sets one bit per channel, writing into and returning the
     * caller's array. A duplicate channel sets the same bit again with no effect.
     */
    public static int[] intArrayToMask(int[] inAlarmIn, int[] outAlarmInMask) {
        int i;
        for (i = 0; i < outAlarmInMask.length; i++) {
            outAlarmInMask[i] = 0;
        }
        for (i = 0; i < inAlarmIn.length; i++) {
            // Channel n goes to word n / 32, bit n % 32, so [0, 2, 32] gives words 5 and 1. A
            // channel of 32 * outAlarmInMask.length or above throws
            // ArrayIndexOutOfBoundsException.
            outAlarmInMask[inAlarmIn[i] / 32] |= (1 << (inAlarmIn[i] % 32));
        }

        return outAlarmInMask;

    }
}
