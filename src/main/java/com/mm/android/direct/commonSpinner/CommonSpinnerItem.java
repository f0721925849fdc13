/*
 * Serializable list row: a display title, an id (its index when built from titles) and an
 * isChecked flag that the activity toggles.
 */
package com.mm.android.direct.commonSpinner;

import java.io.Serializable;

public class CommonSpinnerItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public String title;
	public int id;
	public boolean isChecked = false;
	
	/**
	 * @param title 显示该item的名称
	 * @param id 该item的id，下标，一般用于多选中保存选中的item的索引值
	 */
	public CommonSpinnerItem(String title,int id){
		this.title = title;
		this.id = id;
	}
}
