/*
 * Shows organisation entries as an expandable tree in a ListView. On start, rows are read from a
 * local SQLite table on a worker thread; only when that table is empty, or when the refresh button
 * is pressed, are they fetched from a server JSON endpoint whose fields are Base64-encoded. Worker
 * threads post message 1 (data ready) or 4 (failure) to handler, which on the main thread
 * dismisses the loading dialog and either builds the tree through initListView or shows a toast.
 * The visible rows live in parentOrg, which the adapter shares, so item clicks expand or collapse
 * by inserting or removing entries there. The last clicked id is kept in static selectedOrgId,
 * which the other button passes as "cid" to BssxNewsActivity.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miledor.egov.config.Global;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.utils.EgovSQLiteOpenHelper;
import com.miledor.egov.utils.OrgStructModel;
import com.miledor.egov.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgStructListActivity extends Activity {
	private LoadingDialog mDialog;
	private ListView lv;
	private Button orgclickbtn,orgfreshbtn;
	protected ImageView bn_home,bn_login;
	protected TextView tv_picnews_title;
	/**
	 * allOrg holds every row read from the database, while parentOrg holds only the visible rows
	 * in display order; the adapter keeps the same list object, so editing parentOrg and calling
	 * notifyDataSetChanged redraws the list.
	 */
	private List<OrgStructModel> allOrg;
	private List<OrgStructModel> parentOrg;
	private TreeViewAdapter treeViewAdapter = null;
	private EgovSQLiteOpenHelper dbHelper;
	private ServerImpl server;
	/**
	 * Static, so it outlives this activity instance; it starts empty and only item clicks set it,
	 * so pressing the button before any click sends "" as cid.
	 */
	public static String selectedOrgId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orglistlayout);
		mDialog = new LoadingDialog(this, R.style.dialog);
		dbHelper = new EgovSQLiteOpenHelper(OrgStructListActivity.this, "egovdatabase.db");
		server = new ServerImpl();
		this.tv_picnews_title = (TextView) findViewById(R.id.tv_picnews_title);

		this.bn_home = (ImageView) findViewById(R.id.bn_home);
		bn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		this.bn_login = (ImageView) findViewById(R.id.bn_login);

		if (BaseApplication.getInstance().getCurrentUser() != null) {
			bn_login.setImageResource(BaseApplication.userstate2);
		} else {
			bn_login.setImageResource(BaseApplication.userstate);
		}
		bn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (BaseApplication.getInstance().getCurrentUser() == null) {
					intent.setClass(OrgStructListActivity.this,
							AuthActivity.class);
				} else {
					intent.setClass(OrgStructListActivity.this,
							PassportActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});
		
		this.tv_picnews_title.setText("办事事项");
		
		lv = (ListView)findViewById(R.id.listView);
		orgclickbtn = (Button)findViewById(R.id.orgclickbtn);
		orgclickbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrgStructListActivity.this, BssxNewsActivity.class);
				intent.putExtra("cid", OrgStructListActivity.selectedOrgId);
				OrgStructListActivity.this.startActivity(intent);
				OrgStructListActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			}
			
		});
		orgfreshbtn = (Button)findViewById(R.id.orgfreshbtn);
		orgfreshbtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				   mDialog.show();
				   new Thread() {
						@Override
						public void run() {
							super.run();
							getListData();
						}
					}.start();
			}
		});
		lv.setItemsCanFocus(true);
		
		mDialog.show();
		// The database read happens off the main thread, and the network is used only when no rows
		// are stored yet.
		new Thread() {
			@Override
			public void run() {
				super.run();
				allOrg = dbHelper.getOrgStructModelList();
				if(allOrg==null||allOrg.size()==0){
					getListData();
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	/**
	 * What 1 means: the data is stored and the tree can be built on the main thread. What 4 means:
	 * loading failed, which a toast says. The loading dialog is dismissed for both.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				initListView();
				break;
			case 4:
				mDialog.dismiss();
				Toaster.show(OrgStructListActivity.this, getString(R.string.failed_fetch_data_info));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs on a worker thread. Each object in the "data" array has its ID, ClassName, ParentID and
	 * Lv fields Base64-decoded into a map under the keys id, orgname, pid and level, and the whole
	 * list is saved before message 1 is posted. Any exception, such as a missing "data" key or
	 * malformed Base64, posts message 4 instead and nothing is saved.
	 */
	void getListData() {
		List<Map<String, String>> olist = new ArrayList<Map<String, String>>();
		try {
			Map<String,String>  param = new HashMap<String, String>();
			param.put("t", "1");
			String response = Util.GetJson(Global.SERVER + "WorkHandler.ashx?t=1", param);
			JSONArray jsonArr = new JSONObject(response).getJSONArray("data");
			System.err.println("response:" + response);
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject j = jsonArr.getJSONObject(i);
					Map<String, String> m = new HashMap<String, String>();
					
					byte[] b = Base64.decode(j.optString("ID"),Base64.DEFAULT);
					String id = new String(b);
					m.put("id", id);
					b = Base64.decode(j.optString("ClassName"),Base64.DEFAULT);
					String orgname = new String(b);
					m.put("orgname", orgname);
					b = Base64.decode(j.optString("ParentID"),Base64.DEFAULT);
					String pid = new String(b);
					m.put("pid", pid);
					b = Base64.decode(j.optString("Lv"),Base64.DEFAULT);
					String level = new String(b);
					m.put("level", level);
					
					olist.add(m);
				
					System.err.println(m.get("id"));
				}
			}
			// Saving must come before message 1, because initListView rereads the rows from
			// dbHelper rather than using olist.
			dbHelper.saveOrgstruct(olist);
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		}
	}
	/**
	 * A row becomes a root when its level is no greater than that of the last root picked, walking
	 * allOrg in stored order. Example: levels 1,2,2,1,3 give roots at indices 0 and 3, since 2 and
	 * 3 are each greater than 1.
	 */
	void initListView(){
		this.allOrg = dbHelper.getOrgStructModelList();
		parentOrg = new ArrayList<OrgStructModel>();
		// With no stored rows, parentOrg stays empty and no adapter or click listener is
		// installed.
		if(allOrg.size()==0)
		return;
		OrgStructModel compare = allOrg.get(0);
		for (int i = 0; i < allOrg.size(); i++) {
			OrgStructModel osm = allOrg.get(i);
			if (osm.getLevel() <= compare.getLevel()) {
				parentOrg.add(osm);
				compare = osm;
			}
		}
		// Only the first root starts expanded. Each row whose trimmed pid equals that root's
		// trimmed id is inserted after it at positions 1, 2, … in allOrg order, with its level
		// overwritten to root level + 1 and marked collapsed; the other roots shift down.
		OrgStructModel psm = parentOrg.get(0);
		psm.setExpanded(true);
		int level = psm.getLevel();
		int nextLevel = level + 1;
		int j = 1;
		for (OrgStructModel childOrg : allOrg) {
			if (childOrg.getPid().trim().equals(parentOrg.get(0).getId().trim())) {
				childOrg.setLevel(nextLevel);
				childOrg.setExpanded(false);
				parentOrg.add(j, childOrg);
				j++;
			}
		}
		treeViewAdapter = new TreeViewAdapter(OrgStructListActivity.this,R.layout.outline,parentOrg); 
		lv.setAdapter(treeViewAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// position indexes parentOrg directly, because the adapter shows that same list.
				selectedOrgId = parentOrg.get(position).getId();
				
				OrgStructListActivity.this.tv_picnews_title.setText(OrgStructListActivity.this.parentOrg.get(position).getOrgname());
				//改变点击事件背景
				view.setSelected(true);
				treeViewAdapter.setSelectedPosition(position);
				
				OrgStructModel psm = parentOrg.get(position);
				
				// Collapsing removes the run of rows after the clicked one that have a greater
				// level, which covers its visible descendants at any depth. Example: clicked level
				// 1 at position 0, followed by levels 2,3,2,1, removes positions 1 to 3.
				if (psm.isExpanded()) {
					psm.setExpanded(false);
					OrgStructModel clicked = parentOrg.get(position);
					ArrayList<OrgStructModel> temp = new ArrayList<OrgStructModel>();
					for (int i = position + 1; i < parentOrg.size()
							&& clicked.getLevel() < parentOrg.get(i).getLevel(); i++) {
						temp.add(parentOrg.get(i));
					}
					parentOrg.removeAll(temp);
					treeViewAdapter.notifyDataSetChanged();
				} else {
					// Expanding inserts only direct children, right after the clicked row, with
					// their levels reset to its level + 1; grandchildren appear only when a child
					// is expanded in turn.
					psm.setExpanded(true);
					int level = psm.getLevel();
					int nextLevel = level + 1;
					int j = 1;
					for (OrgStructModel child : allOrg) {
						if (child.getPid().trim().equals(parentOrg.get(position).getId().trim())) {
							child.setLevel(nextLevel);
							child.setExpanded(false);
							parentOrg.add(position + j, child);
							j++;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
				}
			}
			
		});
	}
	/**
	 * Row adapter over the shared parentOrg list; getView inflates a new outline row on every call
	 * instead of reusing convertView, and getItem returns the position rather than the model.
	 */
	private class TreeViewAdapter extends ArrayAdapter {

		private LayoutInflater mInflater;
		private List<OrgStructModel> mOrgList;
		private Bitmap mIconCollapse;
		private Bitmap mIconExpand;
		private int selectedPosition = -1;

		public TreeViewAdapter(Context context, int textViewResourceId,
				List objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			mOrgList = objects;
			mIconCollapse = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.outline_list_collapse);
			mIconExpand = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.outline_list_expand);

		}
		public void setSelectedPosition(int position){
			this.selectedPosition = position;
		}
		@Override
		public int getCount() {
			return mOrgList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View view = mInflater.inflate(R.layout.outline, null);

			if (view == null) {
				view = super.getView(position, view, parent);
			}
			else {
				ViewHolder holder = new ViewHolder();
				holder.text = (TextView) view.findViewById(R.id.text);
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				view.setTag(holder);

				// 根据层级缩进，根据isExpanded()的返回值决定显示图标
				int level = mOrgList.get(position).getLevel();
				// Indentation grows with depth: level 0 gives 18 and level 2 gives 54 pixels of
				// left padding; top and bottom padding are kept and right padding is cleared.
				holder.icon.setPadding((level + 1) * 18,
						holder.icon.getPaddingTop(), 0,
						holder.icon.getPaddingBottom());
				holder.text.setText(mOrgList.get(position).getOrgname());
				
				if (!mOrgList.get(position).isExpanded()) {
					holder.icon.setImageBitmap(mIconCollapse);
				} else if (mOrgList.get(position).isExpanded()) {
					holder.icon.setImageBitmap(mIconExpand);
				}

				// Rows at level 6 keep the icon's layout space, since INVISIBLE still takes room,
				// but show no icon.
				if (mOrgList.get(position).getLevel() == 6) {
					holder.icon.setVisibility(View.INVISIBLE);
				}
			}
			return view;
		}

		class ViewHolder {
			ImageView icon;
			TextView text;
		}
	}
	/**
	 * Returns the same dialog that the loading threads show and that handler dismisses.
	 */
	protected LoadingDialog getTipDialog() {
		return mDialog;
	}
}
