/*
 * Drives the About screen: it shows the app version, checks a remote service for a newer build,
 * and opens declaration, guide and user-experience screens. A hidden switch toggles logging:
 * repeated fast clicks on the log row flip the "openLog" flag in the "dss_config" preferences,
 * change logger levels, and mark the version text with a "V". Version checks start in
 * onCehckVersionClick and finish in the OnGetEncodeInfoResult callback, with mIsProgress blocking
 * a second request in between. When a newer version exists, gotoMarket offers only the allowed
 * market apps that can open the package URL.
 */
package com.mm.android.direct.about;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.Component.Log.Logger;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.guide.GuideActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.versioncontrol.GetVersionInfoTask;
import com.mm.buss.versioncontrol.VersionControlModule;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AboutActivity extends BaseActivity implements View.OnClickListener,
        GetVersionInfoTask.OnGetVersionInfoResultListener {
    private TextView mVersionCode;
    private View mCheckVersionBtn;
    private View mDeclareBtn;
    private View mLogBtn;
    private View mNewFunIntroductionBtn;
    private View mUserExperienceBtn;
    
    private PackageInfo mPackageInfo;
    /**
     * True from the start of a version check until its result callback; while it is set, further
     * check clicks do nothing.
     */
    private boolean mIsProgress = false;
    /**
     * Counts consecutive fast clicks on the log row; reaching 4 flips logging.
     */
    private int    mClickCount;
    /**
     * Set after a toggle so that extra fast clicks cannot flip logging back; a slow click clears
     * it.
     */
    private boolean mIsEnabelLog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        mClickCount = 0;
       
        initTitle();
       
        mVersionCode = (TextView) findViewById(R.id.version);
        try {
        	// The persisted log flag decides whether the version text starts with "V".
        	SharedPreferences ff = getSharedPreferences("dss_config", MODE_PRIVATE);
        	boolean open = ff.getBoolean("openLog", false);
        	
            mPackageInfo = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            // Must follow the package lookup because setVersionText reads
            // mPackageInfo.versionName; if the lookup throws, the version text is left unset.
            setVersionText(open);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        mCheckVersionBtn = findViewById(R.id.checkversion);
        mCheckVersionBtn.setOnClickListener(this);
        mDeclareBtn = findViewById(R.id.declare);
        mDeclareBtn.setOnClickListener(this);
        mLogBtn = findViewById(R.id.log_enter);
        mLogBtn.setOnClickListener(this);
        mNewFunIntroductionBtn = findViewById(R.id.new_fun_introduction);
        mNewFunIntroductionBtn.setOnClickListener(this);
        mUserExperienceBtn = findViewById(R.id.user_experience);
        mUserExperienceBtn.setOnClickListener(this);
        // Without the user-experience row, the new-function row becomes the last one, so it takes
        // the last-item background. Its padding is set afterwards (16 dp on the sides and 10 dp
        // top and bottom, converted to pixels) because setting a background drawable can replace
        // the view's padding.
        if(!OEMConfig.instance().getEnableFlurry().equals("true")){
        	mUserExperienceBtn.setVisibility(View.GONE);
        	int padding_left = UIUtility.dip2px(getApplicationContext(), 16);
        	int padding_up   = UIUtility.dip2px(getApplicationContext(), 10);
        	int padding_right   = UIUtility.dip2px(getApplicationContext(), 16);
        	int padding_down = UIUtility.dip2px(getApplicationContext(), 10);
        	mNewFunIntroductionBtn.setBackgroundResource(R.drawable.table_last_item);
        	mNewFunIntroductionBtn.setPadding(padding_left, padding_up, padding_right, padding_down);
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with the reverse slide, then still passes the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
		}
		return super.onKeyDown(keyCode, event);
	}
    
    private void initTitle() {
        ImageView btnLeft = (ImageView) findViewById(R.id.title_left_image);
        btnLeft.setBackgroundResource(R.drawable.title_btn_back);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	AboutActivity.this.finish();
            	overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
        });
        TextView text = (TextView) findViewById(R.id.title_center);
        text.setText(R.string.help_title_about);
    }

    @Override
    public void onClick(View view) {
    	
        switch (view.getId()){
        case R.id.checkversion:
            onCehckVersionClick();
            break;
        case R.id.declare:
            goDeclear();
            break;
        case R.id.log_enter:
            logEntrance();
            break;
        case R.id.new_fun_introduction:
        	goNewFunIntroduction();
        	break;
        case R.id.user_experience:
        	goUserExperience();
        	break;
        }
    }
    
    /**
     * Reads the stored flag first, then counts only clicks that UIUtility.isFastDoubleClick()
     * accepts. Example with openLog false: four accepted clicks take mClickCount through 1, 2, 3
     * and 4. This writes true, shows "V", sets the Logger level to 5 and enables all three
     * LogHelper modes. mIsEnabelLog then ignores more fast clicks until a rejected click resets
     * both the count and the flag.
     */
    private void logEntrance(){
    	SharedPreferences ff = getSharedPreferences("dss_config", MODE_PRIVATE);
    	boolean open = ff.getBoolean("openLog", false);
		if(UIUtility.isFastDoubleClick()) {
	    	if(!mIsEnabelLog) {
	    		mClickCount++;
	    		if( mClickCount >= 4 ) {
	    			SharedPreferences.Editor editor = ff.edit();
	    			if(open){
	    				editor.putBoolean("openLog", false);
	    				setVersionText(false);
	    				Logger.setLogLevel(0, "");
	    				LogHelper.setLogMode(false, false, false);
	    			}else{
	    				editor.putBoolean("openLog", true);
	    				setVersionText(true);
	    				Logger.setLogLevel(5, "");
	    				LogHelper.setLogMode(true, true, true);
	    			}
	        		// commit writes synchronously, so the next read of openLog sees the new value.
	        		editor.commit();
		    		mIsEnabelLog = true;
		    		mClickCount  = 0;
	    		}
	    	}
	    } else {
	    	mClickCount = 0;
	    	mIsEnabelLog = false;
	    }
    }
    private void onCehckVersionClick(){
        if(!mIsProgress){
            mIsProgress = true;
            showProgressDialog(R.string.checkversion_checking, false);
            String eTitan = UIUtility.getVersion(this.getApplicationContext());
            // isUcpp is true unless the OS-version config is exactly "true"; isPlus is true when
            // the version string is "plus".
            boolean isUcpp = !OEMConfig.instance().getIsOSVersion().equals("true");
            boolean isPlus = eTitan.equals("plus");
            // The two flags pick one of four keys. For example, an OS-version config of "true"
            // with version "lite" gives isUcpp false and isPlus false, so the key is
            // "OverSeaLite".
            String  VerKey = isUcpp & isPlus ? "VerPlus" : 
            				 isUcpp & !isPlus ? "VerLite" : 
            				 !isUcpp & isPlus ? "OverSeaPlus" : 
            				 !isUcpp & !isPlus ? "OverSeaLite" : "VerPlus";
            String mModuleName = "Phone";
            // The answer arrives through OnGetEncodeInfoResult, which clears mIsProgress and the
            // dialog.
            VersionControlModule.instance().getVerSionInfo(this, VerKey, mModuleName);
        }
    }
    

    private void setVersionText(boolean flag){
        String appendix = "";
        if(flag){
            appendix = "V";
        }
        // Example: flag true and versionName "3.1" produce the version label followed by "V3.1".
        mVersionCode.setText(getString(R.string.help_version_code) + appendix + mPackageInfo.versionName);
        
    }
    private void goDeclear(){
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
			// Always builds the path into the English asset folder.
			String htmlPath = new StringBuilder("file:///android_asset/").append("help/html-")
						.append("en/").append("help_declare.html").toString();
			Intent intent = new Intent();
			intent.putExtra("URL", htmlPath);
			intent.putExtra("title_center", R.string.help_declare);
			intent.setClass(this, WebViewActivity.class);
			// Opens WebViewActivity with URL and title extras and request code 1, then slides
			// forward.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
    
    private void goNewFunIntroduction() {
    	Intent intent = new Intent();
    	// Passes the isCanCanle extra as true and starts GuideActivity with request code 2.
    	intent.putExtra("isCanCanle", true);
    	intent.setClass(this, GuideActivity.class);
    	startActivityForResult(intent, 2);
    	overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
    
    private void goUserExperience() {
    	Intent intent = new Intent();
		intent.setClass(this, UserExperienceActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    public void OnGetEncodeInfoResult(int status, com.mm.buss.versioncontrol.Package pkg, int versionCode) {
        // The flag and dialog are cleared before the isFinishing check, so a closing activity does
        // not leave a check stuck in progress.
        mIsProgress = false;
         hindProgressDialog();
         
         if(isFinishing()){
             return;
         }
         
         // Status 0 is reported as a failed check; for any other status, versionCode is compared
         // with the installed build.
         if(status == 0){
             showToast(R.string.checkversion_failed);
         }else{
             PackageInfo info = null;
             try {
                 info = getPackageManager().getPackageInfo(getPackageName(), 0);
                 // Example: installed 30 and server 30 gives the already-latest toast; server 31
                 // falls through to gotoMarket.
                 if(info.versionCode >= versionCode){
                     showToast(R.string.checkversion_alreadynew);
                     return;
                 }
             } catch (PackageManager.NameNotFoundException e) {
                 e.printStackTrace();
                 showToast(R.string.checkversion_failed);
                 return;
             }
             gotoMarket(pkg);
         }
    }
    
    /**
     * Resolves every activity that can view the package URL and keeps only those whose package
     * name is in pkg.getmMarkets(). Example: three handlers with two allowed yields two intents.
     * The first is pinned to its package as the chooser target and the second goes in
     * EXTRA_INITIAL_INTENTS, so the chooser lists just those two.
     */
    private void gotoMarket(com.mm.buss.versioncontrol.Package pkg){
        Uri marketURI = Uri.parse(pkg.getmURL());
        Intent maketIntent = new Intent(Intent.ACTION_VIEW,marketURI);
        maketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<Intent> gmail_intent = new ArrayList<Intent>();
        
        List<ResolveInfo> infos = getPackageManager()
                .queryIntentActivities(maketIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            String packagename = info.activityInfo.packageName.toString();
            if(pkg.getmMarkets().contains(packagename)){
                Intent intent = new Intent(Intent.ACTION_VIEW,marketURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(packagename);
                gmail_intent.add(intent);
            }
        }
        
        // No allowed market app can open the URL, so the check is reported as failed.
        if(gmail_intent.size()==0){
            showToast(R.string.checkversion_failed);
        }else{
            Intent resultIntent = gmail_intent.remove(0);
            Intent picker = Intent.createChooser(resultIntent, "");
            picker.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    gmail_intent.toArray(new Parcelable[] {}));
            startActivity(picker);
        }
    }
    
    
    
    public void goServerProtocol(){
        // Opens WebViewActivity with a fixed URL and the protocol title, using plain startActivity
        // with no request code or transition.
        Intent i = new Intent(this,WebViewActivity.class);
        i.putExtra("URL", "http://www.baidu.com");
        i.putExtra("title_center", R.string.help_about_protocol);
        startActivity(i);
    }
    public void goServerPolicy(){
        Intent i = new Intent(this,WebViewActivity.class);
        i.putExtra("URL", "http://www.baidu.com");
        i.putExtra("title_center", R.string.help_about_policy);
        startActivity(i);
    }
}
