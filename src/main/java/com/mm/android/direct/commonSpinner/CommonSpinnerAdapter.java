/*
 * List adapter over CommonSpinnerItem rows that shows each title with its check state.
 * Multi-select shows a checkbox on every row, and single choice shows a radio icon only on the
 * checked row. The list is the caller's own object, so isChecked changes made elsewhere appear
 * after notifyDataSetChanged. onSaveInstanceState writes the list and mode under the keys that the
 * Bundle constructor reads back.
 */
package com.mm.android.direct.commonSpinner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.logic.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonSpinnerAdapter extends BaseAdapter {
	private static final String DATE = "data";
	private static final String MUTSELECT = "isMutSelect";
	private List<CommonSpinnerItem> mDate;
	private LayoutInflater mInflater;
	private boolean mIsMutSelect = false;
	private Context mContext;

	/**
	 * 由系统自定恢复调用
	 * 将原先保存的mDate与mIsMutSelect恢复
	 * @param savedInstanceState
	 * @param context
	 */
	public CommonSpinnerAdapter(Bundle savedInstanceState, Context context) {
		mContext = context;
		// The key must match the one used in onSaveInstanceState, or the list comes back null.
		mDate = (List<CommonSpinnerItem>)savedInstanceState.getSerializable(DATE);
		mIsMutSelect = savedInstanceState.getBoolean(MUTSELECT, false);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 自定义Adapter
	 * @param items
	 * @param isMutSelect
	 * @param context
	 */
	public CommonSpinnerAdapter(List<CommonSpinnerItem> items, boolean isMutSelect, Context context) {
		mContext = context;
		mDate = items;
		mIsMutSelect = isMutSelect;
		mInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return mDate.size();
	}

	public Object getItem(int position) {
		return mDate.get(position);
	}

	public long getItemId(int position) {
		// Returns the item's own id field rather than its position.
		return mDate.get(position).id;
	}

	/**
	 * 获取勾选项
	 * @return a list of the indexes of the checked items
	 */
	public ArrayList<Integer> getSeletedList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < mDate.size(); i++) {
			if (mDate.get(i).isChecked) {
				list.add(i);
			}
		}
		return list;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Row views are recycled; the holder caches the child views so findViewById runs only once
		// per inflated row.
		if (view == null) {
			view = mInflater.inflate(R.layout.device_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.device_icon);
			holder.name = (TextView) view.findViewById(R.id.device_item_desc);
			holder.checkIcon = (ImageView) view.findViewById(R.id.device_arrow);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CommonSpinnerItem deviceItem = mDate.get(pos);
		// Both icons are hidden first because a recycled row keeps the previous row's state.
		// Without this, a reused row that showed the radio icon would still show it for an
		// unchecked item.
		holder.checkIcon.setVisibility(View.GONE);
		holder.icon.setVisibility(View.GONE);
		int topPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.device_item_top_padding);
		int leftPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.device_item_left_padding);
		view.setPadding(leftPadding, topPadding, leftPadding, topPadding);
		if (mIsMutSelect) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			// The checkbox drawable reflects the view's selected state, so setSelected is what
			// shows the tick.
			holder.checkIcon.setBackgroundResource(R.drawable.common_checkbox);
			if (deviceItem.isChecked) {
				holder.checkIcon.setSelected(true);
			} else {
				holder.checkIcon.setSelected(false);
			}
		} else {
			if (deviceItem.isChecked) {
				holder.checkIcon.setVisibility(View.VISIBLE);
				holder.checkIcon.setBackgroundResource(R.drawable.cameralist_body_radiobtn_n);
			}
		}
		holder.name.setText(deviceItem.title.toString());
		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView checkIcon;
	}

	/**
	 * 保存mDate的数据和mIsMutSelect，
	 * 用于系统自动恢复数据使用
	 * @param savedInstanceState
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The cast requires the list's class to be serializable; the items themselves implement
		// Serializable.
		savedInstanceState.putSerializable(DATE, (Serializable)mDate);
		savedInstanceState.putBoolean(MUTSELECT, mIsMutSelect);
	}
}
