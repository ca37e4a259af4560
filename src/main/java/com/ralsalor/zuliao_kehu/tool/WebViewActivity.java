/*
 * Shows a web page under a title. onCreate reads the "url" and "title" extras from the launching
 * Intent, passes the title to BaseActivity's setTitleInfo, then finds the WebView and hands the
 * URL to setWebStyle. setWebStyle turns on JavaScript and zoom, starts the load and uses a
 * single-column layout.
 */
package com.ralsalor.zuliao_kehu.tool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;

@SuppressLint("NewApi") 
public class WebViewActivity extends BaseActivity{
	
	private WebView webview=null;       
	private String m_url;
	private String m_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titleandwebview);
		
		Intent intent=getIntent();
		m_url=intent.getStringExtra("url");
		m_title=intent.getStringExtra("title");
		
		setTitleInfo(m_title);
		
		webview=(WebView) findViewById(R.id.webshow);
		setWebStyle(m_url);
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void setWebStyle(String url){
		
		webview.getSettings().setJavaScriptEnabled(true);  
		
		webview.getSettings().setSupportZoom(true);        
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.requestFocus();//获取焦点
		webview.loadUrl(url);        
		webview.setWebViewClient(new MyWebViewClient()); 
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
	}
	
	class MyWebViewClient extends WebViewClient{
		@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {                   
		        // Loading the URL in the same view and returning true keeps followed links inside
		        // this WebView, instead of passing them to another app.
		        view.loadUrl(url);
		        return true;
		    }
	}
}
