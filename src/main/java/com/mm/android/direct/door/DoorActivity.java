/*
 * Hosts the door-station pages in one content area and lets the user switch between a preview
 * fragment, a local-file fragment and a message fragment. A drop-down chooser and a sliding side
 * menu both do the switching through gotoFragment. onCreate builds the title bar and popup first.
 * It then parses a raw XML menu into maps, turns them into MenuItem objects under a single
 * heading, and hands them to ExplandListAdapter inside a ResideMenu. gotoFragment replaces the
 * fragment, sets the title and records it in mCurrentFragment, which the back key, the menu-open
 * callback and the exit dialog all consult. The static instance points at this activity from
 * onCreate until exit(true) clears it.
 */
package com.mm.android.direct.door;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.android.direct.door.eventmassage.DoorMessageFragment;
import com.mm.android.direct.door.localfile.DoorLocalFileTabFragment;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.direct.utility.SharedPreferUtility;
import com.mm.android.direct.widget.residemenu.ResideMenu;
import com.mm.buss.login.LoginModule;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class DoorActivity extends BaseFragmentActivity {
    /**
     * Implemented by content fragments that want the back key first: onKeyDown below asks them,
     * and a false return consumes the press without showing the exit dialog, while true lets the
     * dialog appear.
     */
    public interface OnKeyDownListener {
        public boolean onKeyDown(int keyCode, KeyEvent event);
    }
    
    /**
     * Assigned in onCreate and set back to null in exit(true) before the process is ended.
     */
    public static DoorActivity instance = null;
    /**
     * True until the first tap on the left title image; only that tap hides the menu view and
     * shows it again 200 ms later.
     */
    private boolean mIsFirstClick = true;
    
    /**
     * The fragment most recently shown by gotoFragment; null until onCreate opens the first page.
     */
    private Fragment mCurrentFragment;
    private ImageView mTitleImage, mRightView;
    private TextView mCenterTile;
    private ImageView mTitleLeft;
    /**
     * Chooser built once in initUI; its dismissal time is written to popTime.
     */
    private PopupWindow mPopupWindow;
    
	/// left menu 相关
	private ResideMenu mResideMenu;
	/**
	 * Refers to this activity; it is set in onCreate before parseDemosXml, whose listeners and the
	 * adapter's group views use it.
	 */
	private Activity mActivity;
    
	private View mLeftMenu;
	private ExpandableListView mExpListView;
	
	/**
	 * Group headings as string resource IDs; initData adds exactly one.
	 */
	private List<Integer> mGroup;
	/**
	 * Child lists keyed by group index (0, 1, ...), not by the string ID held in mGroup, because
	 * the adapter looks them up by groupPosition.
	 */
	private HashMap<Integer, List<MenuItem>> mChildren;
	/**
	 * One map per accepted XML item, with keys id, image and title, in file order.
	 */
	private List<Map<String, Object>> mDataList;			// 数据源
	/**
	 * MenuItem form of mDataList, in the same order.
	 */
	private List<MenuItem> menuItemList;
	private ExplandListAdapter exAdapter;
	
	// listen for menu open/close events 左边按钮被被按下或者左边滑出时回调
    private ResideMenu.OnMenuListener mMenuListener = new ResideMenu.OnMenuListener()
    {

        // When the side menu opens over the preview fragment, that fragment is told to hide; other
        // fragment types get no call.
        @Override
        public void openMenu()
        {
            if (mCurrentFragment instanceof DoorPreviewFragment) {
				((DoorPreviewFragment) mCurrentFragment).hide();
			}
        }

        @Override
        public void closeMenu()
        {
        }
    };
    
	/**
	 * Does nothing unless bMessage is true. It logs out all sessions, clears the static instance,
	 * cleans up the SDK, and finishes this activity and the app's main activity. Then
	 * System.exit(0) ends the process, so no code after it runs.
	 */
	private void exit(boolean bMessage)
	{
		if (bMessage)
		{
			LoginModule.instance().logOutAll();
			
			instance = null;
			INetSDK.Cleanup();
			finish();
			
			// 关闭主界面,通知退出
			Activity mActivity = MyApplication.getInstance().getMainActivity();
	        if (mActivity != null) mActivity.finish();
	        
			// finish() only schedules teardown, so the process ends here before those activities'
			// later lifecycle callbacks are guaranteed to run.
			System.exit(0);
		}
	}
	
	/**
	 * Maps a page number to a newly created fragment: 1 is preview, 2 is local files, 3 is
	 * messages, and any other value gives null. Because a fresh instance is built on each call,
	 * returning to a page never reuses the earlier fragment. Only type 1 changes the right title
	 * image, making it invisible.
	 */
	private BaseFragment getFragment(int type)
    {
        BaseFragment mFragment = null;
        
        if (type == 1)
        {            
        	mFragment = new DoorPreviewFragment();
        	mRightView.setVisibility(View.INVISIBLE);
            
        } else if (type == 2)
        {        
            mFragment = new DoorLocalFileTabFragment();
        } else if (type == 3)
        {
            mFragment = new DoorMessageFragment();
        }
        
        return mFragment;
    }
	
	/**
	 * Converts mDataList into MenuItems, then gives the one group a child list holding every item
	 * in order. It must run after parseDemosXml and before the adapter is built. Example: if the
	 * XML yields ids 11, 12 and 13 in that order, group 0 has three children and child index 2 is
	 * id 13.
	 */
	private void initData()
	{
		menuItemList = new ArrayList<MenuItem>();
		for( int i = 0; i < mDataList.size(); i++ )
	    {
			MenuItem item = new MenuItem();
			// The id and image values were stored as Integer by the XML listeners, matching these
			// casts; title was stored as a String.
			item.id = (Integer) mDataList.get(i).get("id");
			item.imageID = (Integer)mDataList.get(i).get("image");
			item.title = mDataList.get(i).get("title").toString();
			menuItemList.add(item);
	    }
	      
		mGroup = new ArrayList<Integer>();
		mGroup.add(R.string.fun_commonly_used);			// 常用功能
		
		/// 组中的所有项目
		mChildren = new HashMap<Integer, List<MenuItem>>();
		for (int i = 0; i < mGroup.size(); i++)
		{
			List<MenuItem> childs = new ArrayList<MenuItem>();
			for (int j = 0; j < menuItemList.size(); j++)
			{
				childs.add(menuItemList.get(j));
			}
			// The key is the group index i, matching the adapter's mChildren.get(groupPosition).
			mChildren.put(i, childs);
		}
	}
	
	
	/**
	 * Reads R.raw.menu_listitems with SAX and collects one map per item element whose id is in
	 * functionItems. The child listeners write into one shared currentItem map, and the item end
	 * listener copies it into items. That map is never cleared, so a value an item omits carries
	 * over from the previous item. Any parse or listener exception is rethrown as a
	 * RuntimeException, which aborts onCreate.
	 */
	private List<Map<String, Object>> parseDemosXml() 
	{
        final Map<String, Object> currentItem = new HashMap<String, Object>();
        final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        
        // Accepted ids, compared as strings with the parsed Integer; they match the cases handled
        // in the child click listener.
        final String[] functionItems ={
        		"11",   /// 预览
        		"12",   /// 录像回放
        		"13",   /// 消息管理
        };

        RootElement root = new RootElement("items");
        Element item = root.getChild("item");
        
        item.setEndElementListener(new EndElementListener()
        {
            @Override
            public void end() 
            {
                boolean IsChecked = false;
                if( functionItems != null )
                {
        	        for( int i = 0; i < functionItems.length; i++ )
        	        {
        	            // Example: an item with id 12 gives "12" via toString and matches the
        	            // second entry, so it is kept; an item with id 14 matches nothing and is
        	            // dropped.
        	            if( functionItems[i].equals(currentItem.get("id").toString()) )
        	            {
        	            	IsChecked = true;
        	            	break;
        	            }
        	        }
        	        
        	        if( !IsChecked ) return;
                }
                
                // A copy is added because currentItem is reused for the next item; adding the map
                // itself would leave every entry showing the last item's values.
                items.add(new HashMap<String, Object>(currentItem));
            }
        });
        
        item.getChild("image").setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String body) 
            {
                // defType is null, so the text must be a full resource name including its type; an
                // unknown name yields 0.
                int resId = getResources().getIdentifier(body, null, mActivity.getPackageName());
                currentItem.put("image", resId);
            }
        });
        
        item.getChild("title").setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String body) 
            {
                int resId = getResources().getIdentifier(body, null, mActivity.getPackageName());
                // An unknown name gives resId 0, and getString(0) throws
                // Resources.NotFoundException, which ends the parse.
                final String title = getString(resId);
                currentItem.put("title", title);
            }
        });
        
        item.getChild("id").setEndTextElementListener(new EndTextElementListener() 
        {
            @Override
            public void end(String body) 
            {
                String id = body;
                // Non-numeric text makes parseInt throw NumberFormatException, which the catch
                // below wraps.
                currentItem.put("id", Integer.parseInt(id));
            }
        });
        
        try 
        {
            // The stream is read as UTF-8 whatever the XML declaration says.
            Xml.parse(this.getResources().openRawResource(R.raw.menu_listitems),
                    Xml.Encoding.UTF_8, root.getContentHandler());
        } 
        catch (Exception e) 
        {
            throw new RuntimeException(e);
        }

        return items;
    }
	 
	
	/**
	 * Wraps sideMenu in a ResideMenu attached to this activity, without 3D, with scale 0.9f and no
	 * shadow, and registers mMenuListener. It must run before anything calls openMenu or
	 * closeMenu, as the left title image and the back key do.
	 */
	private void setUpMenu(View sideMenu)
	{
		
		mResideMenu = new ResideMenu(this, sideMenu); 				// side menu background picture set
		mResideMenu.setUse3D(false);
		mResideMenu.setBackground(R.drawable.door_mainmenu_bg);
		mResideMenu.attachToActivity(this);
		mResideMenu.setMenuListener(mMenuListener);
	    
		// valid scale factor is between 0.0f and 1.0f.
		mResideMenu.setScaleValue(0.9f);
		mResideMenu.setShadowVisible(false);
	}
	
	/*
	 ***************************************************
	 * @brief 功能：类public方法
	 ***************************************************
	 */
	public boolean getResideMenuState()
	{
		// Before setUpMenu has run there is no menu, so callers get false.
		if (mResideMenu != null)
			return mResideMenu.isOpened();
		
		return false;
	}
	
	/**
	 * Single entry for page changes: builds a fresh fragment for id, attaches bundle as its
	 * arguments when it is non-null, replaces R.id.content, sets the title and records the
	 * fragment as current. It does not move the side menu highlight; callers such as the child
	 * click listener do that themselves.
	 */
	public void gotoFragment(int id, Bundle bundle)
    {
        
        Fragment fragment = getFragment(id);
        
        if (bundle != null)
        	fragment.setArguments(bundle);
        
        switchFragment(fragment, R.id.content);
        setTitleText(id);
        setCurFragment(fragment);
    }
	
	/**
	 * Builds a full-width drop-down whose three buttons each dismiss it and open page 1, 2 or 3.
	 * On older Android releases a PopupWindow closes on outside touches only when it has a
	 * background, hence the empty BitmapDrawable.
	 */
	public void initChoosePopMenu()
	{
		View popupView = View.inflate(this, R.layout.door_choosemenu, null);
		mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mTitleImage.setBackgroundResource(R.drawable.door_livepreview_title_down_n);
				// onClickChooseMenu ignores taps within 100 ms of this time, so a tap that closes
				// the popup by landing on the title does not reopen it at once.
				popTime = System.currentTimeMillis();
			}
		});
		
		ImageView preview = (ImageView)popupView.findViewById(R.id.bar_preview);
		preview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing runs onDismiss, which restores the down arrow and stamps popTime
				// before the page switches.
				mPopupWindow.dismiss();				
				gotoFragment(1, null);
			}			
		});
		
		ImageView record = (ImageView)popupView.findViewById(R.id.bar_record);
		record.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();				
				gotoFragment(2, null);
			}
		});
		
		ImageView event = (ImageView)popupView.findViewById(R.id.bar_msg);
		event.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();				
				gotoFragment(3, null);
			}
		});		
	}
	
	/**
	 * Must run after setContentView because it looks up title views in that layout. It builds the
	 * popup first so mPopupWindow exists for later clicks and configuration changes. The centre
	 * image is hidden and both centre listeners are empty, so these views do not open the chooser.
	 */
	public void initUI()
	{
		initChoosePopMenu();
		
		mCenterTile = (TextView)findViewById(R.id.title_center);
		
		mTitleImage = (ImageView)findViewById(R.id.title_center_image);
		mTitleImage.setVisibility(View.GONE);
		
		mTitleImage.setBackgroundResource(R.drawable.door_livepreview_title_down_n);

		mTitleLeft = (ImageView)findViewById(R.id.title_left_image);
		mTitleLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every tap opens the menu; only the first also hides the menu view and shows it
				// again 200 ms later.
				mResideMenu.openMenu();
				if (mIsFirstClick) {
					mLeftMenu.setVisibility(View.GONE);
					// Created on the UI thread, so the delayed Runnable runs there and may touch
					// the view.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						public void run() {
							mLeftMenu.setVisibility(View.VISIBLE);
						}
					}, 200);
					
					mIsFirstClick = false;
				}
			}
		});
		
		mRightView = (ImageView) findViewById(R.id.title_right_image);
		
		mTitleImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		mCenterTile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	
    /**
     * Milliseconds of the last popup dismissal; it starts at 0 so the first tap always passes the
     * 100 ms check.
     */
    long popTime = 0;
	public void onClickChooseMenu()
	{
		// Example: dismissed at t=5000 and tapped at t=5050, the difference of 50 is under 100 and
		// the tap is ignored; a tap at t=5150 opens the popup.
		if (System.currentTimeMillis()-popTime < 100) return;
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.title);
		// Up arrow while the popup is open; onDismiss sets the down arrow back.
		mTitleImage.setBackgroundResource(R.drawable.door_livepreview_title_up_h);
		mPopupWindow.showAsDropDown(titleLayout, 0, 0);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only turning to landscape closes the chooser; in portrait it is left as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPopupWindow.dismiss();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        instance = this;
        
        setContentView(R.layout.door_activity);
        initUI();
        
		// Must be set before parseDemosXml, whose resource listeners call
		// mActivity.getPackageName().
		mActivity = this;

		mDataList = parseDemosXml();
		initData();
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; setUpMenu hands it to ResideMenu.
		mLeftMenu = inflater.inflate(R.layout.main, null);
		
		mExpListView = (ExpandableListView) mLeftMenu.findViewById(R.id.mainmenu_leftmenu);
		exAdapter = new ExplandListAdapter(mGroup, mChildren);
		// Highlights group 0, child 0 before any click.
		exAdapter.setSelectItem(0, 0);
		mExpListView.setAdapter(exAdapter);
		
		setUpMenu(mLeftMenu);
		
		// 子项点击监听
		mExpListView.setOnChildClickListener(new OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				// Navigation goes by the item's XML id, not its row, so reordering the XML does
				// not change which page a row opens.
				MenuItem item = (MenuItem) exAdapter.getChild(groupPosition, childPosition);
				
				int itemId = item.id;

				mResideMenu.closeMenu();
				
				switch (groupPosition)
				{
					case 0:
						switch (itemId)
						{
							case 11:
								gotoFragment(1, null);
								exAdapter.setSelectItem(groupPosition, childPosition);
								// Invalidating makes the list rebuild its rows, so getChildView
								// repaints the highlight.
								exAdapter.notifyDataSetInvalidated();
								break;
								
							case 12:
								gotoFragment(2, null);
								exAdapter.setSelectItem(groupPosition, childPosition);
								exAdapter.notifyDataSetInvalidated();
								break;
								
							case 13:
								gotoFragment(3, null);
								exAdapter.setSelectItem(groupPosition, childPosition);
								exAdapter.notifyDataSetInvalidated();
								break;
								
							// Unknown ids only move the highlight; no page is opened.
							default:
								exAdapter.setSelectItem(groupPosition, childPosition);
								exAdapter.notifyDataSetInvalidated();
								break;
						}
						
						break;
						
					default:
						exAdapter.setSelectItem(groupPosition, childPosition);
						exAdapter.notifyDataSetInvalidated();
						break;
				}
				
				return false;
			}
		});

		// 父项点击监听
		mExpListView.setOnGroupClickListener(new OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Consuming the click also stops the only group from collapsing.
				return true;// ture后不显示向下箭头
			}
		});
		
		for (int i = 0; i < mGroup.size(); i++)
		{
			mExpListView.expandGroup(i);// 默认展开父项
		}
		
		mLeftMenu.findViewById(R.id.home_area).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Leaves only this activity, without logging out or ending the process as exit
				// does.
				finish();
				System.gc();
			}
		});
        
		// 呼叫记录页面消息list跳入
		boolean r = getIntent().getBooleanExtra("NoAnswerCall", true);
		
		// All extras, including NoAnswerCall itself, become the first fragment's arguments.
		Bundle bundle = getIntent().getExtras();
		// A missing extra counts as true, so a plain launch opens the preview.
		if (r)
			gotoFragment(1, bundle);
		else
		{
			// Child index 2 is taken to be the messages entry; the highlight is set here because
			// gotoFragment does not change it.
			exAdapter.setSelectItem(0, 2);
			exAdapter.notifyDataSetInvalidated();
			gotoFragment(3, bundle); // 事件消息管理
		}
    }
    
    /**
     * For the back key, if the current fragment implements OnKeyDownListener, an open side menu is
     * closed first, and otherwise the fragment may consume the key by returning false. In every
     * other case an exit confirmation is shown and the key is consumed. Confirming lets an
     * OnExitListener fragment run onExit before exit(true). Other keys go to the superclass.
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        switch (keyCode) 
      	{  
	        case KeyEvent.KEYCODE_BACK:  
	        	if ((mCurrentFragment != null) && (mCurrentFragment instanceof OnKeyDownListener))
	        	{    	  
					// 关闭侧边栏
					if (mResideMenu.isOpened())
					{
						mResideMenu.closeMenu();
						return true;
					}
					
	        		if (!((OnKeyDownListener)mCurrentFragment).onKeyDown(keyCode, event))
	        		{
	    				return true;
	        		}
	        	}
	        	
				AlertDialog exitAlertDialog = new AlertDialog.Builder(this)
						.setMessage(R.string.common_msg_exit_app)
						.setTitle(R.string.common_msg_title)
						.setCancelable(false)
						.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int whichButton) 
									{
										if ((mCurrentFragment != null) && (mCurrentFragment instanceof CCTVMainActivity.OnExitListener)) 
											((CCTVMainActivity.OnExitListener)mCurrentFragment).onExit();
										exit(true);
									}
								})
						.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int whichButton) 
									{
										dialog.dismiss();
									}
								}) 	
						.show();

				return true;
        	}

        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        // As in onCreate: a call opens the preview page with the new extras, a door event the
        // messages page.
        gotoFragment(getIntent().getBooleanExtra("NoAnswerCall", true) ? 1 : 3, getIntent().getExtras());
    }
    
    @Override
    protected void onResume()
    {
        // Stores the DOOR position through SharedPreferUtility on every resume, including the
        // first one after onCreate.
        SharedPreferUtility.setInMemoryPosition(this.getApplicationContext(), "DOOR");
        super.onResume();
    }
    
    public void setCurFragment(Fragment currentFragment)
    {
        // Only records the fragment; it does not change what is displayed.
        this.mCurrentFragment = currentFragment;
    }
    
    public void setResideMenuState(boolean isOpen)
	{
		// Before setUpMenu has run there is no menu, and this does nothing.
		if (mResideMenu != null)
		{
			if (isOpen)
				mResideMenu.openMenu();
			else
				mResideMenu.closeMenu();
		}
	}
    
	/**
	 * Always shows the left menu button, then sets the centre text for page 1, 2 or 3; any other
	 * value keeps the previous text.
	 */
	public void setTitleText(int type) {
		if (mTitleLeft != null) {
			mTitleLeft.setVisibility(View.VISIBLE);
		}
		
		switch (type) {
		case 1: /// 实时预览
			mCenterTile.setText(getResources().getString(R.string.fun_preview));
			break;
		case 2:/// 录像回放的查询
		{
			mCenterTile.setText(getResources().getString(R.string.fun_playback));
			
			break;
		}
		case 3:/// 消息管理
		{
			mCenterTile.setText(getResources().getString(R.string.fun_event_list));
			
			break;
		}
		default:
			break;
		}
	}
    
    /**
     * replace removes any fragment already in the container. The transaction is not added to the
     * back stack, so the back key never returns to the previous page. commit is asynchronous and
     * throws IllegalStateException if called after the activity state is saved. A null target is
     * ignored.
     */
    public void switchFragment(Fragment targetFragment, int containerViewId) 
    {
        if (targetFragment != null) 
        {
        	FragmentManager fm = this.getSupportFragmentManager();
        	FragmentTransaction ft = fm.beginTransaction();
        	
            ft.replace(containerViewId, targetFragment);
            ft.commit();
        }
    }
    
    //建立适配器，定义组项里面的内容
 	class ExplandListAdapter extends BaseExpandableListAdapter
 	{
 		/**
 		 * Holds the same group list and child map objects as the activity's fields. Ids are
 		 * positions and are declared stable, and one highlighted group/child pair is tracked.
 		 */
 		private List<Integer> mGroup;
 		private Map<Integer, List<MenuItem>> mChildren;
 		
 		public ExplandListAdapter(List<Integer> group, Map<Integer, List<MenuItem>> children)
 		{
 			this.mGroup = group;
 			this.mChildren = children;
 		}

 		@Override
 		public Object getChild(int groupPosition, int childPosition)
 		{
 			// The map key is the group index, as built in initData.
 			return mChildren.get(groupPosition).get(childPosition);
 		}

 		@Override
 		public long getChildId(int groupPosition, int childPosition)
 		{
 			return childPosition;
 		}

 		@Override
 		public View getChildView(int groupPosition, int childPosition,
 				boolean isLastChild, View convertView, ViewGroup parent)
 		{
 			// A recycled row keeps its ChildHolder as its tag, so both branches share the code
 			// below that sets the image, the text and a freshly chosen background. Because the
 			// background is chosen on every call, a reused row never keeps an old highlight.
 			ChildHolder childHolder = null;
 			if (convertView == null)
 			{
 				childHolder = new ChildHolder();
 				convertView = LayoutInflater.from(DoorActivity.this).inflate(R.layout.slidingmenu_menu_child_item, null);
 				childHolder.title = (TextView) convertView.findViewById(R.id.menu_child_name);
 				childHolder.image = (ImageView) convertView.findViewById(R.id.menu_child_icon);
 				convertView.setTag(childHolder);
 			}
 			else
 			{
 				childHolder = (ChildHolder) convertView.getTag();
 			}
 			
 			MenuItem item = (MenuItem) getChild(groupPosition, childPosition);
 			
 			childHolder.image.setImageResource(item.imageID);
 			childHolder.title.setText(item.title);
 			// Example: after setSelectItem(0, 2) only the row at group 0, child 2 gets
 			// menu_body_bg_h.
 			if( groupPosition == groupSelectItem && childPosition == childSelectItem )
 			{
 				convertView.setBackgroundResource(R.drawable.menu_body_bg_h);
 			}
 			else
 			{
 				convertView.setBackgroundResource(R.drawable.menu_body_bg_n);
 			}
 			
 			return convertView;
 		}
 		
 		@Override
 		public int getChildrenCount(int groupPosition)
 		{
 			return mChildren.get(groupPosition).size();
 		}

 		@Override
 		public Object getGroup(int groupPosition)
 		{
 			return mGroup.get(groupPosition);
 		}

 		@Override
 		public int getGroupCount()
 		{
 			return mGroup.size();
 		}

 		@Override
 		public long getGroupId(int groupPosition)
 		{
 			return groupPosition;
 		}

 		@Override
 		public View getGroupView(int groupPosition, boolean isExpanded,
 				View convertView, ViewGroup parent)
 		{
 			// Group rows are empty Views: group 0 shows nothing, and later groups show a divider
 			// line. With the single group from initData, the heading string in mGroup is never
 			// drawn.
 			View downView;
 	 		
 	 		if (groupPosition == 0)
 	 		{
 	 			downView = new View(mActivity);
 	 		}
 	 		else
 	 		{
 	 			downView = new View(mActivity);
 	 			// -1 is MATCH_PARENT, so the divider spans the row width.
 	 			downView.setLayoutParams(new Gallery.LayoutParams(-1, LayoutParams.WRAP_CONTENT));
 				downView.setBackgroundResource(R.drawable.menu_body_divideline_n);
 	 		}
 	 		
 	 		return downView;
 		}

 		@Override
 		public boolean hasStableIds()
 		{
 			// Ids equal positions, which hold because the lists are built once in onCreate and not
 			// changed afterwards.
 			return true;
 		}

 		@Override
 		public boolean isChildSelectable(int groupPosition, int childPosition)
 		{
 			return true;
 		}
 		
 	    /**
 	     * -1 matches no position, so nothing is highlighted until setSelectItem runs.
 	     */
 	    private int groupSelectItem = -1;
 	    private int childSelectItem = -1;
 	    
 	    // 修改父项和子项中被选中项，并通过notify...方法来更新界面
 	    public void setSelectItem(int groupItem, int childItem)
 	    {
 	    	groupSelectItem = groupItem;
 	    	childSelectItem = childItem;
 	    }
 		
 		class ChildHolder 
 		{
 			/**
 			 * Cached row views, stored as the row's tag so recycled rows skip findViewById.
 			 */
 			ImageView image;
 			TextView title;
 		}
 	}
    
    
    class MenuItem
    {
    	/**
    	 * title is resolved text, imageID is a drawable ID (0 when the name was unknown), and id
    	 * is the XML id such as 11.
    	 */
    	public String title;
    	public int imageID;
    	public int id;
    }
}
