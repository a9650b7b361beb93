/*
 * Shows a single article. initData reads newsId and categoryTitle from the launching intent, and
 * getNewsContent requests the article with the content action. The request listener stores the raw
 * JSON in mContent and posts message 1, which dismisses mDialog and has setData build an HTML page
 * loaded into wvContent. Message 0, sent when the request starts, shows the dialog unless mRefresh
 * is set. The header buttons lead to sign-in or account, the desktop and search, or go back.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.RequestListener;
import com.miledor.egov.request.NewsRequestParam;
import com.miledor.egov.response.NewsResponseBean;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.utils.AsyncImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsContentActivity extends Activity {
	private TextView tvDate;
	private TextView tvFrom;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvCTitle;
	private ImageView imgContent;
	private ImageView loginBtn;
	private ImageView homeBtn;
	private ImageView backBtn;
	private ImageView searchBtn;
	/**
	 * Raw JSON reply from the content request, written by the listener and parsed by setData.
	 */
	private String mContent;
	private String mChooseId;
	private String mCategoryName;
	private WebView wvContent;
	private LoadingDialog mDialog;
	private AsyncImageLoader asyncImageLoader;

	/**
	 * When true, message 0 skips the loading dialog; handler resets it after each render.
	 */
	private boolean mRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newscontent);
		// The dialog must exist before getNewsContent runs, since the request's start message
		// shows it.
		this.mDialog = new LoadingDialog(this, R.style.dialog);
		this.findViewById();
		this.initData();
		this.getNewsContent();
		this.setListener();
	}

	private void findViewById() {
		this.tvDate = (TextView) this.findViewById(R.id.newscontent_item_date);
		this.tvFrom = (TextView) this.findViewById(R.id.newscontent_item_from);
		this.tvTitle = (TextView) this.findViewById(R.id.newscontent_item_title);
		this.tvContent = (TextView) this.findViewById(R.id.newscontent_item_content);
		this.tvCTitle = (TextView) this.findViewById(R.id.tv_news_content_title);
		this.imgContent = (ImageView) this.findViewById(R.id.newscontent_item_img);
		this.homeBtn = (ImageView) findViewById(R.id.bn_home);
		this.backBtn = (ImageView) findViewById(R.id.bn_back);
		this.searchBtn = (ImageView) this.findViewById(R.id.bn_search);
		this.loginBtn = (ImageView) findViewById(R.id.bn_login);
		if(BaseApplication.getInstance().getCurrentUser()!=null){
			loginBtn.setImageResource(BaseApplication.userstate2);
		}else{
			loginBtn.setImageResource(BaseApplication.userstate);
		}
		this.wvContent = (WebView) findViewById(R.id.wv_item_content);
		this.asyncImageLoader = new AsyncImageLoader(1);
	}

	private void initData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt yields 0 when newsId is absent or not an int, so the request then asks for
		// id 0.
		this.mChooseId = String.valueOf(bundle.getInt("newsId"));
		this.mCategoryName = bundle.getString("categoryTitle");
	}

	private void setData() {
		try {
			this.tvCTitle.setText(this.mCategoryName);
			System.err.println(this.mCategoryName);
			String htmlPic = "";
			JSONObject jo = new JSONObject(mContent);
			// count arrives as a string; when it is above zero, each pic entry adds a full-width
			// image above the body, so a count of 2 gives two img tags.
			if (Integer.parseInt(jo.getString("count")) > 0) {
				JSONArray ja = jo.getJSONArray("pic");
				for (int i = 0; i < ja.length(); i++) {
					String filepath = ja.getJSONObject(i).getString("filepath");
					htmlPic += "<img src='" + TextUtils.htmlEncode(filepath) + "' width='100%' /><br /><br />";
				}
			}
			jo = jo.getJSONObject("news");
			String html = "<html><head><style type=\"text/css\"></style></head><body style='background:#EEEEEE;'>";
			// The title and source are Base64-decoded and HTML-escaped before insertion; optString
			// returns an empty string for a missing key, which gives an empty heading.
			html += "<h3 style='color:#AB7A48;font-size:18px'>"+TextUtils.htmlEncode(new String(Base64.decode(jo.optString("title"), Base64.DEFAULT)))+"</h3>";
			html += "<p>来源："+TextUtils.htmlEncode(new String(Base64.decode(jo.optString("froms"), Base64.DEFAULT)))+"      发布时间："+TextUtils.htmlEncode(jo.getString("releasedate"))+"</p>";
			html += "<hr>";
			html += htmlPic;
			// The body is Base64-decoded and inserted without escaping, so its own markup renders
			// as HTML.
			byte[] b = Base64.decode(jo.getString("content"), Base64.DEFAULT);
			// Uses the platform default charset, which on Android is UTF-8 and matches the
			// encoding given to the WebView.
			String content = new String(b);
			html += content;
			html += "</body></html>";
			wvContent.getSettings().setDefaultTextEncodingName("utf-8");
			wvContent.loadDataWithBaseURL("fake://not/needed", html, "text/html", "utf-8", "");
		} catch (JSONException e) {
			// A JSON error is only logged, and nothing new is loaded into the WebView.
			Log.e("resolve failure", e.getMessage());
		}
	}

	/**
	 * Rebuilds the text with every URLSpan replaced by a MyURLSpan over the same range, after
	 * clearing all spans, so a tap shows the URL in a toast instead of opening it; text that is
	 * not Spannable is left alone.
	 */
	private void addLink(TextView tv) {
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(style);
        }
    }

	/**
	 * Clickable span that shows the URL it was built with as a toast.
	 */
	private static class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Toaster.show(widget.getContext(), mUrl);
        }
    }
	
	private void getNewsContent() {
		// Content requests send page 0, because only the article id selects the result.
		NewsRequestParam param = new NewsRequestParam("content", mChooseId, 0);
		RequestListener<NewsResponseBean> listener = new RequestListener<NewsResponseBean>() {

			@Override
			public void onStart() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsResponseBean bean) {
				// The reply is stored unparsed; setData parses it when handler processes message
				// 1.
				mContent = bean.getResponse();
				handler.sendEmptyMessage(1);
			}
		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNews(param, listener);
	}
	
	private void setListener() {
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Without a signed-in user the button leads to AuthActivity, otherwise to
				// PassportActivity; this screen is finished in both cases.
				if(BaseApplication.getInstance().getCurrentUser()==null){
					intent.setClass(NewsContentActivity.this,
							AuthActivity.class);
			    }else{
			    	intent.setClass(NewsContentActivity.this,
							PassportActivity.class);
			    }
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		homeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewsContentActivity.this,
						DesktopActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		// Search is the only header action that keeps this screen open beneath the new one, so
		// back returns here.
		this.searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewsContentActivity.this,
						SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if (!mRefresh) {
						mDialog.show();
					}
					break;
				case 1:
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// setData runs after the dialog is dismissed, so a parse error still clears
					// the loading state.
					setData();
					mRefresh = false;
					break;
			}
		}
	};

}
