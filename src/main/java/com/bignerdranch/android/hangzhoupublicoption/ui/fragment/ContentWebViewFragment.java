/*
 * Shows one tab's H5 page. newInstance stores the URL and a type in the arguments. onCreateView
 * inflates a layout whose root must be a BaseWebView, registers itself for page events and loads
 * the URL. When a page finishes loading, the fragment tells the page's script that it runs on
 * Android.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bignerdranch.android.hangzhoupublicoption.R;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.BaseWebView;

/**
 * 显示 H5 页面的 Tab 页
 */
public class ContentWebViewFragment extends Fragment implements BaseWebView.BaseViewInterface {
    private BaseWebView mWebView;

    public static ContentWebViewFragment newInstance(String url, String type) {
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("TYPE", type);
        ContentWebViewFragment fragment = new ContentWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = (BaseWebView) inflater.inflate(R.layout.fragment_content_web_view, container, false);
        mWebView.setBaseViewInterface(this);
        // getArguments() is null unless the fragment came from newInstance, so creating it with
        // the bare constructor fails here.
        mWebView.loadUrl(getArguments().getString("URL"));
        return mWebView;
    }

    @Override
    public void onWebPageStart(WebView view, String url) {

    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
        //调用js获取安卓环境
        mWebView.webViewCallJs("window.getWebViewEnv('android')");
    }

    @Override
    public void onWebProgressChanged(WebView view, int newProgress) {

    }
}
