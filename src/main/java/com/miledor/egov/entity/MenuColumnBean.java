package com.miledor.egov.entity;

/**
 * One item of res/xml/menuitems: its id, parent id, type (news|pic|web), uri and name.
 */
public class MenuColumnBean {
	private String id;
	private String parentId;
	private String columnName;
	private String uri;
	private String type;

	public void setId(String id) {
		this.id = id;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	/**
	 * Only the name can be read back. The id, parent id, uri and type have setters only.
	 */
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public void setType(String type) {
		this.type = type;
	}
}
