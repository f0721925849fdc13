/*
 * Holds the data for one row of a tree-shaped list, with no logic of its own. A row has ids and a
 * display name, links to its parent, a depth level, expansion and visibility flags, and a
 * three-way selection state. It also carries integer online and favorite flags, a group id, a
 * preview number and a file path. toString lists every field except the selection state.
 */
package com.mm.android.direct.gdmssphone;

public class ListElement {
	private int id;
	private int num;
	private String name;
	private boolean mhasParent;		//有上级  = true
	private boolean mhasChild;		//有下级  = true
	private int parent;
	private String parentName;

	/**
	 * Not set by the constructor, so it is false until setShow is called.
	 */
	private 	boolean 	isShow;			//显示
	private int level;
	/**
	 * Starts as NO_SELECTED; this class only stores the state and never derives it from other
	 * rows.
	 */
	private SELECT_STATE select_state = SELECT_STATE.NO_SELECTED;
	private boolean expanded;

	/**
	 * Online and favorite are kept as ints, and their values are not interpreted here.
	 */
	private int isOnline;
	private int isFavorite;
	private int groupId;
	/**
	 * Public as well as settable; -1 until setPreviewNum or a direct write changes it.
	 */
	public int previewNum = -1;
	/**
	 * Null until setFilePath is called.
	 */
	private String filePath;
	/**
	 * Sets every field except isShow, the selection state, previewNum and filePath, which keep
	 * their defaults.
	 */
	public ListElement(int id, int num, String name, boolean mhasParent,
			boolean mhasChild, int parent,String parentName, int level,
			boolean expanded, int isOnline, int isFavorite, int groupId){
		this.id = id;
		this.num = num;
		this.name = name;
		this.mhasParent = mhasParent;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.parentName=parentName;
		this.level = level;
		this.expanded = expanded;
		this.isOnline = isOnline;
		this.isFavorite = isFavorite;	//favorite   
		this.groupId = groupId;			//group id
	}
	public String getFilePath() {
		return filePath;
	}
	public int getGroupId() {
		return groupId;
	}
	public int getId() {
		return id;
	}
	

	
	public int getIsFavorite() {
		return isFavorite;
	}

	public int getIsOnline() {
		return isOnline;
	}
	
	public int getLevel() {
		return level;
	}
	public String getName() {
		return name;
	}
	public int getNum() {
		return num;
	}
	public int getParent() {
		return parent;
	}
	public String getParentName() {
		return parentName;
	}
	public int getPreviewNum(){
		return previewNum;
	}
	public SELECT_STATE getSelectState() {
		return select_state;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public boolean isMhasChild() {
		return mhasChild;
	}
	public boolean isMhasParent() {
		return mhasParent;
	}

	public boolean isShow() {
		return isShow;
	}
	
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setMhasChild(boolean mhasChild) {
		this.mhasChild = mhasChild;
	}
	public void setMhasParent(boolean mhasParent) {
		this.mhasParent = mhasParent;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNum(int num) {
		this.num = num;
	}
	
	public void setParent(int parent) {
		this.parent = parent;
	}
	
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	
	public void setPreviewNum(int previewNum){
		this.previewNum = previewNum;
	}
	
	public void setSelectState(SELECT_STATE select_state) {
		this.select_state = select_state;
	}
	
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	

	
	/**
	 * Three selection values for a row, stored and returned as given.
	 */
	public static enum SELECT_STATE {
		ALL_SELECTED,
		HALF_SELECTED,
		NO_SELECTED
	}

	@Override
	public String toString() {
		return "ListElement [id=" + id + ", num=" + num + ", name=" + name
				+ ", mhasParent=" + mhasParent + ", mhasChild=" + mhasChild
				+ ", parent=" + parent + ", parentName=" + parentName
				+ ", level=" + level + ", isShow=" + isShow + ", isOnline="
				+ isOnline + ", isFavorite=" + isFavorite + ", groupId="
				+ groupId + ", expanded=" + expanded + ", previewNum="
				+ previewNum + ", filePath=" + filePath + "]";
	}
	
}
