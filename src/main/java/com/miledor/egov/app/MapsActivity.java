/*
 * Shows a map screen that searches one district for one of five place categories picked from a
 * radio menu, and draws the results on the map a page at a time. The header bar links to other
 * screens. onCreate first makes sure the shared map manager exists, then builds the header and
 * menu, adds paging buttons, a map-tap listener and an MKSearch whose callback draws the results.
 * Checking the first menu item at the end starts the first search. curpage and allpages are
 * shared: the menu listener resets them, the paging buttons move curpage and the result callback
 * sets allpages. Lifecycle callbacks are forwarded to the MapView.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.miledor.egov.BaseApplication;

public class MapsActivity extends Activity {

	private ImageView homeBtn;
	private ImageView backBtn;
	private ImageView searchBtn;
	private ImageView loginBtn;
	private RadioGroup mMenuGroup;
	private TextView tvCategoryTitle;
	private MapView mMapView = null;
	private MKSearch mSearch = null;
	private MapController mMapController = null;
	MKMapViewListener mMapListener = null;
	/**
	 * Page count of the current search, taken from its first result page; 0 means no count is
	 * known yet.
	 */
	private int allpages = 0;
	/**
	 * Zero-based index of the result page asked for last.
	 */
	private int curpage = 0;
	static final String TAG = "MapsActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseApplication app = (BaseApplication)this.getApplication();
        // The manager lives on the application object, so it is made and initialised once and
        // reused by later openings of this screen, before the layout with the MapView is set.
        if (app.mBMapManager == null) {
        	app.mBMapManager = new BMapManager(this);
        	app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new BaseApplication.MyGeneralListener());
        }
		
		setContentView(R.layout.map);
		// Must run before getCategory and setListener, which use the view fields it fills in.
		findViewById();
		getCategory();
		setListener();
		
		mMapView = (MapView) findViewById(R.id.mapsView);
		  
        final Button prevBtn = new Button(this);  
        prevBtn.setText("上一页");  
        prevBtn.setBackgroundColor(Color.TRANSPARENT);
        prevBtn.setOnClickListener(new View.OnClickListener() {  
            
            @Override  
            public void onClick(View v) {  
            	// Page 0 is the first page, so on page 0 only a toast is shown and no request is
            	// made.
            	if(curpage > 0) {
            		curpage--;
                    mSearch.goToPoiPage(curpage);  
            	} else {
            		Toast.makeText(MapsActivity.this, "已经是首页", Toast.LENGTH_SHORT).show();
            	}
            }  
        });  
          
        final Button nextbtn = new Button(this);  
        nextbtn.setText("下一页");  
        nextbtn.setBackgroundColor(Color.TRANSPARENT);
        nextbtn.setOnClickListener(new View.OnClickListener() {  
              
            @Override  
            public void onClick(View v) {  
                // While allpages is still 0 (no page has arrived yet, or the search failed),
                // there is no next page.
                if(curpage < allpages - 1){  
                    // With allpages = 3 the reachable pages are 0, 1 and 2; at curpage 2 the check
                    // 2 < 2 fails and the toast is shown instead.
                    curpage ++;  
                    mSearch.goToPoiPage(curpage);  
                }else  
                    Toast.makeText(MapsActivity.this, "已经是最后一页",  
                            Toast.LENGTH_SHORT).show();  
            }  
        });  
          
        LinearLayout ll = new LinearLayout(this);  
        ll.setOrientation(LinearLayout.HORIZONTAL);  
        ll.addView(prevBtn);  
        ll.addView(nextbtn);  
          
        // The two buttons sit in one horizontal row placed as a child of the map view, so they are
        // drawn over the map.
        mMapView.addView(ll);  
        // 获取地图控制器
        mMapController = mMapView.getController();
        // 设置地图是否响应点击事件
        mMapController.enableClick(true);
        // 设置地图缩放级别
        mMapController.setZoom(13);
        // 构造地图事件处理类
        mMapListener = new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
			}
			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
				// Tapping a map label shows its text and pans the map to it; a null POI is
				// ignored.
				if (mapPoiInfo != null) {
					String title = mapPoiInfo.strText;
					Toast.makeText(MapsActivity.this, title, Toast.LENGTH_SHORT)
						.show();
					mMapController.animateTo(mapPoiInfo.geoPt);
				}
			}
			@Override
			public void onGetCurrentMap(Bitmap b) {
			}
			@Override
			public void onMapAnimationFinish() {
			}
		};
		// 注册地图事件处理类
		mMapView.regMapViewListener(BaseApplication.getInstance().mBMapManager, mMapListener);
		  
		mSearch = new MKSearch();  
        // The page size is a static setting, so it holds for every search, including the page
        // requests made by the paging buttons.
        MKSearch.setPoiPageCapacity(30);  
        mSearch.init(app.mBMapManager, new MKSearchListener() {  
              
            @Override  
            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {  
            	
            }  
              
            @Override  
            public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {  
            	
            }  
              
            @Override  
            public void onGetSuggestionResult(MKSuggestionResult res, int error) {  
                if (res == null || res.getAllSuggestions() == null) {  
                    return;  
                }  
            }  
              
            @Override  
            public void onGetPoiResult(MKPoiResult res, int type, int error) {  
                // A non-zero error or a null result only shows a toast; the current overlay and
                // both paging counters stay as they were.
                if (error != 0 || res == null) {  
                    Toast.makeText(MapsActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG)  
                            .show();  
                    return;  
                }  
                // Only the first result of a search sets the count, because the menu listener
                // resets allpages to 0; later page results fetched through goToPoiPage do not
                // change it.
                if(allpages == 0) {
                	allpages = res.getNumPages();
                }
                if (res.getCurrentNumPois() > 0) {  
                    // Existing overlays are cleared first, so the markers of the previous page or
                    // category do not stay on the map; refresh then redraws it.
                    mMapView.getOverlays().clear();
                    MyPoiOverlay poiOverlay = new MyPoiOverlay(MapsActivity.this, mMapView, mSearch);  
                    poiOverlay.setData(res.getAllPoi());  
                    mMapView.getOverlays().add(poiOverlay);  
                    mMapView.refresh();  
                            
                    // Pans to the first result that has a coordinate; results without one are
                    // skipped, and break stops after the first match.
                    for (MKPoiInfo info : res.getAllPoi()) {  
                        if (info.pt != null) { 
                        	mMapView.getController().animateTo(info.pt);  
                            break;  
                        }  
                    }  
                         
                } else if (res.getCityListNum() > 0) {  
                    String strInfo = "在";  
                    for (int i = 0; i < res.getCityListNum(); i++) {  
                        strInfo += res.getCityListInfo(i).city;  
                        strInfo += ",";  
                    }  
                    strInfo += "找到结果";  
                    Toast.makeText(MapsActivity.this, strInfo, Toast.LENGTH_LONG)  
                            .show();  
                }  
            }  
              
            @Override  
            public void onGetPoiDetailSearchResult(int type, int error) {  
                // Only reports whether a detail lookup succeeded; nothing else on screen changes.
                if (error != 0) {  
                    Toast.makeText(MapsActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)  
                            .show();  
                }   
                else {  
                    Toast.makeText(MapsActivity.this, "成功，查看详情页面", Toast.LENGTH_SHORT)  
                            .show();  
                }  
            }  
              
            @Override  
            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {   
            }       
            @Override  
            public void onGetAddrResult(MKAddrInfo res, int error) {  
            }  
            @Override  
            public void onGetBusDetailResult(MKBusLineResult result, int iError) {  
            }  
        });  
		  
		// The menu listener is already attached, so checking id 1000001 runs it and starts the
		// search for the first category without a tap.
		mMenuGroup.check(1000001);
	}
	
	@Override  
    protected void onPause() {  
        // The map is paused before the activity's own pause, and in onResume it is resumed before
        // super.
        mMapView.onPause(); 
        super.onPause();  
    }  
	
	@Override  
    protected void onResume() {  
        mMapView.onResume(); 
        super.onResume();  
    }  
      
    @Override  
    protected void onDestroy() {  
        // The map view is released when the activity is destroyed; the application-level manager
        // is left alone.
        mMapView.destroy();  
        super.onDestroy();  
    }  
      
    @Override  
    protected void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);  
        // The map writes its own state into the same bundle after the activity has saved its
        // state, and onRestoreInstanceState reads it back in the same order.
        mMapView.onSaveInstanceState(outState);  
    }  
      
    @Override  
    protected void onRestoreInstanceState(Bundle savedInstanceState) {  
        super.onRestoreInstanceState(savedInstanceState);  
        mMapView.onRestoreInstanceState(savedInstanceState);  
    }  

	/**
	 * This private no-argument helper has the same name as Activity.findViewById(int) and calls
	 * that method. It caches the header views and picks the login icon from whether a user is
	 * signed in right now.
	 */
	private void findViewById() {
		mMenuGroup = (RadioGroup)findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView)findViewById(R.id.tv_picnews_title);
		homeBtn = (ImageView)findViewById(R.id.bn_home);
		backBtn = (ImageView)findViewById(R.id.bn_back);
		searchBtn = (ImageView)findViewById(R.id.bn_search);
		loginBtn = (ImageView)findViewById(R.id.bn_login);
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			loginBtn.setImageResource(BaseApplication.userstate2);
		} else {
			loginBtn.setImageResource(BaseApplication.userstate);
		}
	}

	/**
	 * Builds the five category buttons. Each has a string tag and a fixed id from 1000001 to
	 * 1000005. The tag picks the search keyword, and the id is what onCreate checks and what the
	 * listener looks up.
	 */
	private void getCategory() {
		mMenuGroup.setPadding(0, 0, 0, 0);
		tvCategoryTitle.setText("服务导航");
		
		RadioButton rbItem = new RadioButton(this);
		rbItem.setText("东城药店");
		rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bitmap = (BitmapDrawable) this.getResources().getDrawable(R.drawable.news_menu_selector_bg);
        bitmap.setGravity(Gravity.BOTTOM);
        rbItem.setButtonDrawable(R.drawable.menu_radioleft);
        rbItem.setBackgroundResource(R.drawable.menu_radio);
        rbItem.setPadding(10, 10, 10, 10);
        rbItem.setTag("DCYD");
        rbItem.setId(1000001);
        rbItem.setGravity(Gravity.CENTER_VERTICAL);
        mMenuGroup.addView(rbItem);
        
        RadioButton rbItem1 = new RadioButton(this);
        rbItem1.setText("东城景点");
        rbItem1.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
        BitmapDrawable bitmap1 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.news_menu_selector_bg);
        bitmap1.setGravity(Gravity.BOTTOM);
        rbItem1.setButtonDrawable(R.drawable.menu_radioleft);
        rbItem1.setBackgroundResource(R.drawable.menu_radio);
        rbItem1.setPadding(10, 10, 10, 10);
        rbItem1.setTag("DCJD");
        rbItem1.setId(1000002);
        rbItem1.setGravity(Gravity.CENTER_VERTICAL);
        mMenuGroup.addView(rbItem1);
        
        RadioButton rbItem2 = new RadioButton(this);
        rbItem2.setText("东城医院");
        rbItem2.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
        BitmapDrawable bitmap2 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.news_menu_selector_bg);
        bitmap2.setGravity(Gravity.BOTTOM);
        rbItem2.setButtonDrawable(R.drawable.menu_radioleft);
        rbItem2.setBackgroundResource(R.drawable.menu_radio);
        rbItem2.setPadding(10, 10, 10, 10);
        rbItem2.setTag("DCYY");
        rbItem2.setId(1000003);
        rbItem2.setGravity(Gravity.CENTER_VERTICAL);
        mMenuGroup.addView(rbItem2);
        
        RadioButton rbItem3 = new RadioButton(this);
        rbItem3.setText("东城影院");
        rbItem3.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
        BitmapDrawable bitmap3 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.news_menu_selector_bg);
        bitmap3.setGravity(Gravity.BOTTOM);
        rbItem3.setButtonDrawable(R.drawable.menu_radioleft);
        rbItem3.setBackgroundResource(R.drawable.menu_radio);
        rbItem3.setPadding(10, 10, 10, 10);
        rbItem3.setTag("DCFM");
        rbItem3.setId(1000004);
        rbItem3.setGravity(Gravity.CENTER_VERTICAL);
        mMenuGroup.addView(rbItem3);
        
        RadioButton rbItem4 = new RadioButton(this);
        rbItem4.setText("东城剧场");
        rbItem4.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
        BitmapDrawable bitmap4 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.news_menu_selector_bg);
        bitmap4.setGravity(Gravity.BOTTOM);
        rbItem4.setButtonDrawable(R.drawable.menu_radioleft);
        rbItem4.setBackgroundResource(R.drawable.menu_radio);
        rbItem4.setPadding(10, 10, 10, 10);
        rbItem4.setTag("DCJC");
        rbItem4.setId(1000005);
        rbItem4.setGravity(Gravity.CENTER_VERTICAL);
        mMenuGroup.addView(rbItem4);
        
        mMenuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	// Both counters are reset so the next result can set a fresh page count and paging
            	// starts again from page 0.
            	curpage = 0;
            	allpages = 0;
            	// The checked id is looked up again in the whole activity layout; this works
            	// because the buttons were given their fixed ids above.
            	RadioButton tempRadio = (RadioButton)findViewById(checkedId);  
            	String tag = (String)tempRadio.getTag();
            	// An unmatched tag keeps this default, so the search still runs with the first
            	// category's keyword.
            	String keyWord = "药店";
            	if(tag.equals("DCYD")) {
            		keyWord = "药店";
            	} else if(tag.equals("DCJD")) {
            		keyWord = "景点";
            	} else if(tag.equals("DCYY")) {
            		keyWord = "医院";
            	} else if(tag.equals("DCFM")) {
            		keyWord = "影院";
            	} else if(tag.equals("DCJC")) {
            		keyWord = "剧场";
            	}
            	// The keyword is appended to the district name, so the tag DCYY gives the query
            	// "东城区医院" within "北京市".
            	mSearch.poiSearchInCity("北京市", "东城区" + keyWord);
            }  
        }); 
	}

	private void setListener() {
		
		// The login button opens the sign-in screen when no user is present and the account screen
		// otherwise. It then finishes this screen, so this screen is not left behind on the back
		// stack.
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				if (BaseApplication.getInstance().getCurrentUser() == null) {
					intent.setClass(MapsActivity.this, AuthActivity.class);
				} else {
					intent.setClass(MapsActivity.this, PassportActivity.class);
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
				intent.setClass(MapsActivity.this, DesktopActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back only finishes this screen; the fade animation is the same one the other
				// header buttons use.
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {
			// Unlike the home and login buttons, search does not call finish, so going back from
			// the search screen returns here.
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MapsActivity.this, SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
	}
}
