package com.miledor.egov.utils;

/**
 * One department of the tree: its id, parent id, name, level (indent) and whether its children
 * are shown.
 */
public class OrgStructModel {
	private String id;
	private String pid;
	private String orgname;
	/**
	 * The setters do no checks, so any level or id is kept as given.
	 */
	private int level;
	private boolean expanded;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getOrgname() {
		return orgname;
	}
	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
