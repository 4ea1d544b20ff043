/*
 * A screen holding a single WebView that loads the server-rendered assessment report for the id in
 * the intent.
 */
package com.elverix.doctor.archive.assessment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;

/**
 * Shows one health assessment report (extra "hasid"), the page the server renders for it.
 */
public class AssessmentDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment_detail);
		registerBackBtn();
		setActivityTitle("评估报告详情");

		// A missing extra gives 0, which is still sent in the query as hasid=0.
		int hasid = getIntent().getIntExtra("hasid", 0);
		WebView webView = (WebView) findViewById(R.id.wv_report);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing the
		// URLs to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(HttpOperation.BASE_URL + GloableValue.URL_ASSESSMENT_REPORT_DETAIL + "?hasid=" + hasid);
	}
}
