/*
 * An Android screen that shows a menu of sibling categories, read from an XML resource, above a
 * list of articles fetched in the background. onCreate finds the views, reads cid and pid from the
 * launching intent, and builds one radio button for each menu item whose pid matches. It then
 * clears the shared EgovData lists and requests the first page of articles. The request listener
 * posts messages 0 and 1 to a Handler, which shows the loading dialog and later binds
 * EgovData.newsLifeData into the adapter. Menu buttons, list rows and the header buttons each
 * start another screen, and most of these paths also finish this one.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.EgovData;
import com.miledor.egov.RequestListener;
import com.miledor.egov.adapter.NewsSlAdapter;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.request.NewsSlRequestParam;
import com.miledor.egov.response.NewsSlResponseBean;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.utils.DensityUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class TempMaritalActivity extends Activity {
	
	
	private ImageView homeBtn;
    private ImageView backBtn;
    private ImageView searchBtn;
    private ImageView loginBtn;
    
    /**
     * Holds one RadioButton per menu item that shares the current pid; its checked-change listener
     * does the menu navigation.
     */
    private RadioGroup mMenuGroup; 
    private RelativeLayout mLayoutNewsShowEmt;
    private ListView mListJGCX;
    private LayoutInflater mInflater;
    
    private TextView tvCategoryTitle;
    private ProgressBar mBar;
    /**
     * Set once in initData by converting COLUMNWIDTH_PX through DensityUtil.px2dip.
     */
    private int mColumnWidth_dip;
    private NewsSlAdapter mNewsAdapter;
    private LoadingDialog mDialog;
    /**
     * Read from the intent in initData and used by getCategory to pick the title, then replaced
     * with "64" in getNews, so getCategory must run before getNews.
     */
    private String mChooseId;
    private String mChoosePid;
    private final int COLUMNWIDTH_PX = 120;
    /**
     * When true, message 0 skips the loading dialog and message 1 keeps the scroll position;
     * message 1 resets it to false.
     */
    private boolean mRefresh = false;
    
    /**
     * Passed as the first argument of Resolve and reset to false after each load.
     */
    private boolean mIsAdd = false;
    private boolean mIsHaveData = false;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int mPage = 1;
    
    /**
     * Created on the main thread, so it runs the request callbacks' view changes there: 0 means
     * the request started and 1 means the data is ready.
     */
    Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				mListJGCX.setVisibility(View.GONE);
				if(!mRefresh)
				    mDialog.show();
				break;
			case 1:
				if(mDialog.isShowing())
					mDialog.dismiss();
				mBar.setVisibility(View.GONE);
				mListJGCX.requestLayout();
				// Resolve fills EgovData.newsLifeData before message 1 is sent, so the adapter
				// receives the freshly parsed list; the cast requires that field to hold an
				// ArrayList.
				mNewsAdapter.setDataList((ArrayList<NewsBean>) EgovData.newsLifeData);
				mNewsAdapter.notifyDataSetChanged();
				mListJGCX.setVisibility(View.VISIBLE);
				if(!mRefresh)
				    mListJGCX.setSelection(0);
				mRefresh = false;
				mIsAdd = false;
				mIsHaveData = true;
				break;
			}
		}
    }; 
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The order matters: views must exist before initData attaches the adapter, and the extras
		// must be read before getCategory compares against them.
		setContentView(R.layout.tempmarital);
		mDialog = new LoadingDialog(this, R.style.dialog);
		findViewById();
		
		initData();
		
		getCategory();
		// Clears data left by another screen so this list starts empty before getNews runs.
		EgovData.newsLifeData.clear();
		EgovData.newsLife1Data.clear();
		EgovData.newsLife2Data.clear();
		EgovData.newsLife3Data.clear();
		EgovData.newsLife4Data.clear();
		EgovData.newsLife5Data.clear();
		getNews();
		
		setListener();
	}
    


	private void initData() {
		// Converts the fixed 120-pixel width into density-independent units for this device.
		mColumnWidth_dip = DensityUtil.px2dip(TempMaritalActivity.this, COLUMNWIDTH_PX);
		
		mNewsAdapter = new NewsSlAdapter(TempMaritalActivity.this, "机构查询");
		mListJGCX.setAdapter(mNewsAdapter);
		
		Intent intent = this.getIntent();
		// The launching intent must carry extras with cid and pid, because getExtras returns null
		// when there are none.
		Bundle b = intent.getExtras(); 
		mChooseId = b.getString("cid"); 
		mChoosePid = b.getString("pid");
	}

	/**
	 * Despite its name, this private overload only looks up views; it also sets the login icon
	 * depending on whether a user is signed in.
	 */
	private void findViewById() {
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle =(TextView) findViewById(R.id.tv_picnews_title);
		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		mListJGCX = (ListView) findViewById(R.id.list_jgcx);
		
		homeBtn = (ImageView) this.findViewById(R.id.bn_home);
		backBtn = (ImageView) this.findViewById(R.id.bn_back);
		searchBtn = (ImageView) this.findViewById(R.id.bn_search);
		loginBtn = (ImageView) this.findViewById(R.id.bn_login);
		
		if(BaseApplication.getInstance().getCurrentUser() != null){
			loginBtn.setImageResource(BaseApplication.userstate2);
		}else{
			loginBtn.setImageResource(BaseApplication.userstate);
		}
		
		mBar = (ProgressBar) findViewById(R.id.bar_news_progressbar);
	}
	
	/**
	 * Always asks for the "机构查询" category, whatever the intent carried, with mPage and fixed
	 * arguments.
	 */
	private void getNews(){
        mChooseId = "64";
        String category = "机构查询";
        
		NewsSlRequestParam nrp = new NewsSlRequestParam("5", category, null, mPage,10);
		
		RequestListener<NewsSlResponseBean> rlistener = new RequestListener<NewsSlResponseBean>() {
			@Override
			public void onStart() {
				// Only posts a message, so the listener never touches views directly.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsSlResponseBean model) {
				// Parses the response into EgovData before message 1 tells the handler to rebind
				// the list.
				model.Resolve(mIsAdd,true);
				handler.sendEmptyMessage(1);
			}
		};
		AsyncEgov ae = new AsyncEgov();
		ae.getNewsSl(nrp, rlistener);
	}

	/**
	 * Walks the parser event by event until END_DOCUMENT and handles only "item" start tags.
	 */
	private void getCategory() {
		mMenuGroup.setPadding(0, 0, 0, 0);
		
		XmlResourceParser xrp = getResources().getXml(R.xml.menuitems);
		try {
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					if (xrp.getName().equals("item")) {
						String tempCid = xrp.getAttributeValue(null, "id");
						String tempPid = xrp.getAttributeValue(null, "pid");
						String tempType = xrp.getAttributeValue(null, "type");
						String tempUri = xrp.getAttributeValue(null, "uri");
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the xrp.next() call below moves past the item.
						String tempName = xrp.nextText();

						// Every item needs id and pid attributes, because equals is called on the
						// attribute values.
						if (tempCid.equals(mChooseId)) {
							tvCategoryTitle.setText(tempName);
						}

						if (tempPid.equals(mChoosePid)) {
							RadioButton rbItem = new RadioButton(this);

							rbItem.setText(tempName);
							rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
							BitmapDrawable drawPic = (BitmapDrawable) getResources()
									.getDrawable(
											R.drawable.news_menu_selector_bg);
							drawPic.setGravity(Gravity.BOTTOM);

							rbItem.setButtonDrawable(R.drawable.menu_radioleft);
							rbItem.setBackgroundResource(R.drawable.menu_radio);
							rbItem.setPadding(10, 10, 10, 10);
							// Packs the menu fields into one tag; for example, id 100001, pid 3,
							// type news and no uri give "100001|3|news|null", because
							// concatenating null yields "null".
							rbItem.setTag(tempCid + "|" + tempPid + "|"
									+ tempType + "|" + tempUri);
							rbItem.setGravity(Gravity.CENTER_VERTICAL);
							mMenuGroup.addView(rbItem);
						}
					}
				}
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the parser is released even after a parse or I/O error.
			xrp.close();
		}
		
		mMenuGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is the id the framework assigned to the added button; the tag
						// is split on the character class [|] because a bare | is regex
						// alternation.
						RadioButton tempRadio = (RadioButton) findViewById(checkedId);
						// tag layout: cid|pid|type|uri
						String[] strArr = ((String) tempRadio.getTag())
								.split("[|]");

						// split drops trailing empty strings, so an item with an empty uri yields
						// three fields instead of four.
						if (strArr.length > 1) {
							Intent intent = new Intent();
							if (strArr[2].equals("news")) {
                                // Some "news" ids open dedicated screens, and any other id falls
                                // through to NewsActivity.
                                if (strArr[0].equals("44444")) {
									// stays on this screen
									return;
								} else if (strArr[0].equals("55555")) {
									intent.setClass(TempMaritalActivity.this, TempLifeActivity.class);
								}  else if (strArr[0].equals("100001")) { 
									intent.setClass(TempMaritalActivity.this, TempBirthActivity.class);
								}   else if (strArr[0].equals("100002")) { 
									intent.setClass(TempMaritalActivity.this, TempTeachActivity.class);
								}   else if (strArr[0].equals("100003")) { 
									intent.setClass(TempMaritalActivity.this, TempWorkActivity.class);
								}   else if (strArr[0].equals("100006")) { 
									intent.setClass(TempMaritalActivity.this, TempOldActivity.class);
								}  else {
									intent.setClass(TempMaritalActivity.this, NewsActivity.class);
								}
							} else if (strArr[2].equals("pic")) {
								intent.setClass(TempMaritalActivity.this,ImageActivity.class);
							} else if (strArr[2].equals("web")) {
								// A "web" item hands its uri to whichever app handles ACTION_VIEW
								// instead of opening a screen in this app.
								intent.setAction(Intent.ACTION_VIEW);    
								Uri content_url = Uri.parse(strArr[3]);   
								intent.setData(content_url);
							} else {
								// "list" and any other type open the category's article list.
								intent.setClass(TempMaritalActivity.this, NewsActivity.class);
							}

							// Every launched screen receives cid and pid, which the target screen
							// can read the same way initData does here.
							intent.putExtra("cid", strArr[0]);
							intent.putExtra("pid", strArr[1]);

							startActivity(intent);
							TempMaritalActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							// Finishing after the launch keeps this screen off the back stack.
							TempMaritalActivity.this.finish();

						}
					}
				});
	}

	private void setListener() {
		mListJGCX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row position indexes EgovData.newsLifeData directly, which works
						// because the adapter was given that same list.
						NewsBean bean = EgovData.newsLifeData.get(position);
						Intent intent = new Intent(TempMaritalActivity.this, NewsContentActivity.class);
						intent.putExtra("newsId", bean.getId());
						// Passes the title shown on this screen, set by getCategory, to the
						// article view.
						intent.putExtra("categoryTitle", tvCategoryTitle.getText());
						intent.putExtra("title", bean.getTitle());
						intent.putExtra("froms", bean.getFroms());
						intent.putExtra("date", bean.getReleaseDate());
						intent.putExtra("content", bean.getSummary());
						intent.putExtra("images","");

						startActivity(intent);
						
						TempMaritalActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

					}
				});
		
		mListJGCX.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
			
		});
		
		// Opens AuthActivity when no user is signed in and PassportActivity otherwise.
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				if(BaseApplication.getInstance().getCurrentUser() == null){
					intent.setClass(TempMaritalActivity.this, AuthActivity.class);
				}else{
					intent.setClass(TempMaritalActivity.this, PassportActivity.class);
				}
				
				startActivity(intent);
				TempMaritalActivity.this.finish();
				TempMaritalActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
        
        
        // Returns to DesktopActivity and closes this screen.
        homeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                
				Intent intent = new Intent();
				intent.setClass(TempMaritalActivity.this, DesktopActivity.class);
				startActivity(intent);
				TempMaritalActivity.this.finish();
				TempMaritalActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				
			}
		});

        // Only finishes, so the user returns to whichever screen is below this one on the back
        // stack.
        backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TempMaritalActivity.this.finish();
				TempMaritalActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}
	
	
}
