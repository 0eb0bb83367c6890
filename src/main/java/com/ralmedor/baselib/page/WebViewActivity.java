/*
 * Full-screen page that shows one web address in a WebView under a title bar. Callers use the
 * static start method, which puts the title under "name" and the address under "url" in the
 * Intent. onCreate reads both back before initView runs, so the fields hold real values by the
 * time the page loads and the bar gets its title. A WebChromeClient drives the progress bar from
 * the load progress, and the bar's click callback closes the page.
 */
package com.ralmedor.baselib.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.baselib.R;
import com.ralmedor.baselib.assembly.StatusBarView;

public class WebViewActivity extends BaseActivity {
    private String title = "";
    private String url = "";
    private ProgressBar progressBar;
    private Activity activity;

    /**
     * The extra keys written here must match the ones read in onCreate, or the page opens with a
     * null title and address.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        activity = this;
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, which replaces the "" defaults
        // above.
        title = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        initView();
    }

    private void initView() {
        WebView webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With this mode, cached content is used whenever it exists, even if stale, and the
        // network is only used when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.loadUrl(url);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100: every value below 100 shows the bar and sets its
                // level, and 100 hides it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        StatusBarView navigationView = super.findViewById(R.id.view_navigationbar);
        navigationView.setTitle(title, "#D9000000");
        navigationView.setLeftColor("#D9000000");
        // activity is this page, so the click closes the page itself.
        navigationView.setClickCallback(() -> activity.finish());
    }


}
