/*
 * A fragment tab that shows one URL, given through its constructor, in a WebView with JavaScript
 * off. The layout is inflated in onCreateView. The WebView is only looked up and loaded in
 * onActivityCreated, which runs after onCreateView, so getView() has a view to search.
 */
package com.ralsalor.zuliao_kehu.tool;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseFragment;

@SuppressLint({"NewApi", "ValidFragment"}) 
public class WebViewTab extends BaseFragment{
	
	private WebView webview=null;              
	private String m_url;
	
	public WebViewTab(String url){
		m_url=url;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View tabLayout = inflater.inflate(R.layout.onlywebview, container, false);		
		
        return tabLayout;
    }
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);   
	        webview=(WebView) getView().findViewById(R.id.webshow);
	        setWebStyle(m_url);
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void setWebStyle(String url){
		
		// Unlike the two activities, this tab turns JavaScript off. Followed links still load in
		// this view through MyWebViewClient.
		webview.getSettings().setJavaScriptEnabled(false);  
		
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
		        view.loadUrl(url);
		        return true;
		    }
	}
}
