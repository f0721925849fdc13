/*
 * Shows a web page in a WebView. The launching intent supplies a string resource id under
 * "title_center" for the title and a "URL" string that is loaded at start. Links opened from the
 * page load in the same WebView. The back arrow and the back key both set RESULT_OK with no data
 * and close with the slide-back animation. onDestroy hides and destroys the WebView before the
 * base class tears down.
 */
package com.mm.android.direct.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.widget.Configure;
import com.mm.logic.R;

public class WebViewActivity extends BaseActivity
{
	private WebView mWebview = null;

	@SuppressWarnings("deprecation")
	@SuppressLint({"SetJavaScriptEnabled", "SdCardPath" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		// Called before Configure.screenDensity is read for the initial scale below.
		Configure.init(WebViewActivity.this);
		// 左侧返回
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_image);
		backBtn.setBackgroundResource(R.drawable.title_btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(Activity.RESULT_OK, null);
				finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});

		// Callers must pass a valid string resource id, because setText(int) looks the id up as a
		// resource and the default 0 is not one.
		int titleType = getIntent().getIntExtra("title_center", 0);
		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText(titleType);

		mWebview = (WebView) findViewById(R.id.myWebView);
		mWebview.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);// 使用当前WebView处理跳转
				return true;// true表示此事件在此处被处理，不需要再广播
			}
		});
		// Initial scale is a percentage; for example, a density of 2.0 gives 95 * 2.0 = 190.
		mWebview.setInitialScale((int) (95 * Configure.screenDensity));// 设置默认缩放大小百分比
		WebSettings wSet = mWebview.getSettings();
		wSet.setBuiltInZoomControls(false);
		wSet.setJavaScriptEnabled(true);
		wSet.setAllowFileAccess(true);
		// These two file URL settings exist only from API 16 (JELLY_BEAN), so older devices skip
		// them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			wSet.setAllowFileAccessFromFileURLs(false);
			wSet.setAllowUniversalAccessFromFileURLs(false);
		}

		// The "URL" extra is required, because Log.i rejects a null message.
		String url = getIntent().getStringExtra("URL");
		Log.i("web", url);
		mWebview.loadUrl(url);
	}

	/** 返回键处理事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(Activity.RESULT_OK, null);
			finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		mWebview.setVisibility(View.GONE);
		// The WebView is released here, before super.onDestroy().
		mWebview.destroy();
		super.onDestroy();
	}

}
