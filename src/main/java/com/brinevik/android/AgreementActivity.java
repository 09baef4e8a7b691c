/*
 * Shows the usage agreement page in a WebView, using the framework's BaseActivity and BaseView
 * pattern. The activity only supplies the view and a name. The inner view sets a title whose
 * button closes the activity and inflates the agreement layout. In findViews it loads the protocol
 * page from the portal address while a progress bar tracks loading. It has no reload listener and
 * does nothing with action responses.
 */
package com.brinevik.android;

import com.melvenia.common.ParamConfig;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

public class AgreementActivity extends BaseActivity {

    @Override
    protected BaseView getBaseView() {
        return new AgreementView(this);
    }

    private class AgreementView extends BaseView {
        public AgreementView(Context mContext) {
            super(mContext);
        }

        @Override
        protected void setTitle() {
            setTitleWithoutButton("使用协议", true, -1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AgreementActivity.this.finish();
                }
            });
        }

        @Override
        protected View.OnClickListener getReloadListener() {
            return null;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.agreement;
        }

        @Override
        protected void findViews() {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
            WebView webview = (WebView) findViewById(R.id.webview);
            // The cache is cleared before loading, so the page is fetched again instead of being
            // shown from an earlier copy.
            webview.clearCache(true);
            webview.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webview.setWebViewClient(new WebViewClient());
            webview.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Below 100 the bar stays visible with the current value, so 40 shows 40; at
                    // 100 the bar is hidden.
                    if (newProgress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            webview.loadUrl(ParamConfig.PORTAL + "ClientAndroid/protocol.html");
        }

        @Override
        protected void setListensers() {
        }

        @Override
        public void response(int actionId, ResponseBean responseBean) {
        }

    }

    @Override
    protected String getActivityName() {
        return "agreement";
    }
}
