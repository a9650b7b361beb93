/*
 * Keeps a flat list of organisation nodes, each with an id, a parent id, a name and a level, in a
 * local SQLite database whose file name the caller chooses. saveOrgstruct replaces the whole table
 * with a list of maps, inserting each row through saveValue. getOrgStructModelList reads every row
 * back as an OrgStructModel, with the level parsed to an int. Each method opens the database
 * itself and closes it before returning.
 */
package com.miledor.egov.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EgovSQLiteOpenHelper extends SQLiteOpenHelper 
{
	private static final int DATABASE_VERSION = 1;
	private Context ct = null;
	
	public EgovSQLiteOpenHelper(Context context,String basename) 
	{
		super(context, basename, null, DATABASE_VERSION);
		this.ct = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// All columns are text with no key or constraint, so duplicate ids are kept. The level is
		// stored as text and parsed only on read.
		String sql = "create table orgstruct("
				+ "id varchar(40)," 
				+ "pid varchar(40)," 
				+ "orgname varchar(50)," 
				+ "level varchar(4)"								
				+  ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}

	public List<OrgStructModel> getOrgStructModelList()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.query("orgstruct", 
				new String[]{"id","pid","orgname","level"},
				null, null, null, null, null);
		List<OrgStructModel> list = new ArrayList<OrgStructModel>();
		// The cursor and database are closed even when a row cannot be read.
		try {
			while(cur.moveToNext()){	
				// A NULL column makes getString return null and this line throw. getBytes uses the
				// platform charset, which on Android is UTF-8, so the UTF-8 decoding below gives
				// back the same text.
				byte[] idbyte = cur.getString(cur.getColumnIndex("id")).getBytes();
				byte[] pidbyte = cur.getString(cur.getColumnIndex("pid")).getBytes();
				byte[] orgnamebyte = cur.getString(cur.getColumnIndex("orgname")).getBytes();
				byte[] levelbyte = cur.getString(cur.getColumnIndex("level")).getBytes();
				OrgStructModel osm = new OrgStructModel();
				try{
					String id = new String(idbyte,"utf-8");
					String pid = new String(pidbyte,"utf-8");
					String orgname = new String(orgnamebyte,"utf-8");
					// A level that is not a number throws NumberFormatException. The inner catch
					// does not handle it, so it leaves the method after the finally block closes
					// the cursor and database.
					int level = Integer.parseInt(new String(levelbyte,"utf-8"));
					pid = new String(pidbyte,"utf-8");
					osm.setId(id);
					osm.setPid(pid);                                                                                                                                   
					osm.setLevel(level);
					osm.setOrgname(orgname);
					list.add(osm);				
				}catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}		
		
			}
		} finally {
			cur.close();
			db.close();
		}
		return list;
	}	
	
	public void saveOrgstruct(List<Map<String,String>> list)
	{
		// Clears every existing row first, so after the loop the table holds only the rows in the
		// given list.
		getReadableDatabase().delete("orgstruct", null, null);
		for(int i=0;i<list.size();i++){
			Map<String,String> m = list.get(i);
			ContentValues cv = new ContentValues();
			cv.put("id",m.get("id"));
			cv.put("pid",m.get("pid"));
			cv.put("orgname",m.get("orgname"));
			// A key missing from the map stores NULL in that column.
			cv.put("level",m.get("level"));
			// Each row opens and closes the writable database on its own.
			saveValue("orgstruct",cv);
		}
	}
	
	public void saveValue(String table,ContentValues value)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert(table, null, value);
		db.close();
	}
	
}
