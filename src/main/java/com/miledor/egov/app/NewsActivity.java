/*
 * Shows one news category: it builds a menu of sibling categories from the menuitems XML resource,
 * loads the category's article list through AsyncEgov, and opens an article or another category on
 * tap. Inherited fields mChooseId, mChoosePid and mPage select the category, its parent and the
 * page. bindListData sends a request whose listener refills getListData() and posts messages to
 * handler. Message 0 shows the loading dialog, and message 1 swaps between the list panel and the
 * empty-state layout. Picking a menu entry starts a new activity for that category and finishes
 * this one, so category switches replace screens rather than stack them.
 */
package com.miledor.egov.app;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.RequestListener;
import com.miledor.egov.adapter.NewsAdapter;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.entity.NewsListBean;
import com.miledor.egov.request.NewsRequestParam;
import com.miledor.egov.response.NewsResponseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class NewsActivity extends BaseListActivity<NewsBean> {
	private RadioGroup mMenuGroup;
	private RelativeLayout mLayoutContent;
	private RelativeLayout mLayoutNewsShowEmt;
	private RelativeLayout mLayoutHMenu;
	protected ImageView homeBtn;
	protected ImageView backBtn;
	protected TextView tvCategoryTitle;
	private ImageView searchBtn;
	private ImageView loginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		// The views must be looked up first, because getCategory and setListener below use the
		// views found here.
		this.findViewById();
		baseBindListView();
		this.getCategory();
		bindListData();
		this.setListener();
	}

	@Override
	protected void initListView() {
		// The loading dialog stays up until handler dismisses it on message 1 after a load.
		this.getTipDialog().show();
		this.mLayoutContent.addView(this.mListView);
		this.mAdapter = new NewsAdapter(this);
		// Seeds the adapter with whatever getListData() already holds; later results arrive
		// through handler's message 1.
		this.mAdapter.appendToList(getListData());
		this.mListView.setAdapter(this.mAdapter);
	}
	private void findViewById() {
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) this.findViewById(R.id.tv_picnews_title);
		mLayoutContent = (RelativeLayout) this.findViewById(R.id.layout_Content);
		mLayoutNewsShowEmt=(RelativeLayout)this.findViewById(R.id.layout_news_showemt);
		mLayoutHMenu = (RelativeLayout) this.findViewById(R.id.layout_hmenu);
		homeBtn = (ImageView) this.findViewById(R.id.bn_home);
		backBtn = (ImageView) this.findViewById(R.id.bn_back);
		searchBtn = (ImageView) this.findViewById(R.id.bn_search);
		loginBtn = (ImageView) this.findViewById(R.id.bn_login);
		// The login icon shows whether BaseApplication has a signed-in user.
		if(BaseApplication.getInstance().getCurrentUser()!=null){
			loginBtn.setImageResource(BaseApplication.userstate2);
		}else{
			loginBtn.setImageResource(BaseApplication.userstate);
		}
	}

	@Override
	protected void bindListData() {
		// The "list" action asks for page mPage of category mChooseId.
		NewsRequestParam param = new NewsRequestParam("list", mChooseId, mPage);
		RequestListener<NewsResponseBean> listener = new RequestListener<NewsResponseBean>() {

			@Override
			public void onStart() {
				// UI work goes through handler, which is bound to the main thread's looper because
				// it is created as a field while the activity is constructed.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsResponseBean bean) {
				// Replaces, rather than appends to, the shared list with the reply's entries and
				// stores the page value the reply carries; handler reads both when it handles
				// message 1.
				NewsListBean newsListBean = bean.Resolve();
				mPage = newsListBean.getPage();
				getListData().clear();
				getListData().addAll(newsListBean.getNewsBeanList());
				handler.sendEmptyMessage(1);
			}
		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNews(param, listener);
	}
	
	private void getCategory() {
		mMenuGroup.setPadding(0, 0, 0, 0);
		// Walks the parse events of menuitems until END_DOCUMENT; each item element carries id,
		// pid, type and uri attributes and holds its display name as text.
		XmlResourceParser xrp = this.getResources().getXml(R.xml.menuitems);
		try {
			while (true) {
                if (xrp.getEventType() == XmlResourceParser.END_DOCUMENT) {
					break;
				} else if (xrp.getEventType() == XmlResourceParser.START_TAG
						&& xrp.getName().equals("item")) {
					String tempCid = xrp.getAttributeValue(null, "id");
					String tempPid = xrp.getAttributeValue(null, "pid");
					String tempType = xrp.getAttributeValue(null, "type");
					String tempUri = xrp.getAttributeValue(null, "uri");
					// nextText reads the element text and leaves the parser on the item's end tag,
					// so the next() below moves past it.
					String tempName = xrp.nextText();
					if(tempCid.equals(mChooseId)){
						tvCategoryTitle.setText(tempName);
					}
					// Only siblings of the current category, meaning items whose pid equals
					// mChoosePid, become menu buttons.
					if (tempPid.equals(mChoosePid)) {
						RadioButton rbItem = new RadioButton(this);
						rbItem.setText(tempName);
						rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
						BitmapDrawable bd = (BitmapDrawable) this.getResources()
								.getDrawable(R.drawable.news_menu_selector_bg);
						bd.setGravity(Gravity.BOTTOM);
						rbItem.setButtonDrawable(R.drawable.menu_radioleft);
						rbItem.setBackgroundResource(R.drawable.menu_radio);
						rbItem.setPadding(10, 10, 10, 10);
						// The tag packs the item as cid|pid|type|uri; an absent attribute is
						// concatenated as the text null, for example 7|2|pic|null.
						rbItem.setTag(tempCid + "|" + tempPid + "|" + tempType
								+ "|" + tempUri);
						rbItem.setGravity(Gravity.CENTER_VERTICAL);
						mMenuGroup.addView(rbItem);
					}
				}
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The parser is closed on success and on both kinds of parse error; buttons added
			// before an error stay in the menu.
			xrp.close();
		}
		mMenuGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton tempRadio = (RadioButton) NewsActivity.this
								.findViewById(checkedId);
						// split takes a regex, so the bar is wrapped in a character class, since a
						// bare | would split between every character.
						String[] strArr = ((String) tempRadio.getTag())
								.split("[|]");
						if (strArr.length > 1) {
							Intent intent = new Intent();
							// Routing by type: news goes to a dedicated activity for two fixed ids
							// and to this activity otherwise, pic goes to ImageActivity, web goes
							// to whatever handles the uri via ACTION_VIEW, and any other type goes
							// back to this activity.
							if (strArr[2].equals("news")) {
								if(strArr[0].equals("44444"))
									intent.setClass(NewsActivity.this,
											TempMaritalActivity.class);
								else if(strArr[0].equals("55555"))
									intent.setClass(NewsActivity.this,
											TempLifeActivity.class);
								else
									intent.setClass(NewsActivity.this,
											NewsActivity.class);
							} else if (strArr[2].equals("pic")) {
								intent.setClass(NewsActivity.this,
										ImageActivity.class);
							} else if (strArr[2].equals("web")) {
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(strArr[3]);
								intent.setData(content_url);
							} else {
								// "list" and any other type open the category's article list.
								intent.setClass(NewsActivity.this,
										NewsActivity.class);
							}
							// The receiving activity gets cid and pid to select its category; the
							// web intent carries them as well.
							intent.putExtra("cid", strArr[0]);
							intent.putExtra("pid", strArr[1]);
							NewsActivity.this.startActivity(intent);
							NewsActivity.this.overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
							// Finishing here keeps only one category screen on the back stack.
							NewsActivity.this.finish();
						}
					}
				});
	}

	private void setListener() {
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted by one before the lookup, so row 1 maps to adapter item
				// 0.
				NewsBean bean = (NewsBean) mAdapter.getItem(position - 1);
				Intent intent = new Intent(NewsActivity.this, NewsContentActivity.class);
				// NewsContentActivity reads this value back with getInt.
				intent.putExtra("newsId", bean.getId());//添加要传送的参数
				// The category title goes with the article so the content screen can show it in
				// its title bar.
				intent.putExtra("categoryTitle", tvCategoryTitle.getText());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		// The header listeners are inherited fields.
		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					getTipDialog().show();
					break;
				case 1:
					if (getTipDialog().isShowing()) {
						getTipDialog().dismiss();
					}
					System.err.println("size:"+getListData().size());
					// A non-empty result shows the list and hides the empty-state layout; an empty
					// one does the reverse.
					if(getListData().size()>0){
						System.err.println("hehe");
						mListViewPanel.setVisibility(View.VISIBLE);
						mLayoutNewsShowEmt.setVisibility(View.GONE);
						mAdapter.appendToList(getListData());
						mAdapter.notifyDataSetChanged();
						mListView.resetFooterState();
						// With a page value below 2, for example 1, both pull-to-load and
						// pull-to-refresh are turned off.
						if (mPage < 2) {
							mListView.setPullLoadEnable(false);
							mListView.setPullRefreshEnable(false);
						}
					}else{
						mLayoutNewsShowEmt.setVisibility(View.VISIBLE);
						mListViewPanel.setVisibility(View.GONE);
					}
					break;
			}
		}
	};
}
