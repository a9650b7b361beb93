/*
 * Shows the logged-in user's paged notice list, fetched through AsyncEgov, and lets the user fill
 * in and submit table rows for a selected notice. A RadioGroup of menu buttons picks which list is
 * requested and whether the list or the entry panel is visible. Clicking a notice loads its column
 * template, clears the entry table and switches to the entry panel. There, rows can be added,
 * checked and deleted, and are then joined into one string and sent through MedicineModel.
 * Background callbacks report back through two Handlers, which make the UI changes.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.miledor.egov.config.Global;
import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.RequestListener;
import com.miledor.egov.adapter.MedicineAdapter;
import com.miledor.egov.entity.MedicineBean;
import com.miledor.egov.entity.MedicineItemBean;
import com.miledor.egov.entity.MedicineListBean;
import com.miledor.egov.entity.MedicineModel;
import com.miledor.egov.request.MedicineRequestParam;
import com.miledor.egov.response.MedicineResponseBean;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.ui.custom.Dialog;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.ui.widget.MedicineAddView;
import com.miledor.egov.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineActivity extends BaseListActivity<MedicineBean> {
	/**
	 * Notice picked by the last list click; submitMedInfo reads its document ID, so a submit
	 * relies on that click having happened.
	 */
	private MedicineBean mMedBean = null;
	
	/**
	 * Column template of the selected notice, or null until a notice is clicked, which the add
	 * button checks; addTableRowView also overwrites it with the row just added.
	 */
	private List<MedicineItemBean> mMedColumn;
	
	/**
	 * One item list per table row, in the order rows were added; the submit button serializes it.
	 */
	private List<List<MedicineItemBean>> mMedListColumn = new ArrayList<List<MedicineItemBean>>();
	
	/**
	 * Data of rows whose checkbox is checked, kept in step with mRemoveRows; delete removes these
	 * entries from mMedListColumn.
	 */
	private List<List<MedicineItemBean>> removeMedListColumn= new ArrayList<List<MedicineItemBean>>();
	
	private RadioGroup mMenuGroup;
	
	private TextView tvCategoryTitle; 
	
	private RelativeLayout mLayoutContent;
	
	private RelativeLayout mLayoutHMenu; 
	private RelativeLayout mLayoutNewsShowEmt; 
	
	private TableLayout mLayoutMedItems; 
	private TextView mMedItemTitle; 
	private TextView mMedItemContent;
	private ImageView homeBtn;
	private ImageView backBtn;
	private ImageView searchBtn;
	private ImageView loginBtn;

	private LoadingDialog mDialog;
	
	private MedicineRequestParam mRequestParam;
	
	private String mNID; 	//企业序号 
	private Button btnDel;
	private Button btnToadd;
	private LinearLayout llUploadData; 	//上报数据父控件
	/**
	 * Set to 1 by the "已上报数据" tab and to 0 by "系统通知"; the entry panel hides add, delete and submit
	 * while it is 1.
	 */
	private int uploadReadOnly = 0;
	/**
	 * Table rows currently checked for deletion, filled by each row's checkbox listener.
	 */
	private List<TableRow> mRemoveRows = new ArrayList<TableRow>();
	private Button mMedItemSubmit;
	
	/**
	 * 提交数据是否成功的记录句柄 
	 */
	Handler submitHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 1: //提交成功
				Toaster.show(MedicineActivity.this, "提交成功！");
				break;
				
			case 2: //提交失败 
				Toaster.show(MedicineActivity.this, "提交失败！");
				break;
			}
		}
	};
	
	/**
	 * 数据请求句柄 
	 */
	Handler handler = new Handler(){
		 @Override
         public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch(msg.what)
			 {
			 case 0:		//请求
				 mDialog.show();
				 break;
			 
			 case 1:		//请求返回成功 
				 if (mDialog.isShowing()) {
					 mDialog.dismiss();
				 }
				 mAdapter.appendToList(getListData()); 
                 mAdapter.notifyDataSetChanged();
                 
                 mListView.resetFooterState();
                 // mPage was just set from the server reply in onComplete, so a reply with page 1
                 // turns off both pull-to-load and pull-to-refresh, and page 2 or more turns them
                 // on.
                 if (mPage < 2)
                 {
                	 mListView.setPullLoadEnable(false);
                	 mListView.setPullRefreshEnable(false);
                 }
                 else
                 {
                	 mListView.setPullLoadEnable(true);
                	 mListView.setPullRefreshEnable(true);
                 }
                 break;
			 
			
			 }
		 }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Everything below dereferences the current user, so returning here stops the setup before
		// it can fail.
		if (BaseApplication.getInstance().getCurrentUser() == null) { //未登录先登录
			openActivity(AuthActivity.class);
			finish();
			return;
		}
		// Built before binding because bindListData at the end sends it; type "1" is the same
		// request the "系统通知" tab makes.
		mRequestParam = new MedicineRequestParam("1", BaseApplication.getInstance().getCurrentUser().getLoginName(), mPage);
		setContentView(R.layout.medicine);
		mDialog = new LoadingDialog(this, R.style.dialog);
		
		// The view fields must be found first, because the list and listener steps dereference
		// them; setListener runs last since it attaches to the list view and the buttons.
		findViewById();
		baseBindListView();
		getActivityParam();
		getCategory();
		
		//初始化绑定数据
		bindListData();
		setListener(); 	
		
	}

	@Override
	protected boolean CheckPermission(String appType) {	
		//请求参数 
		Map<String, String> params = new HashMap<String, String>();
		String memberLoginName = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName()); 
		params.put("type", appType);
		params.put("loginname", memberLoginName);
		
		String response = Util.GetJson(Global.SERVER + "UserHandler.ashx?type=" + Uri.encode(appType) + "&loginname=" + Uri.encode(memberLoginName), params); 

		return "1".equals(response);
	}
	
	@Override
	protected void initListView() {
		// 将ListView加入到布局
		mLayoutContent.addView(mListView);

		mAdapter = new MedicineAdapter(this);

		// ListView绑定数据适配器
		mAdapter.appendToList(getListData());
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 初始化 View控件 
	 */
	private void findViewById()
	{
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);
		mLayoutContent = (RelativeLayout) findViewById(R.id.layout_Content);  
		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		mLayoutHMenu = (RelativeLayout) findViewById(R.id.layout_hmenu);
		mLayoutMedItems = (TableLayout) findViewById(R.id.layout_meditems);
		
		homeBtn = (ImageView) findViewById(R.id.bn_home);
		backBtn =  (ImageView)findViewById(R.id.bn_back);
		searchBtn = (ImageView)findViewById(R.id.bn_search);
		loginBtn = (ImageView)findViewById(R.id.bn_login);
		if(BaseApplication.getInstance().getCurrentUser()!=null)
			loginBtn.setImageResource(BaseApplication.userstate2);
        else
        	loginBtn.setImageResource(BaseApplication.userstate);
		
		llUploadData = (LinearLayout) findViewById(R.id.ll_upload_data);
		btnDel = (Button) findViewById(R.id.btn_del);
		btnToadd = (Button) findViewById(R.id.btn_toadd);
		
		mMedItemTitle = (TextView) findViewById(R.id.med_item_title);
		mMedItemContent = (TextView) findViewById(R.id.med_item_content);
		mMedItemSubmit = (Button) findViewById(R.id.med_item_submit);
	}
	 
	/**
	 * 获取可以上报资源类别 
	 */
	private void getCategory()
	{
		// Adds three menu buttons with ids 3000001, 3000002 and 3000004; the third is hidden and
		// is only selected from code, by the list item click.
		mMenuGroup.setPadding(0, 0, 0, 0);
		tvCategoryTitle.setText("药企管理");  
		
        RadioButton rbItem = new RadioButton(this);
		rbItem.setText("系统通知");		
		rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bitmap = (BitmapDrawable) this.getResources().getDrawable(R.drawable.news_menu_selector_bg); 
		bitmap.setGravity(Gravity.BOTTOM);
		rbItem.setButtonDrawable(R.drawable.menu_radioleft);
		rbItem.setBackgroundResource(R.drawable.menu_radio);
		rbItem.setPadding(10, 10, 10, 10);
		rbItem.setId(3000001);
		rbItem.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(rbItem); 
        
		RadioButton rbItem1 = new RadioButton(this);
		rbItem1.setText("已上报数据");		
		rbItem1.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bitmap1 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.news_menu_selector_bg); 
		bitmap1.setGravity(Gravity.BOTTOM);
		rbItem1.setButtonDrawable(R.drawable.menu_radioleft);
		rbItem1.setBackgroundResource(R.drawable.menu_radio);
		rbItem1.setPadding(10, 10, 10, 10);
		rbItem1.setId(3000002);
		rbItem1.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(rbItem1); 
		
		RadioButton rbItem2 = new RadioButton(this);
		rbItem2.setVisibility(View.GONE);
		rbItem2.setText("上报数据");		
		rbItem2.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bitmap2 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.news_menu_selector_bg); 
		bitmap2.setGravity(Gravity.BOTTOM);
		rbItem2.setButtonDrawable(R.drawable.menu_radioleft);
		rbItem2.setBackgroundResource(R.drawable.menu_radio);
		rbItem2.setPadding(10, 10, 10, 10);
		rbItem2.setId(3000004);
		rbItem2.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(rbItem2); 	
        
        mMenuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every branch resets mPage to 1 and rebuilds mRequestParam with page 1 so the new
				// list starts from its first page.
				RadioButton tempRadio=(RadioButton)findViewById(checkedId);
				int tempId=tempRadio.getId();
				mPage = 1;
				if(tempId==3000001)
				{
					uploadReadOnly = 0;
					// Both lists are cleared before rebinding because the data handler appends to
					// the adapter rather than replacing it.
					mAdapter.getList().clear();
					getListData().clear();
					mRequestParam = new MedicineRequestParam("1",BaseApplication.getInstance().getCurrentUser().getLoginName(), 1);
					bindListData();
					mAdapter.notifyDataSetChanged();
					mLayoutContent.setVisibility(View.VISIBLE); 
					llUploadData.setVisibility(View.GONE);
				}
				else if (tempId==3000003)
				{
					mAdapter.getList().clear();
					getListData().clear();
					mRequestParam = new MedicineRequestParam("2",BaseApplication.getInstance().getCurrentUser().getLoginName(),  1);
					bindListData();
					mAdapter.notifyDataSetChanged();
					mLayoutContent.setVisibility(View.VISIBLE); 
					llUploadData.setVisibility(View.GONE);
				}
				else if (tempId==3000004)
				{
					// 上报数据页面，已上报列表进入时只读
					mLayoutContent.setVisibility(View.GONE); 
					llUploadData.setVisibility(View.VISIBLE);
					// The entry panel becomes read-only when the list that was last loaded came
					// from the "已上报数据" tab.
					if(uploadReadOnly==1){
						btnToadd.setVisibility(View.GONE);
						btnDel.setVisibility(View.GONE);
						mMedItemSubmit.setVisibility(View.GONE);
					}else{
						btnToadd.setVisibility(View.VISIBLE);
						btnDel.setVisibility(View.VISIBLE);
						mMedItemSubmit.setVisibility(View.VISIBLE);
					}
				}
				else if (tempId==3000002)
				{
					uploadReadOnly = 1;
					mAdapter.getList().clear();
					getListData().clear();
					mRequestParam = new MedicineRequestParam("list",BaseApplication.getInstance().getCurrentUser().getLoginName(), "82", 1);
					bindListData();
					mAdapter.notifyDataSetChanged();
					
					mLayoutContent.setVisibility(View.VISIBLE); 
					llUploadData.setVisibility(View.GONE);
				}
			}	
        });
        
	}
	
	/**
	 * 设置控件监听 
	 */
	private void setListener()
	{	
		//删除数据
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确定删除信息 
				Dialog.ShowDialog(MedicineActivity.this, 0, "提示",
						"确定要删除选中的企业吗?", Dialog.ButtonType.OkCancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// On OK, the checked rows are taken out of the table and their
								// data out of mMedListColumn, so a later submit leaves them out.
								for (TableRow tr : mRemoveRows) {
									mLayoutMedItems.removeView(tr);
								}
								mMedListColumn.removeAll(removeMedListColumn);
								Toaster.show(MedicineActivity.this, "删除成功！");
							}
						}, null, null);
				

			}
		});
		//添加数据
		btnToadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The template exists only after a notice has been clicked.
				if (mMedColumn == null) {
					Toaster.show(MedicineActivity.this, "请选择上报信息!");
					return;
				}
				// The popup gets the column template and is centred over the clicked view.
				new MedicineAddView(MedicineActivity.this, mMedColumn,
						btnToadd).showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		
		mMedItemSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The table's child count is used as the emptiness test, so submit is refused
				// until at least one row has been added.
				if(mLayoutMedItems.getChildCount()==0)
        		{
        			Toaster.show(MedicineActivity.this, "请添加数据！");
        			return;
        		}
				// 格式：编码@值|编码@值$编码@值...
				String reptInfo="";
				for (List<MedicineItemBean> clist : mMedListColumn) {
					for (MedicineItemBean ib : clist) {
						reptInfo += ib.getColumnCode() + "@" + ib.getColumnValue() + "|";
					}
					if (reptInfo.length() > 0)
						reptInfo = reptInfo.substring(0, reptInfo.length() - 1) + "$";
				}
				if (reptInfo.length() > 0)
					reptInfo = reptInfo.substring(0, reptInfo.length() - 1);
				
				submitMedInfo(MedicineActivity.this, reptInfo);
			}
		});
		
		//资源选择 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adapter index is the list position minus one, so position 1 maps to item 0.
				mMedBean = (MedicineBean) mAdapter.getItem(position - 1);
				mMedItemTitle.setText(mMedBean.getNoticeTitle());
				mMedItemContent.setText(mMedBean.getNoticeContent());

				mMedColumn = mMedBean.getColumnInfo();
				// Resets the entry state for the new notice, then checks the hidden button
				// 3000004, whose listener shows the entry panel.
				mMedListColumn.clear();
				mRemoveRows.clear();
				mLayoutMedItems.removeAllViews();
				mMenuGroup.check(3000004);
			}
		});
		
		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}
	
	/**
	 * 提交表格中的内容 
	 */
	public void submitMedInfo(Activity context, String reptInfo)
	{
		MedicineModel medicineModel = new MedicineModel(context, BaseApplication.getInstance().getCurrentUser().getLoginName(), 
				mMedBean.getDocumentID(), reptInfo,
				new MedicineModel.MedicineListener() {

					@Override
					public void onSuccess() {
						submitHandler.sendEmptyMessage(1);
					}

					@Override
					public void onFailed() {
						submitHandler.sendEmptyMessage(2);
					}

				});

		medicineModel.send();
	}
	
	/**
	 * 添加TABLES中的TABLEROW
	 * @param rowItems	添加项
	 */
	public void addTableRowView(final List<MedicineItemBean> rowItems)
	{
    	// The row's item list becomes both the current template and a new entry in mMedListColumn.
    	mMedColumn = rowItems;
    	mMedListColumn.add(rowItems);
		TableRow row = new TableRow(this);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		lp.setMargins(1, 1, 1, 1);
		
		final CheckBox chk = new CheckBox(this);
		chk.setButtonDrawable(R.drawable.public_checkbox);
		chk.setBackgroundColor(Color.LTGRAY);
		chk.setGravity(Gravity.CENTER);
		row.addView(chk,lp);
		
		for (MedicineItemBean ib : mMedColumn) {
			TextView cell = new TextView(this);
			cell.setPadding(5, 5, 5, 5);
			// The checkbox has not been laid out yet, so its width is 0 here; with a 600-pixel
			// content view each cell is 300 pixels wide.
			cell.setWidth((mMedItemContent.getWidth()-chk.getWidth())/2);
			cell.setText(ib.getColumnName()+":"+ib.getColumnValue());
			cell.setGravity(Gravity.LEFT);
			cell.setBackgroundColor(Color.LTGRAY);
			cell.setTextColor(Color.BLACK);
			row.addView(cell, lp);
		}
		row.setHorizontalScrollBarEnabled(true);
		// The checkbox's parent is its row, so checking queues that row and its data for deletion
		// and unchecking removes them again.
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mRemoveRows.add((TableRow) buttonView.getParent());
					removeMedListColumn.add(rowItems);
				} else {
					mRemoveRows.remove((TableRow) buttonView.getParent());
					removeMedListColumn.remove(rowItems);
				}
			}
		});
		mLayoutMedItems.addView(row);
	}

	@Override
	protected void bindListData() {
		// Only pages past the first are written into the request; for page 1 the parameter already
		// holds 1 from its construction.
		if(mPage>1)
			mRequestParam.setPageIndex(mPage);
		
		RequestListener<MedicineResponseBean> listener = new RequestListener<MedicineResponseBean>() {

			@Override
			public void onStart() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(MedicineResponseBean bean) {
				// Replaces the list data with this page and takes the page number from the reply;
				// the UI work is left to message 1 on handler.
				MedicineListBean medListBean=bean.Resolve();
				MedicineActivity.this.mPage = medListBean.getPage();
				getListData().clear();
				getListData().addAll(medListBean.getMedicineListBean());
				
				handler.sendEmptyMessage(1);
			}

		};

		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getMedicine(mRequestParam, listener);
	}
}
