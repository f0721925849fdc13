/*
 * Shows a web page in a WebView that has JavaScript and file access on; the URL and the title
 * string id come in the launching intent. A progress bar follows loading until it reaches 100. A
 * load error stops the page and is posted through mHandler, which replaces the WebView with an
 * error view that shows the error description. Back, whether from the key or the title image,
 * first steps back through the WebView history and finishes with RESULT_OK only when there is no
 * page left to go back to.
 */
package com.mm.android.direct.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebview;
	private ProgressBar mProgressBar;
	private View mErrorView;
	private TextView mErrorTextView;
	private String mURL;
	private String mTitle;
	
	/**
	 * Message code for a page load error.
	 */
	private static final int ERROR = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		initData();
		getViewElement();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				mWebview.setVisibility(View.GONE);
				mErrorView.setVisibility(View.VISIBLE);
				// msg.obj carries the description string from onReceivedError.
				mErrorTextView.setText((String)msg.obj);
				break;

			default:
				break;
			}
		};
	};
	
	private void getViewElement()
	{
		initTitle();
		initWebView();
		initErrorView();
		// Loading starts last, after the progress bar and error views are found, because the
		// client callbacks use them.
		mWebview.loadUrl(mURL);
	}
	
	private void initData()
	{
		Intent intent = getIntent();
		mURL = intent.getStringExtra("URL");
		// title_center holds a string resource id; without it the title falls back to fun_more.
		mTitle = getString(intent.getIntExtra("title_center",R.string.fun_more));
	}
	
	private void initTitle()
	{
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		leftImage.setBackgroundResource(R.drawable.title_btn_back);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.title_center);
		title.setText(mTitle);
	}
	
	private void initErrorView()
	{
		mErrorView = findViewById(R.id.error_view);
		mErrorTextView = (TextView) findViewById(R.id.error_text);
	}
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initWebView()
	{
		mWebview = (WebView) findViewById(R.id.myWebView);
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		mWebview.setWebChromeClient(new MyWebChromeClient());
		mWebview.setWebViewClient(new MyWebViewClient());
		mProgressBar=(ProgressBar)findViewById(R.id.progressBar);
	}
	
	/**
	 * 监听加载过程，控制进度条等
	 */
	class MyWebChromeClient extends WebChromeClient {
		/**
		 * The bar is shown on every update and hidden once progress reaches 100, so it reappears
		 * for each later page load.
		 */
		public void onProgressChanged(WebView view, int progress) {
			// 设置进度条等内容。
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(progress);
			if (progress >= 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, progress);
		}
	}

	/**
	 * 当网页打开错误的时候会执行，统一进行处理
	 */
	class MyWebViewClient extends WebViewClient {
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Handle the error
			view.stopLoading();
			Message message = mHandler.obtainMessage(ERROR);
			message.obj = description;
			mHandler.sendMessage(message);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops and destroys the WebView before the activity goes away, which releases its
		// resources.
		mWebview.stopLoading();
		mWebview.setVisibility(View.GONE);
		mWebview.destroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void goBack()
	{
		// Pages opened inside the WebView are walked back one at a time before the screen is left.
		if (mWebview.canGoBack()) {
			mWebview.goBack();
		}else
		{
			setResult(RESULT_OK,null);
			finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
        case R.id.title_left_image:
        	goBack();
        	break;
        }
	}

}
