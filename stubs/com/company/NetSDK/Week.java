package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): builds the 7-day schedule arrays that config structs carry.
final class Week {
    static CFG_TIME_SECTION[][] sections(int perDay) {
        CFG_TIME_SECTION[][] week = new CFG_TIME_SECTION[7][perDay];
        for (CFG_TIME_SECTION[] day : week) {
            for (int i = 0; i < perDay; i++) {
                day[i] = new CFG_TIME_SECTION();
            }
        }
        return week;
    }
}
