package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): global config of an alarm box: armed state, current scene
// (2 home, 1 away, 8 custom) and its three scenes, each with room for n zone channels.
public class CFG_COMMGLOBAL_INFO implements java.io.Serializable {
    public boolean bEnable;
    public int emCurrentScene;
    public int nSceneCount;
    public CFG_SCENE_INFO[] stuScense = new CFG_SCENE_INFO[3];

    public CFG_COMMGLOBAL_INFO(int n) {
        for (int i = 0; i < stuScense.length; i++) {
            stuScense[i] = new CFG_SCENE_INFO();
            stuScense[i].pnAlarmInChannels = new int[n];
        }
    }
}
