package com.mm.android.direct.playcontrol;

public interface PlayCallback {

    /**
     * 音频状态改变回调
     *
     * @param status
     */
    void onAudioChange(boolean status);

    /**
     * 窗口布局发生变化时的回调
     *
     * @param winCount
     *            窗口布局个数
     * @param curPage
     *            当前窗口页号
     * @param totalCount
     *            总窗口页数
     */
    void onPageChange(int winCount, int curPage, int totalCount);

    /**
     * 停止拖动窗口
     *
     * @param oldIndex
     * @param x
     * @param y
     * @return
     */
    boolean onMoveWindowEnd(int oldIndex, float x, float y);

    /**
     * 拖动窗口时，悬浮区域回调
     *
     * @param index
     *            选中区域
     * @param x
     *            横坐标
     * @param y
     *            纵坐标
     */
    void onMovingWindow(int index, float x, float y);

    /**
     * 开始拖动窗口
     * @param index
     */
    void onMoveWindowBegin(int index);

    /**
     * 是否显示设备列表
     *
     * @param index
     */
    void onOpenDeviceList(int index);

    /**
     * 打开播放回调
     *
     * @param index
     *            窗口索引
     * @param result
     *            打开结果
     * @param type
     *            预览或回放
     */
    void onPlayerResult(int index, int result, int type);

    /**
     * 播放断开回调
     *
     * @param deviceSN
     *            重连设备的SN
     * @param index
     *            窗口索引
     * @param type
     *            预览或回放
     */
    void onDisConnect(String deviceSN, int index, int type);

    /**
     * 重连回调
     *
     * @param index
     *            窗口索引
     */
    void onReflash(int index);

    /**
     * 选择窗口改变时回调
     *
     * @param oldWinIndex
     *            老的选中窗口索引
     * @param newWinIndex
     *            新的选中窗口索引
     */
    void onSelectWinIndexChange(int oldWinIndex, int newWinIndex);

    /**
     * 出流回调
     *
     * @param winIndex
     */
    void onStreamStartRequest(int winIndex);

    //流播放后调用
    void onStreamPlayed(int windowIndex);

    /**
     * 录像回调
     *
     * @param index
     *            窗口索引
     * @param result
     *            录像结果 开始或动作失败
     * @param type
     *            预览或回放
     */
    void onRecordResult(int index, boolean result, int type);

    /**
     * 停止录像回调
     *
     * @param page
     *            页索引
     * @param index
     *            当前选中窗口
     */
    void onRecordStop(int page, int index);
    /**
     * 抓图回调
     *
     * @param result
     *            抓图结果
     * @param type
     *            预览或回放
     */
    void onSnapResult(boolean result, int type);
    
    /**
     * Called with the index of the window that has become selected.
     */
    void onWindowSelected(int selectedWindowIndex);

}
