package com.miledor.egov.entity;

import java.io.Serializable;

/**
 * One column of a drug-company notice: what the report asks for, and the value typed for it.
 */
public class MedicineItemBean implements Serializable {
	/**
	 * Fixed so serialized beans stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String columnName;//列名
	private String columnCode;//列代码
	private String columnType;
	/**
	 * This is the one value the user types; the other fields describe the column.
	 */
	private String columnValue;//填写的值

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getColumnCode() {
		return columnCode;
	}
	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	public String getColumnValue() {
		return columnValue;
	}
	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}
}
