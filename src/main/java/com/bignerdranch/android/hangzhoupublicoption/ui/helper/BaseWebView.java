/*
 * Wraps a WebView that, when inflated from a layout, turns on JavaScript, DOM storage and multiple
 * windows and installs its own page and chrome clients. Those clients keep every link inside the
 * view and pass page start, page finish and progress events to the BaseViewInterface listener, so
 * setBaseViewInterface must be called before the first page loads. The webViewCallJs methods run
 * script in the current page, through loadUrl below API 19 and through evaluateJavascript from API
 * 19.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebView extends WebView{

    private Context mContext;
    private WebSettings mWebSettings;
    /**
     * The SDK level is read once and used to choose between loadUrl and evaluateJavascript.
     */
    private final int version=Build.VERSION.SDK_INT;
    private BaseViewInterface mBaseViewInterface;

    /**
     * Unlike the layout constructor, this one does not call initSetting, so no settings, clients
     * or listener forwarding are set up.
     */
    public BaseWebView(Context context) {
        super(context);
        this.mContext=context;
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        initSetting();
    }

    /**
     * Wraps the script in a "javascript:" URL. Below API 19 it is loaded as a URL; from API 19 it
     * is evaluated and its result is discarded.
     */
    public void webViewCallJs(String javaScript){
        String str=String.format("javascript:%s",javaScript);
        if (version<Build.VERSION_CODES.KITKAT) {
            this.loadUrl(str);
        } else {
            this.evaluateJavascript(str, new ValueCallback<String>(){
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }
    /**
     * Works like the one-argument form, but from API 19 the script's result reaches valueCallback;
     * below API 19 the callback is never called.
     */
    public void webViewCallJs(String javaScript,ValueCallback<String> valueCallback){
        String str=String.format("javascript:%s",javaScript);
        if (version<Build.VERSION_CODES.KITKAT) {
            this.loadUrl(str);
        } else {
            this.evaluateJavascript(str,valueCallback);
        }
    }

    public void setBaseViewInterface(BaseViewInterface baseViewInterface) {
        mBaseViewInterface = baseViewInterface;
    }

    private void initSetting(){
        mWebSettings = this.getSettings();
        mWebSettings.setJavaScriptEnabled(true);                         // 支持Js 代码执行；
        mWebSettings.setDomStorageEnabled(true);                         // 开启 DOM 缓存；   localStorage & sessionStorage
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 优先级加载；
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAppCacheEnabled(true);                          // 是否开启 App 缓存

        this.setWebViewClient(new MyWebViewClient());
        this.setWebChromeClient(new MyWebChromeClient());

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持 js 打开 window窗口；
        mWebSettings.setSupportMultipleWindows(true); // 支持多窗口；
    }
    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mBaseViewInterface.onWebPageStart(view,url);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            mBaseViewInterface.onWebPageFinished(view,url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient{


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Clears any block on network images once progress reaches 100; initSetting does not
            // set such a block itself.
            if (newProgress==100) {
                mWebSettings.setBlockNetworkImage(false);
            }
            mBaseViewInterface.onWebProgressChanged(view,newProgress);
        }
    }
    /**
     * Listener for page lifecycle events; the clients call it without a null check.
     */
    public interface BaseViewInterface{
        void onWebPageStart(WebView view,String url);
        void onWebPageFinished(WebView view,String url);
        void onWebProgressChanged(WebView view,int newProgress);
    }
}
