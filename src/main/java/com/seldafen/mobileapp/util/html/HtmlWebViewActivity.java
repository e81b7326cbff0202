/*
 * Opens the page named by the starting intent's "url" extra in a JavaScript-enabled WebView and
 * keeps every followed link inside that view. The WebViewClient shows the progress bar from page
 * start to page finish. The three header images call goBack, goForward and reload, as named in
 * their ViewInject click attributes, to walk or refresh the view's history.
 */
package com.seldafen.mobileapp.util.html;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Shows the web page "url" under the title "name" or "title", with back, forward and reload,
 * as order.HtmlWebViewFragment does on the same layout.
 */
public class HtmlWebViewActivity extends SurveyFinalActivity {
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.webview1)
	WebView webview;
	@ViewInject(id = R.id.load_progressBar)
	ProgressBar load_progressBar;
	@ViewInject(id = R.id.retreat_btn, click = "goBack")
	ImageView retreat_btn;
	@ViewInject(id = R.id.advance_btn, click = "goForward")
	ImageView advance_btn;
	@ViewInject(id = R.id.refresh_btn, click = "reload")
	ImageView refresh_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_web_view);
		Intent intent = getIntent();
		// A "name" extra wins even if its value is null, since hasExtra only checks the key;
		// "title" is read only when no "name" key exists, and a null result shows as an empty
		// header.
		String title = intent.hasExtra("name") ? intent.getStringExtra("name") : intent.getStringExtra("title");
		head_title_txt.setText(title == null ? "" : title);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				load_progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				load_progressBar.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String url = intent.getStringExtra("url");
		// A missing or empty url leaves the view blank while the title still shows.
		if (url != null && !url.equals("")) {
			webview.loadUrl(url);
		}
	}

	public void goBack(View v) {
		if (webview.canGoBack())
			webview.goBack();
	}

	public void goForward(View v) {
		if (webview.canGoForward())
			webview.goForward();
	}

	public void reload(View v) {
		webview.reload();
	}
}
