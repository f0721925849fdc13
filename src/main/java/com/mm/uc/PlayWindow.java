/*
 * Keeps the state of a video wall in maps keyed by window index and shows it through one page
 * view. mPageHandle, a WindowControlApi, holds each window's position, the selection, the toolbar
 * texts and the PTZ, e-zoom and fish-eye switches. Calls from a screen (init, addCamera,
 * setSplitMode, maximizeWindow) change this state and then call showPage, which rebuilds the
 * page's children and starts or stops players to match. Cells report touches back through the
 * IMessage methods: drags are handled here, and swipes go to mWindowMove. Renderer events arrive
 * in a PlayerEvents bound to one player index, which drops them once that player is stopped or
 * replaced.
 */
package com.mm.uc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.company.render.RenderPlayer;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.FileCamera;
import com.mm.Api.LoginParam;
import com.mm.Api.Time;
import com.mm.Api.WindowControlApi;
import com.mm.Common.CommonAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The video wall: maxWin windows shown split (1, 4, 9 or 16 cells) in pages. Each window (index
 * 0..maxWin-1) has a cell, a place (position) that swaps when a cell is dragged onto another, a
 * camera with its flags, and a player of the renderer; a window may also hold a brother camera
 * whose player reports under index + base. Only the windows on the current page play: turning
 * the page stops the windows that leave it and plays those shown that have a camera and no player.
 *
 * The cells sit in a page, itself a PlayWindow inside this one; during a swipe the pages before
 * and after are built beside it (getPreCellMovingWin) and slid by the IWindowMove.
 */
public class PlayWindow extends android.widget.RelativeLayout implements IMessage {
    /** Set before a door screen inflates its play window, which then has one window ready. */
    public static boolean isDoorMode = false;

    /**
     * Status given for a window that has no player.
     */
    private static final int PLAYER_STOPPED = 1;
    /**
     * Status of a player still opening its stream; showPage stops such a player too when its
     * window leaves the page.
     */
    private static final int PLAYER_OPENING = 3;
    /**
     * Upper bound of the e-zoom scale; the lower bound is 1, the whole picture.
     */
    private static final float MAX_SCALE = 8f;
    /**
     * Background laid on the cell under a dragged cell when the policy asks for swap colours; it
     * is reset to transparent when the finger leaves that cell.
     */
    private static final int SWAP_COLOR = 0x662196F3;

    /** For a page: the play window it belongs to, and its page number (-1: the current page). */
    private final PlayWindow mOwner;
    private final int mPageIndex;

    /**
     * The current page: the parent of the cells shown, and the only child that turnPage keeps
     * after a swipe. Null until init.
     */
    private PlayWindow mPage;
    /**
     * One cell per window, indexed by window index, not by position; a cell's position says where
     * it is shown.
     */
    private final List<CellWindow> mCells = new ArrayList<CellWindow>();
    /**
     * Holds positions, selection, toolbar texts and the zoom and PTZ switches; pages have none and
     * reach the owner's through getPageHandle.
     */
    private WindowControlApi mPageHandle;
    private WindowResource mResource;
    /**
     * Given to each cell on setup; markSwapTarget also asks it whether to colour the drop target.
     */
    private IWindowPolicy mPolicy = new WindowPolicy();
    /**
     * Drives swipe gestures on cells; it is bound to this view in the public constructor.
     */
    private final IWindowMove mWindowMove = new WindowMoveLiner();
    private IWindowListener mWindowListener;
    private IPlayerEventListener mPlayerListener;
    /**
     * Main-thread handler: playAsync opens players on it, and turnPage uses it to remove the swipe
     * pages later.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Cells per page while no window is maximised; init and setSplitMode keep it at least 1.
     */
    private int mSplit = 1;
    /**
     * While true a page shows a single cell, so page numbers equal positions.
     */
    private boolean mMaximized = false;
    private int mCurrentPage = 0;
    private boolean mFreeze = false;
    private boolean mCellMove = true;
    private final Map<Integer, Integer> mUIControlMode = new HashMap<Integer, Integer>();
    private final Map<String, Integer> mStrategies = new HashMap<String, Integer>();

    /**
     * Each window's own camera. A TreeMap, so showPage and clearCameras walk the windows in
     * ascending index, and getAllCameras keeps that order in its LinkedHashMap copy.
     */
    private final Map<Integer, Camera> mCameras = new TreeMap<Integer, Camera>();
    /**
     * Brother cameras, the index base of each, and the windows now playing their brother; all
     * three are keyed by window index.
     */
    private final Map<Integer, Camera> mBrotherCameras = new HashMap<Integer, Camera>();
    private final Map<Integer, Integer> mBrotherBase = new HashMap<Integer, Integer>();
    private final Set<Integer> mBrotherActive = new HashSet<Integer>();
    /**
     * Free key-value flags per window, created on the first addFlag and dropped by removeCamera.
     */
    private final Map<Integer, Map<String, Object>> mFlags = new HashMap<Integer, Map<String, Object>>();
    /** Players by player index: the window index, or window index + base for a brother. */
    private final Map<Integer, RenderPlayer> mPlayers = new HashMap<Integer, RenderPlayer>();
    /**
     * E-zoom scale per window; a missing entry reads as 1.
     */
    private final Map<Integer, Float> mScales = new HashMap<Integer, Float>();
    /**
     * Windows whose player showPage stopped because they left the page. showPage plays them again
     * when they are shown; stop, newPlayer and removeCamera forget them.
     */
    private final Set<Integer> mStoppedByPage = new HashSet<Integer>();

    /**
     * The cell being dragged after a long press, and the cell under the finger that it would be
     * swapped with.
     */
    private CellWindow mDragCell;
    private CellWindow mDragTarget;
    /**
     * The point the long press began at; dragTo translates the cell by the finger's raw point
     * minus this.
     */
    private float mDragX, mDragY;
    /**
     * E-zoom scale when the pinch began; each factor multiplies it, so a pinch continues from the
     * zoom already applied.
     */
    private float mZoomStart = 1;

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOwner = null;
        mPageIndex = -1;
        mResource = new WindowResource(context);
        // Besides what it inherits, the handle reports a window as playing while it is playing or
        // paused, and turns the page one step either way when asked.
        mPageHandle = new WindowControlApi() {
            @Override
            public boolean isWinIndexPlaying(int winIndex) {
                return isStreamPlayed(winIndex);
            }

            @Override
            public void doPrePageTask() {
                // turnPage checks the range itself and reports onNoMorePage when it is passed.
                turnPage(mCurrentPage - 1);
            }

            @Override
            public void doNextPageTask() {
                turnPage(mCurrentPage + 1);
            }
        };
        mWindowMove.initWindowMove(this);
        // A door screen gets one window, shown one per page, on page 0.
        if (isDoorMode) {
            init(1, 1, 0);
        }
    }

    /** A page of owner: the current one (pageIndex -1) or a neighbour built for a swipe. */
    private PlayWindow(Context context, PlayWindow owner, int pageIndex) {
        // A page keeps no state of its own; mResource and mPageHandle stay null here, and its
        // methods go through mOwner.
        super(context);
        mOwner = owner;
        mPageIndex = pageIndex;
    }

    // ---------------------------------------------------------------- setup

    /** maxWin windows shown split in pages, starting at page. */
    public void init(int maxWin, int split, int page) {
        // Runs before the cells and the page handle are reset, because removeCamera stops players,
        // turns off switches and shows open buttons on the old windows.
        clearCameras();
        removeAllViews();
        mCells.clear();
        // Gives the handle maxWin windows, so that its positions match the cells built below.
        mPageHandle.reset(maxWin);
        mPage = new PlayWindow(getContext(), this, -1);
        addView(mPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < maxWin; i++) {
            CellWindow cell = new CellWindow(getContext());
            // Window i starts at position i; only a drag swap changes that.
            cell.setPosition(i);
            cell.initCellWindow(mResource, this, mPolicy);
            cell.setPlayWindow(this);
            mCells.add(cell);
        }
        // A split below 1 becomes 1, so getPageCount never divides by zero.
        mSplit = Math.max(1, split);
        mMaximized = false;
        // Clamped into 0..pageCount-1: 9 windows split 4 give 3 pages, so page 5 becomes 2 and
        // page -1 becomes 0.
        mCurrentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        showPage();
        for (CellWindow cell : mCells) {
            // Every window starts with its open button, since no camera is set yet.
            cell.showOpenBtn();
        }
    }

    public void setWindowListener(IWindowListener listener) {
        mWindowListener = listener;
    }

    public void setPlayerEventListener(IPlayerEventListener listener) {
        mPlayerListener = listener;
    }

    public void setWindowPolicy(WindowPolicy policy) {
        mPolicy = policy;
        // Rebuilds the page so that each shown cell is set up again with the new policy.
        showPage();
    }

    /** Selects window winIndex without telling the listener. */
    public void setCellSelected(int winIndex) {
        mPageHandle.setSelectWinIndex(winIndex);
        refreshFocus();
    }

    public void setUIControlMode(int mode, int value) {
        mUIControlMode.put(mode, value);
    }

    /** Keeps, for a player event and its kind, the message code that a screen handles it with. */
    public void addStrategy(int event, int kind, int code) {
        // The key is "event:kind", so event 3 with kind 1 is stored under "3:1", and a second call
        // for the same pair replaces the code.
        mStrategies.put(event + ":" + kind, code);
    }

    /** A frozen window neither turns pages nor lets cells be dragged. */
    public void setFreezeMode(boolean freeze) {
        mFreeze = freeze;
    }

    /** Whether a long-pressed cell may be dragged. */
    public void setCellMoveFlag(boolean move) {
        mCellMove = move;
    }

    // ---------------------------------------------------------------- layout and pages

    public void setSplitMode(int split) {
        // Ignored before init, and for a split below 1.
        if (mCells.isEmpty() || split < 1) {
            return;
        }
        mSplit = split;
        mMaximized = false;
        // The page becomes the one holding the selected window: at position 5 with split 4 that is
        // page 1. A negative position is taken as 0.
        mCurrentPage = Math.max(0, getWinPosition(getSelectedWindowIndex())) / mSplit;
        showPage();
        if (mWindowListener != null) {
            mWindowListener.onSplitNumber(getPageCellNumber(), mCurrentPage, getPageCount(),
                    getSelectedWindowIndex());
        }
    }

    /** Cells per page: the split, or 1 while a window is maximised. */
    public int getSplitNumber() {
        return getPageCellNumber();
    }

    public int getPageCellNumber() {
        return mMaximized ? 1 : mSplit;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPageCount() {
        int cells = getPageCellNumber();
        // Ceiling of the window count over cells per page, at least 1 even with no cells: 10
        // windows split 4 give 3 pages.
        return Math.max(1, (mCells.size() + cells - 1) / cells);
    }

    /** The window shown at position. */
    public int getWinIndex(int position) {
        return mPageHandle.getWinIndexByPostion(position);
    }

    public int getWinPosition(int winIndex) {
        // A brother player index is first turned back into its window index.
        return mPageHandle.getPositionByWinIndex(realIndex(winIndex));
    }

    public int getSelectedWindowIndex() {
        return mPageHandle.getSelectWinIndex();
    }

    /** The cell of window winIndex, or null. */
    public IWindow getWindow(int winIndex) {
        return getCell(winIndex);
    }

    public WindowControlApi getPageHandle() {
        // Pages hand back their owner's handle and page, so a cell built into any page reaches the
        // same state.
        return mOwner != null ? mOwner.getPageHandle() : mPageHandle;
    }

    /** The page that shows the cells now. */
    public PlayWindow getPageWin() {
        return mOwner != null ? mOwner.getPageWin() : mPage;
    }

    /**
     * Builds the page before (true) or after the current one beside it, for a swipe; null when
     * there is none.
     */
    public PlayWindow getPreCellMovingWin(boolean before) {
        int page = mCurrentPage + (before ? -1 : 1);
        // Only the owner builds neighbours, and only for pages within 0..pageCount-1.
        if (mOwner != null || page < 0 || page >= getPageCount()) {
            return null;
        }
        // Added over the current page and shifted by one width, so it sits just left or right of
        // it; turnPage's delayed step later removes every such view.
        PlayWindow neighbour = new PlayWindow(getContext(), this, page);
        addView(neighbour, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        neighbour.setX(mPage.getX() + (before ? -getWidth() : getWidth()));
        int cells = getPageCellNumber();
        // Fresh cells for the positions of that page, so the real cells stay on the current page;
        // they carry no player and only show whether a camera is set.
        for (int pos = page * cells; pos < Math.min(mCells.size(), (page + 1) * cells); pos++) {
            CellWindow cell = new CellWindow(getContext());
            cell.setPosition(pos);
            cell.initCellWindow(mResource, this, mPolicy);
            neighbour.addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            cell.refreshCellWindow();
            // getWinIndex maps the position to the window shown there, since drags may have moved
            // windows.
            if (mCameras.containsKey(getWinIndex(pos))) {
                cell.hideAllBtn();
            } else {
                cell.showOpenBtn();
            }
        }
        return neighbour;
    }

    public void maximizeWindow(int winIndex) {
        int old = getSelectedWindowIndex();
        // A brother player index maximises the window it belongs to.
        winIndex = realIndex(winIndex);
        // An unknown window changes nothing and fires no event.
        if (getCell(winIndex) == null) {
            return;
        }
        mMaximized = true;
        mPageHandle.setSelectWinIndex(winIndex);
        // With one cell per page the page number equals the position: a window at position 6 is
        // shown on page 6.
        mCurrentPage = getWinPosition(winIndex);
        showPage();
        if (mWindowListener != null) {
            mWindowListener.onMaximineWindowSize(winIndex, getWidth(), getHeight());
        }
        // Selection events come after the size event, with the window selected before as the old
        // one.
        notifySelect(winIndex, old);
    }

    public void resumeWindow(int winIndex) {
        int old = getSelectedWindowIndex();
        winIndex = realIndex(winIndex);
        mMaximized = false;
        // A window without a cell still ends the maximised view, but the selection stays as it
        // was.
        if (getCell(winIndex) != null) {
            mPageHandle.setSelectWinIndex(winIndex);
        }
        // Goes back to the page holding the selected window, as setSplitMode does.
        mCurrentPage = Math.max(0, getWinPosition(getSelectedWindowIndex())) / mSplit;
        showPage();
        if (mWindowListener != null) {
            // The listener gets the index asked for even when it had no cell.
            mWindowListener.onResumeWindowSize(winIndex, getWidth(), getHeight());
        }
        notifySelect(getSelectedWindowIndex(), old);
    }

    /** Ends a cell drag without dropping it. */
    public void resetDrag() {
        if (mDragCell != null) {
            // Puts the cell back at its laid-out place; the target's colour is cleared next.
            mDragCell.setTranslationX(0);
            mDragCell.setTranslationY(0);
        }
        markSwapTarget(null);
        mDragCell = null;
    }

    public void hideAllRecordbar() {
        for (CellWindow cell : mCells) {
            cell.cellWindowRecordGone();
        }
    }

    private void turnPage(int page) {
        // Out of range changes nothing: page -1 reports the first page (false) and page pageCount
        // reports the last (true).
        if (page < 0 || page >= getPageCount()) {
            if (mWindowListener != null) {
                mWindowListener.onNoMorePage(page >= 0);
            }
            return;
        }
        int old = mCurrentPage;
        int oldSelected = getSelectedWindowIndex();
        mCurrentPage = page;
        // The first window on the new page becomes the selection.
        mPageHandle.setSelectWinIndex(getWinIndex(page * getPageCellNumber()));
        // Any slide of the page is cancelled and the page is put back at x 0 before the new cells
        // go in, so the new page shows in place.
        mPage.animate().cancel();
        mPage.setX(0);
        showPage();
        // the neighbour pages of the swipe go once they have slid in
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    if (getChildAt(i) != mPage) {
                        removeViewAt(i);
                    }
                }
            }
        }, CommonAnimation.DURATION + 50);
        if (mWindowListener != null) {
            mWindowListener.onPageChange(page, old, getPageCount());
        }
        // Selection events come after onPageChange.
        notifySelect(getSelectedWindowIndex(), oldSelected);
    }

    /** Puts the cells of the current page into the page and plays only the windows shown. */
    private void showPage() {
        if (mPage == null) {
            return;
        }
        // Cells are detached and added again in position order; onLayout then places each by its
        // position.
        mPage.removeAllViews();
        for (int pos : positionsOnPage()) {
            CellWindow cell = mCells.get(getWinIndex(pos));
            cell.setVisibility(View.VISIBLE);
            mPage.addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Set up again each time it is shown, with the current resource and policy.
            cell.initCellWindow(mResource, this, mPolicy);
            cell.refreshCellWindow();
            // A window still recording gets its record bar back after the page is rebuilt.
            if (isRecording(getWinIndex(pos))) {
                cell.showCellWindowRecord();
            }
        }
        mPage.requestLayout();
        for (int win : new ArrayList<Integer>(mCameras.keySet())) {
            // Example: split 4, a window at position 5, current page 0: 5 / 4 = 1, so the window
            // is not shown.
            boolean shown = isOnCurrentPage(win);
            int status = getPlayerStatus(win);
            // A window that left the page is stopped when it is playing, paused or opening, but
            // never while it records, and it is marked in mStoppedByPage.
            if (!shown && (status == 0 || status == 2 || status == PLAYER_OPENING) && !isRecording(win)) {
                stopPlayer(activePlayerIndex(win));
                mStoppedByPage.add(win);
            } else if (shown && (mStoppedByPage.remove(win) || getPlayer(win) == null)) {
                playAsync(win);
            }
        }
    }

    private List<Integer> positionsOnPage() {
        List<Integer> positions = new ArrayList<Integer>();
        int cells = getPageCellNumber();
        // Positions of the current page, cut at the window count: 10 windows split 4 on page 2
        // give positions 8 and 9.
        for (int pos = mCurrentPage * cells; pos < Math.min(mCells.size(), (mCurrentPage + 1) * cells); pos++) {
            positions.add(pos);
        }
        return positions;
    }

    private boolean isOnCurrentPage(int winIndex) {
        int cells = getPageCellNumber();
        // Integer division by cells per page: position 7 with split 4 is on page 1.
        return getWinPosition(winIndex) / cells == mCurrentPage;
    }

    private void refreshFocus() {
        for (CellWindow cell : mCells) {
            // Focus follows the selection stored in the page handle; every cell is updated,
            // whether shown or not.
            if (getCellWinIndex(cell) == getSelectedWindowIndex()) {
                cell.showFocus();
            } else {
                cell.lostFocus();
            }
        }
    }

    private void notifySelect(int winIndex, int old) {
        refreshFocus();
        if (mWindowListener == null) {
            return;
        }
        // The old window hears onWindowUnSelected only when it differs; onWindowSelected and
        // onSelectWinIndexChange always follow, in that order.
        if (winIndex != old) {
            mWindowListener.onWindowUnSelected(old);
        }
        mWindowListener.onWindowSelected(winIndex);
        mWindowListener.onSelectWinIndexChange(winIndex, old);
    }

    private CellWindow getCell(int winIndex) {
        // A brother player index resolves to its window; an index out of range gives null.
        winIndex = realIndex(winIndex);
        return winIndex >= 0 && winIndex < mCells.size() ? mCells.get(winIndex) : null;
    }

    private int getCellWinIndex(CellWindow cell) {
        return getWinIndex(cell.getPosition());
    }

    /** A page lays its cells out in a grid by their place on it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The owner measures like a RelativeLayout; only pages lay their children out in the grid.
        if (mOwner == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int[] grid = mOwner.grid();
        for (int i = 0; i < getChildCount(); i++) {
            // Each cell gets exactly one grid slot: 1080 px wide with 3 columns gives 360 px, and
            // any remainder of the division is left empty.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / grid[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / grid[1], MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mOwner == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int[] grid = mOwner.grid();
        int cellWidth = (r - l) / grid[0];
        int cellHeight = (b - t) / grid[1];
        // First position on this page: the owner's current page for the current page, else the
        // neighbour's fixed page number.
        int first = (mPageIndex < 0 ? mOwner.mCurrentPage : mPageIndex) * mOwner.getPageCellNumber();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Slot within the page, read row by row: with 3 columns, slot 4 is column 1, row 1.
            int slot = ((CellWindow) child).getPosition() - first;
            int left = (slot % grid[0]) * cellWidth;
            int top = (slot / grid[0]) * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    /** Columns and rows of a page. */
    private int[] grid() {
        int cells = getPageCellNumber();
        // Columns are the ceiling of the square root and rows are what the rest needs: 4 gives
        // 2x2, 9 gives 3x3, 6 gives 3x2, 1 gives 1x1.
        int cols = (int) Math.ceil(Math.sqrt(cells));
        return new int[] { cols, (cells + cols - 1) / cols };
    }

    // ---------------------------------------------------------------- cameras and flags

    public void addCamera(int winIndex, Camera camera) {
        // An unknown window is ignored. An existing camera is replaced without stopping its
        // player, and nothing is opened here.
        if (getCell(winIndex) == null) {
            return;
        }
        mCameras.put(winIndex, camera);
    }

    /** Stops the window's players, forgets its cameras and flags, and shows its open button. */
    public void removeCamera(int winIndex) {
        // Both players go: the window's own one and its brother's at winIndex + base.
        stopPlayer(winIndex);
        Integer base = mBrotherBase.get(winIndex);
        if (base != null) {
            stopPlayer(winIndex + base);
        }
        mCameras.remove(winIndex);
        mBrotherCameras.remove(winIndex);
        mBrotherBase.remove(winIndex);
        mBrotherActive.remove(winIndex);
        mFlags.remove(winIndex);
        mStoppedByPage.remove(winIndex);
        mScales.remove(winIndex);
        // The window's switches are turned off in the page handle before it shows its open button
        // again.
        mPageHandle.setEPTZEnable(winIndex, false);
        mPageHandle.setPTZEnable(winIndex, false);
        mPageHandle.setFishEyeEnable(winIndex, false);
        cleanToolbarText(winIndex);
        hidePlayRander(winIndex);
        if (getCell(winIndex) != null) {
            getCell(winIndex).showOpenBtn();
        }
    }

    /** The camera that window winIndex plays: its own, or its brother's after switchPlayer. */
    public Camera getCamera(int winIndex) {
        winIndex = realIndex(winIndex);
        return mBrotherActive.contains(winIndex) ? mBrotherCameras.get(winIndex) : mCameras.get(winIndex);
    }

    public boolean isCameraExist(int winIndex) {
        return getCamera(winIndex) != null;
    }

    /**
     * A copy in ascending window order; changing it leaves the wall alone.
     */
    public Map<Integer, Camera> getAllCameras() {
        return new LinkedHashMap<Integer, Camera>(mCameras);
    }

    public boolean isCameraMapEmpty() {
        return mCameras.isEmpty();
    }

    public void clearCameras() {
        // Walks a copy of the keys, because removeCamera removes from mCameras.
        for (int win : new ArrayList<Integer>(mCameras.keySet())) {
            removeCamera(win);
        }
    }

    /** Clears every window's camera, before count windows get new ones. */
    public void clearCameras(int count) {
        clearCameras();
    }

    /** A second camera for window winIndex whose player reports as winIndex + base. */
    public void addBrotherCamera(int winIndex, int base, Camera camera) {
        Integer oldBase = mBrotherBase.get(winIndex);
        // The old brother player stops unless it is the active one and its base is unchanged:
        // window 2 playing its brother at base 100 keeps player 102 when added again with base
        // 100, but a new base of 200 stops 102.
        if (oldBase != null && (!mBrotherActive.contains(winIndex) || oldBase != base)) {
            stopPlayer(winIndex + oldBase);
        }
        mBrotherCameras.put(winIndex, camera);
        mBrotherBase.put(winIndex, base);
    }

    public Camera getBrotherCamera(int winIndex) {
        return mBrotherCameras.get(realIndex(winIndex));
    }

    /** Swaps which of its two cameras window winIndex plays, stopping the current one if asked. */
    public void switchPlayer(int winIndex, boolean stopCurrent) {
        winIndex = realIndex(winIndex);
        if (stopCurrent) {
            // The player stopped is the one active before the toggle below.
            stopPlayer(activePlayerIndex(winIndex));
        }
        // A toggle: remove returns true when the brother was active, which switches back to the
        // window's own camera; otherwise the brother becomes active, but only if one was added.
        if (!mBrotherActive.remove(winIndex) && mBrotherCameras.containsKey(winIndex)) {
            mBrotherActive.add(winIndex);
        }
    }

    public void addFlag(int winIndex, String key, Object value) {
        Map<String, Object> flags = mFlags.get(winIndex);
        if (flags == null) {
            flags = new HashMap<String, Object>();
            mFlags.put(winIndex, flags);
        }
        flags.put(key, value);
    }

    public Object getFlag(int winIndex, String key) {
        Map<String, Object> flags = mFlags.get(winIndex);
        return flags == null ? null : flags.get(key);
    }

    // ---------------------------------------------------------------- players

    private int realIndex(int playerIndex) {
        // Tries every window's base: with window 2 at base 100, index 102 gives 2; any other
        // number is taken as a window index already.
        for (Map.Entry<Integer, Integer> brother : mBrotherBase.entrySet()) {
            if (playerIndex == brother.getKey() + brother.getValue()) {
                return brother.getKey();
            }
        }
        return playerIndex;
    }

    private int activePlayerIndex(int winIndex) {
        winIndex = realIndex(winIndex);
        // A window playing its brother uses winIndex + base as its player key.
        return mBrotherActive.contains(winIndex) ? winIndex + mBrotherBase.get(winIndex) : winIndex;
    }

    private RenderPlayer getPlayer(int winIndex) {
        return mPlayers.get(activePlayerIndex(winIndex));
    }

    /** Opens the window's camera; the outcome comes through the player event listener. */
    public void playAsync(int winIndex) {
        // The player is made and stored at once; only the opening waits in the main thread's
        // queue.
        final int index = activePlayerIndex(winIndex);
        final RenderPlayer player = newPlayer(index);
        if (player == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the open when this player was stopped or replaced in the meantime, and
                // skips the result when that happened during the open.
                if (mPlayers.get(index) == player) {
                    int result = open(index, player);
                    if (mPlayers.get(index) == player && mPlayerListener != null) {
                        mPlayerListener.onPlayerResult(index, result, 0);
                    }
                    fileTime(index, player);
                }
            }
        });
    }

    /** Opens the window's camera at once; 1 on success, else the error code. */
    public int play(int winIndex) {
        int index = activePlayerIndex(winIndex);
        RenderPlayer player = newPlayer(index);
        if (player == null) {
            // -1 when the window has no camera or no cell.
            return -1;
        }
        int result = open(index, player);
        fileTime(index, player);
        return result;
    }

    private RenderPlayer newPlayer(int index) {
        Camera camera = getCamera(index);
        CellWindow cell = getCell(index);
        if (camera == null || cell == null) {
            return null;
        }
        // Any earlier player of this index is stopped first, so an index never holds two players.
        stopPlayer(index);
        // A window opened by hand no longer counts as stopped by the page.
        mStoppedByPage.remove(realIndex(index));
        // The events object is bound to this index and drops what comes from a player no longer
        // stored there.
        RenderPlayer player = new RenderPlayer(new PlayerEvents(index));
        player.setSurface(cell.getSurfaceView());
        mPlayers.put(index, player);
        return player;
    }

    private int open(int index, RenderPlayer player) {
        Camera camera = getCamera(index);
        if (mPlayerListener != null) {
            mPlayerListener.onStreamStartRequest(index);
        }
        int result;
        // The camera picks the source: a FileCamera opens its path, a DirectPBCamera a recorded
        // span of its channel, any other direct camera a live channel.
        if (camera instanceof FileCamera) {
            result = player.openFile(((FileCamera) camera).getFilePath());
        } else {
            DirectBaseCamera direct = (DirectBaseCamera) camera;
            LoginParam login = direct.loginParam;
            // Login type 0 reaches the device by its sequence, any other type by its domain.
            String address = login.loginType == 0 ? login.deviceSequence : login.domain;
            if (direct instanceof DirectPBCamera) {
                result = player.openRecord(login.loginType, address, login.port, login.user, login.passWord,
                        direct.channel, direct.streamType, ((DirectPBCamera) direct).beginTime,
                        ((DirectPBCamera) direct).endTime);
            } else {
                result = player.openLive(login.loginType, address, login.port, login.user, login.passWord,
                        direct.channel, direct.streamType);
            }
        }
        // A file that fails to open is also reported as bad, unless its player was replaced
        // meanwhile.
        if (result != 1 && camera instanceof FileCamera && mPlayerListener != null && mPlayers.get(index) == player) {
            mPlayerListener.onBadFile(index);
        }
        return result;
    }

    /** Tells the span of a recording or file that began to play. */
    private void fileTime(int index, RenderPlayer player) {
        // Reports only for the current player while it plays (status 0) and knows a begin time
        // above 0.
        if (mPlayers.get(index) == player && player.getStatus() == 0 && player.getBeginTime() > 0
                && mPlayerListener != null) {
            mPlayerListener.onFileTime(index, new Time(player.getBeginTime()), new Time(player.getEndTime()));
        }
    }

    private void stopPlayer(int index) {
        // Removing the player from the map first makes its PlayerEvents ignore whatever it still
        // reports.
        RenderPlayer player = mPlayers.remove(index);
        if (player == null) {
            return;
        }
        player.stop();
        CellWindow cell = getCell(index);
        cell.stopCalculateStreamSpeed();
        if (mPlayerListener != null) {
            mPlayerListener.notifyStop(index);
        }
    }

    public void stop(int winIndex) {
        // Stops the active player and clears the page's stop mark.
        stopPlayer(activePlayerIndex(winIndex));
        mStoppedByPage.remove(realIndex(winIndex));
    }

    public void stopAsync(int winIndex) {
        stop(winIndex);
    }

    public void playCurPageAsync() {
        for (int pos : positionsOnPage()) {
            // Only windows with a camera are opened; newPlayer stops any player a window already
            // has and opens it again.
            if (getCamera(getWinIndex(pos)) != null) {
                playAsync(getWinIndex(pos));
            }
        }
    }

    public void stopCurPageAsync() {
        for (int pos : positionsOnPage()) {
            stop(getWinIndex(pos));
        }
    }

    /** 0 playing, 1 stopped (or nothing to play), 2 paused, 3 opening, 4 failed. */
    public int getPlayerStatus(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        // A window with no player reads as stopped.
        return player == null ? PLAYER_STOPPED : player.getStatus();
    }

    /** Whether the window shows a stream: playing or paused. */
    public boolean isStreamPlayed(int winIndex) {
        int status = getPlayerStatus(winIndex);
        return status == 0 || status == 2;
    }

    public int pause(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        return player == null ? -1 : player.pause();
    }

    public void pauseAsync(int winIndex) {
        pause(winIndex);
    }

    public int resume(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        return player == null ? -1 : player.resume();
    }

    public void resumeAsync(int winIndex) {
        resume(winIndex);
    }

    public int seek(int winIndex, Time time) {
        RenderPlayer player = getPlayer(winIndex);
        return player == null ? -1 : player.seek(time.toSeconds());
    }

    public void seekAsync(int winIndex, Time time) {
        seek(winIndex, time);
    }

    /** Shows one more frame and stays paused. */
    public void playNextFrame(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        if (player != null) {
            player.nextFrame();
        }
    }

    /** Back from frame steps to playing. */
    public void playContinuousFrame(int winIndex) {
        resume(winIndex);
    }

    public float getPlaySpeed(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        return player == null ? 1f : player.getSpeed();
    }

    public void setPlaySpeed(int winIndex, float speed) {
        RenderPlayer player = getPlayer(winIndex);
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    /** The time of the picture shown, in seconds since the epoch (now for a live stream). */
    public long getCurTime(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        return player == null ? System.currentTimeMillis() / 1000 : player.getCurTime();
    }

    /** The window whose player has handle, or -1. */
    public int getWinIndexByPlayHandle(long handle) {
        for (Map.Entry<Integer, RenderPlayer> player : mPlayers.entrySet()) {
            if (player.getValue().getHandle() == handle) {
                // A brother player's key is turned back into its window index.
                return realIndex(player.getKey());
            }
        }
        return -1;
    }

    public void playAudio(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        if (player != null) {
            player.setAudio(true);
        }
    }

    public void stopAudio(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        if (player != null) {
            player.setAudio(false);
        }
    }

    public void closeAllAudio() {
        for (RenderPlayer player : mPlayers.values()) {
            player.setAudio(false);
        }
    }

    /** Writes the picture shown to path as a JPEG; 1 on success. */
    public int snapShot(int winIndex, String path) {
        RenderPlayer player = getPlayer(winIndex);
        return player != null && player.snapshot(path) ? 1 : 0;
    }

    /** Records the stream to path until stopRecord or until maxBytes are written; 1 on success. */
    public int startRecordEx(int winIndex, String path, int type, long maxBytes) {
        RenderPlayer player = getPlayer(winIndex);
        if (player == null || !player.startRecord(path, maxBytes)) {
            return 0;
        }
        // The cell's record bar starts counting from zero; PlayerEvents.onRecordStop stops the
        // count.
        CellWindow cell = getCell(winIndex);
        cell.setRecordStartTime("00:00:00");
        cell.startRecordCount();
        return 1;
    }

    public void stopRecord(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        if (player != null) {
            player.stopRecord();
        }
    }

    public boolean isRecording(int winIndex) {
        RenderPlayer player = getPlayer(winIndex);
        return player != null && player.isRecording();
    }

    public void recordbarGone(int winIndex) {
        CellWindow cell = getCell(winIndex);
        if (cell != null) {
            cell.cellWindowRecordGone();
        }
    }

    public void reLoadReocordResource(int winIndex) {
        CellWindow cell = getCell(winIndex);
        // Only a cell attached to a page reloads.
        if (cell != null && cell.getParent() != null) {
            cell.reLoadReocordResource();
        }
    }

    /** Passes the renderer's events on under the player's index, and keeps the cell in step. */
    private class PlayerEvents implements RenderPlayer.Listener {
        private final int mIndex;

        PlayerEvents(int index) {
            mIndex = index;
        }

        /**
         * True while this player is the one stored at this index; a stopped or replaced player
         * fails it.
         */
        private boolean current(RenderPlayer player) {
            return mPlayers.get(mIndex) == player;
        }

        @Override
        public void onPlayed(RenderPlayer player, int width, int height, int fps) {
            if (!current(player)) {
                return;
            }
            CellWindow cell = getCell(mIndex);
            Camera camera = getCamera(mIndex);
            // The cell shows the stream type of a direct camera, and 0 for any other camera.
            cell.switchStreamTypeShow(camera instanceof DirectBaseCamera ? ((DirectBaseCamera) camera).streamType : 0);
            cell.startCalculateStreamSpeed();
            cell.showPlayRander();
            if (mPlayerListener != null) {
                mPlayerListener.onResolutionChanged(mIndex, width, height, fps);
                mPlayerListener.onStreamPlayed(mIndex);
            }
        }

        @Override
        public void onData(RenderPlayer player, int bytes) {
            if (!current(player)) {
                return;
            }
            getCell(mIndex).refreshReceivingBytes(bytes);
            if (mPlayerListener != null) {
                mPlayerListener.onReceiveData(mIndex, bytes);
            }
        }

        @Override
        public void onTime(RenderPlayer player, long seconds) {
            if (current(player) && mPlayerListener != null) {
                mPlayerListener.onPlayerTime(mIndex, new Time(seconds));
            }
        }

        @Override
        public void onFinished(RenderPlayer player) {
            if (current(player) && mPlayerListener != null) {
                mPlayerListener.onPlayFinished(mIndex);
            }
        }

        @Override
        public void onBroken(RenderPlayer player, int error) {
            if (!current(player)) {
                return;
            }
            // Speed metering stops, and the broken stream is reported as a disconnect followed by
            // a result of type 1.
            getCell(mIndex).stopCalculateStreamSpeed();
            if (mPlayerListener != null) {
                mPlayerListener.onNetworkDisconnected(mIndex);
                mPlayerListener.onPlayerResult(mIndex, error, 1);
            }
        }

        @Override
        public void onRecordStop(RenderPlayer player, int reason) {
            getCell(mIndex).stopRecordCount();
            if (mPlayerListener != null) {
                mPlayerListener.onRecordStop(mIndex, reason);
            }
        }
    }

    // ---------------------------------------------------------------- zoom, PTZ, fish-eye

    public void enableEZoom(int winIndex) {
        mPageHandle.setEPTZEnable(realIndex(winIndex), true);
    }

    public void disableEZoom(int winIndex) {
        mPageHandle.setEPTZEnable(realIndex(winIndex), false);
    }

    public void enablePTZ(int winIndex) {
        mPageHandle.setPTZEnable(realIndex(winIndex), true);
    }

    public void disablePTZ(int winIndex) {
        mPageHandle.setPTZEnable(realIndex(winIndex), false);
    }

    /** Turns the fish-eye view on; false when the window shows no stream to unwarp. */
    public boolean enableFishEye(int winIndex) {
        // Fish-eye needs a stream that is playing or paused.
        if (!isStreamPlayed(winIndex)) {
            return false;
        }
        mPageHandle.setFishEyeEnable(realIndex(winIndex), true);
        return true;
    }

    public void disableFishEye(int winIndex) {
        mPageHandle.setFishEyeEnable(realIndex(winIndex), false);
    }

    /** Back to the whole picture. */
    public void setIdentity(int winIndex) {
        // Scale 1 also clears the cell's scaled mark.
        setScale(realIndex(winIndex), 1f);
    }

    public float getScale(int winIndex) {
        Float scale = mScales.get(realIndex(winIndex));
        return scale == null ? 1f : scale;
    }

    private void setScale(int winIndex, float scale) {
        mScales.put(winIndex, scale);
        CellWindow cell = getCell(winIndex);
        if (cell != null) {
            // A cell counts as scaled only above 1.
            cell.setScaled(scale > 1);
        }
    }

    /** Shows the arrow of a PTZ move on the window. */
    public void notifyPTZEvent(int winIndex, IWindowListener.Direction direction) {
        CellWindow cell = getCell(winIndex);
        if (cell != null && direction != null) {
            cell.showDictionPic(direction);
        }
    }

    // ---------------------------------------------------------------- toolbar

    public void setToolbarText(int winIndex, String text) {
        // The text is kept in the page handle; an attached cell then redraws its toolbar from it.
        mPageHandle.setToolbarText(realIndex(winIndex), text);
        CellWindow cell = getCell(winIndex);
        if (cell != null && cell.getParent() != null) {
            cell.getToolBar().refreshToolbar();
        }
    }

    public void cleanToolbarText(int winIndex) {
        // removeCamera clears the text this way.
        setToolbarText(winIndex, "");
    }

    public void hideToolbarBitRateText(int winIndex) {
        CellWindow cell = getCell(winIndex);
        if (cell != null) {
            cell.getToolBar().hideToolbarBitRateText();
        }
    }

    /** btn: 0 e-zoom, 1 talk, 2 record. */
    public void startToolbarBtnFlash(int winIndex, int btn, IWindowComponent.FlashMode mode) {
        CellWindow cell = getCell(winIndex);
        if (cell != null) {
            cell.getToolBar().startShining(btn, mode);
        }
    }

    public void stopToolbarBtnFlash(int winIndex, int btn, IWindowComponent.FlashMode mode) {
        CellWindow cell = getCell(winIndex);
        if (cell != null) {
            cell.getToolBar().stopShining(btn, mode);
        }
    }

    /** Registers image under key for showToolbarImage. */
    public void setToolbarImage(String key, int image) {
        mResource.setToolbarImage(key, image);
    }

    public void showToolbarImage(int winIndex, int btn, String key) {
        CellWindow cell = getCell(winIndex);
        if (cell != null) {
            cell.setToolbarImage(btn, key);
        }
    }

    public void setToolbarImageVisible(int winIndex, int btn, int visibility) {
        CellWindow cell = getCell(winIndex);
        if (cell != null) {
            cell.setToolbarImageVisible(btn, visibility);
        }
    }

    public void showPlayRander(int winIndex) {
        CellWindow cell = getCell(winIndex);
        if (cell != null) {
            cell.showPlayRander();
        }
    }

    public void hidePlayRander(int winIndex) {
        CellWindow cell = getCell(winIndex);
        if (cell != null) {
            cell.hidePlayRander();
        }
    }

    // ---------------------------------------------------------------- touch and cell messages

    /** A neighbour page takes no touch; a dragged cell follows the finger. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOwner != null) {
            // Only the current page passes touches on; a neighbour page returns false and takes
            // none.
            return mPageIndex < 0 && super.dispatchTouchEvent(ev);
        }
        // Without a drag, touches reach the cells as usual.
        if (mDragCell == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        // During a drag, moves go to the drag only, and the cells never see them.
        case MotionEvent.ACTION_MOVE:
            dragTo(ev.getRawX(), ev.getRawY());
            return true;
        // Up drops the cell and cancel abandons the drag; both are then passed on so the cells see
        // the gesture end.
        case MotionEvent.ACTION_UP:
            endDrag(ev.getRawX(), ev.getRawY());
            break;
        case MotionEvent.ACTION_CANCEL:
            resetDrag();
            break;
        // Any other action during a drag is swallowed.
        default:
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void dragTo(float x, float y) {
        // The translation is the finger's raw point minus the press point, so the cell follows the
        // finger.
        mDragCell.setTranslationX(x - mDragX);
        mDragCell.setTranslationY(y - mDragY);
        markSwapTarget(cellAt(x, y));
        if (mWindowListener != null) {
            // Sent on every move with the raw screen point.
            mWindowListener.onMovingWindow(getCellWinIndex(mDragCell), x, y);
        }
    }

    private void endDrag(float x, float y) {
        CellWindow cell = mDragCell;
        // The target is found before resetDrag clears the drag state.
        CellWindow target = cellAt(x, y);
        resetDrag();
        int win = getCellWinIndex(cell);
        // A listener that handles the drop prevents the swap.
        boolean handled = mWindowListener != null && mWindowListener.onMoveWindowEnd(win, x, y);
        if (!handled && target != null && target != cell) {
            int targetWin = getCellWinIndex(target);
            // The handle exchanges the two windows' positions; the two cells then take their new
            // positions and showPage lays them out there.
            mPageHandle.swap(win, targetWin);
            cell.setPosition(getWinPosition(win));
            target.setPosition(getWinPosition(targetWin));
            showPage();
            // Reported with the dragged window first.
            onSwapCell(win, targetWin);
        }
    }

    /** The cell of the current page under the screen point, other than the dragged one. */
    private CellWindow cellAt(float x, float y) {
        int[] location = new int[2];
        for (int i = 0; i < mPage.getChildCount(); i++) {
            View cell = mPage.getChildAt(i);
            if (cell == mDragCell) {
                continue;
            }
            // Compares screen coordinates with a half-open box, so a point on the right or bottom
            // edge belongs to the next cell.
            cell.getLocationOnScreen(location);
            if (x >= location[0] && x < location[0] + cell.getWidth() && y >= location[1]
                    && y < location[1] + cell.getHeight()) {
                return (CellWindow) cell;
            }
        }
        return null;
    }

    private void markSwapTarget(CellWindow target) {
        if (mDragTarget != null) {
            // The previous target goes back to transparent before the new one is coloured.
            mDragTarget.setBackgroundColor(Color.TRANSPARENT);
        }
        mDragTarget = target;
        // Coloured only with a WindowPolicy that asks for swap colours.
        if (target != null && mPolicy instanceof WindowPolicy && ((WindowPolicy) mPolicy).isShowSwapWindowColor()) {
            target.setBackgroundColor(SWAP_COLOR);
        }
    }

    @Override
    public boolean isDraging() {
        return mDragCell != null;
    }

    /** Maximises the selected window, or brings the split back. */
    @Override
    public void notifyMaxResume() {
        if (mMaximized) {
            resumeWindow(getSelectedWindowIndex());
        } else {
            maximizeWindow(getSelectedWindowIndex());
        }
    }

    /** A finger came down on a cell: it is selected. */
    @Override
    public boolean onCellMoveDown(CellWindow cell, MotionEvent ev) {
        // The swipe handler sees the down first; then the cell becomes the selection, with events
        // even when it already was selected.
        mWindowMove.onCellDown(cell, ev);
        int old = getSelectedWindowIndex();
        int win = getCellWinIndex(cell);
        mPageHandle.setSelectWinIndex(win);
        notifySelect(win, old);
        return true;
    }

    @Override
    public boolean onCellMoveEnd(CellWindow cell, MotionEvent event1, MotionEvent event2, float velocityX,
            float velocityY, IWindowListener.Direction direction, boolean isFoucusView) {
        // Swipes are ignored while frozen or during a drag.
        if (mFreeze || mDragCell != null) {
            return false;
        }
        return mWindowMove.onCellMoveEnd(cell, event1, event2, velocityX, velocityY, direction, isFoucusView);
    }

    @Override
    public boolean onCellMoving(CellWindow cell, MotionEvent event1, MotionEvent event2, float velocityX,
            float velocityY, IWindowListener.Direction direction) {
        if (mFreeze || mDragCell != null) {
            return false;
        }
        return mWindowMove.onCellMoving(cell, event1, event2, velocityX, velocityY, direction);
    }

    @Override
    public void onControlClick(CellWindow cell, IWindowListener.ControlType type) {
        if (mWindowListener != null) {
            mWindowListener.onControlClick(getCellWinIndex(cell), type);
        }
    }

    @Override
    public void onCurrentSelecteChange(int prevPosition, int currentPosition) {
        // Positions are turned into window indexes before the events go out.
        notifySelect(getWinIndex(currentPosition), getWinIndex(prevPosition));
    }

    /** A double tap: unless the listener takes it, the window is maximised or brought back. */
    @Override
    public boolean onDBCLick(CellWindow cell) {
        int win = getCellWinIndex(cell);
        // State 1 tells the listener the window is maximised; a true return leaves the layout
        // alone.
        if (mWindowListener != null && mWindowListener.onWindowDBClick(win, mMaximized ? 1 : 0)) {
            return true;
        }
        if (mMaximized) {
            resumeWindow(win);
        } else {
            maximizeWindow(win);
        }
        return true;
    }

    @Override
    public boolean onDirectionEvent(IWindowListener.Direction direction) {
        return mWindowListener != null && mWindowListener.onDirectionEvent(direction);
    }

    @Override
    public void onZoomBegin(CellWindow cell) {
        int win = getCellWinIndex(cell);
        if (mWindowListener == null) {
            return;
        }
        // The switches are looked up by the cell's position, and PTZ wins when both are on.
        if (mPageHandle.isPTZEnable(cell.getPosition())) {
            mWindowListener.onPTZZoomBegin(win);
        } else if (mPageHandle.isEPTZEnable(cell.getPosition())) {
            // Remembers the scale the pinch starts from.
            mZoomStart = getScale(win);
            mWindowListener.onEZoomBegin(win);
        }
    }

    @Override
    public void onDoingZoom(CellWindow cell, float factor) {
        int win = getCellWinIndex(cell);
        if (mPageHandle.isPTZEnable(cell.getPosition())) {
            if (mWindowListener != null) {
                mWindowListener.onPTZZooming(win, factor);
            }
        } else if (mPageHandle.isEPTZEnable(cell.getPosition())) {
            // Start scale times the factor, clamped to 1..8: from 2, a factor of 1.5 gives 3 and
            // 0.25 gives 1; from 4, a factor of 3 gives 8.
            setScale(win, Math.max(1f, Math.min(MAX_SCALE, mZoomStart * factor)));
            if (mWindowListener != null) {
                mWindowListener.onEZooming(win, getScale(win));
            }
        }
    }

    @Override
    public void onZoomEnd(CellWindow cell, int type) {
        int win = getCellWinIndex(cell);
        if (mPageHandle.isPTZEnable(cell.getPosition())) {
            // type is a ZoomType ordinal, as CellWindowZoomDeal sends it.
            IWindowListener.ZoomType zoom = IWindowListener.ZoomType.values()[type];
            cell.onZoom(zoom);
            if (mWindowListener != null) {
                mWindowListener.onPTZZoomEnd(win, zoom);
            }
        } else if (mPageHandle.isEPTZEnable(cell.getPosition()) && mWindowListener != null) {
            mWindowListener.onEZoomEnd(win);
        }
    }

    @Override
    public boolean onEvent(IWindowListener.EventType event, String s, String s2) {
        return mWindowListener != null && mWindowListener.onEvent(event, s, s2);
    }

    @Override
    public boolean onFishEyeBegin(CellWindow cell, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onFishEyeDoing(CellWindow cell, float velocityX, float velocityY) {
    }

    @Override
    public boolean onFishEyeEnd(CellWindow cell) {
        return true;
    }

    /** A swipe on a PTZ window moves the camera that way until the finger lifts. */
    @Override
    public boolean onFlingBegin(CellWindow cell, IWindowListener.Direction direction) {
        if (mWindowListener != null) {
            mWindowListener.onSlippingBegin(direction);
        }
        return true;
    }

    @Override
    public boolean onFlingEnd(CellWindow cell, IWindowListener.Direction direction) {
        if (mWindowListener != null) {
            mWindowListener.onSlippingEnd(direction);
        }
        return true;
    }

    @Override
    public void onFlinging(CellWindow cell, IWindowListener.Direction direction) {
    }

    /** A long press starts dragging the cell, unless the window is frozen or the listener refuses. */
    @Override
    public boolean onLongCLick(CellWindow cell, float x, float y) {
        // Only a cell on the current page can be dragged; the cells of swipe neighbours have
        // another parent.
        if (mFreeze || !mCellMove || cell.getParent() != mPage) {
            return false;
        }
        int win = getCellWinIndex(cell);
        // onWindowLongPressBegin gets no direction here; a true return refuses the drag.
        if (mWindowListener != null && mWindowListener.onWindowLongPressBegin(win, null)) {
            return false;
        }
        mDragCell = cell;
        mDragX = x;
        mDragY = y;
        // Drawn above the other cells while it moves.
        cell.bringToFront();
        if (mWindowListener != null) {
            mWindowListener.onMoveWindowBegin(win);
        }
        return true;
    }

    @Override
    public void onNoMorePage(boolean isLastPage) {
        if (mWindowListener != null) {
            mWindowListener.onNoMorePage(isLastPage);
        }
    }

    @Override
    public void onPageChange(int showPostion, int current, int count, int winCount) {
        if (mWindowListener != null) {
            // The listener gets the current page first, then showPostion as the old page.
            mWindowListener.onPageChange(current, showPostion, count);
        }
    }

    /** The cell's speed meter ticked: position is the cell's place. */
    @Override
    public void onStreamSpeed(int position, int speed) {
        if (mPlayerListener != null) {
            mPlayerListener.onStreamSpeed(getWinIndex(position), speed);
        }
    }

    @Override
    public void onSurfaceChanged(CellWindow cell, SurfaceHolder holder, int width, int height) {
        if (mWindowListener != null) {
            mWindowListener.onSurfaceChanged(cell, getCellWinIndex(cell));
        }
    }

    @Override
    public void onSurfaceCreated(CellWindow cell, SurfaceHolder holder) {
        if (mWindowListener != null) {
            mWindowListener.onSurfaceCreated(cell, getCellWinIndex(cell));
        }
    }

    @Override
    public void onSurfaceDestroyed(CellWindow cell, SurfaceHolder holder) {
    }

    @Override
    public void onSwapCell(int moveIndex, int desIndex) {
        if (mWindowListener != null) {
            mWindowListener.onSwapCell(moveIndex, desIndex);
        }
    }

    @Override
    public boolean onTranslate(CellWindow cell, float dx, float dy) {
        if (mWindowListener != null) {
            mWindowListener.onTranslate(getCellWinIndex(cell), dx, dy);
        }
        return true;
    }

    @Override
    public boolean onTranslateBegin(CellWindow cell) {
        // A pan may begin when no listener is set, while onTranslateEnd reports false in that
        // case.
        return mWindowListener == null || mWindowListener.onTranslateBegin(getCellWinIndex(cell));
    }

    @Override
    public boolean onTranslateEnd(CellWindow cell) {
        return mWindowListener != null && mWindowListener.onTranslateEnd(getCellWinIndex(cell));
    }

    @Override
    public void onWindowSelected(int index) {
        if (mWindowListener != null) {
            mWindowListener.onWindowSelected(index);
        }
    }

    @Override
    public void onWindowUnSelected(int index) {
        if (mWindowListener != null) {
            mWindowListener.onWindowUnSelected(index);
        }
    }
}
