/*
 * Loads the "url" extra into the WebView of the titleandwebviewnone layout and shows the "title"
 * extra through setTitleInfo. setWebStyle enables JavaScript and zoom, starts the load and fits
 * content to a single column.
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
public class WebViewNoneActivity extends BaseActivity{
	
	private WebView webview=null;       
	private String m_url;
	private String m_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titleandwebviewnone);
		
		Intent intent=getIntent();
		// getStringExtra gives null for an extra the Intent does not carry, and both values are
		// used as given.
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
		        // Returning true after loadUrl means the host handles the navigation, so the new
		        // page opens in this same view.
		        view.loadUrl(url);
		        return true;
		    }
	}
}
