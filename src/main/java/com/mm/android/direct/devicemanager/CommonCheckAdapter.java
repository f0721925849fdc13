/*
 * Backs a list of CommonItem rows whose selection lives in each item's checked flag. Callers flip
 * flags through changeItemSelect or changeAllSelect, which redraw the list. They read the flags
 * back with getSeletedList, isAllSelected or isItemSelected. In multi-select mode each row shows a
 * check icon reflecting its flag. Otherwise only checked rows show a mark, and toggling one row
 * does not clear the others.
 */
package com.mm.android.direct.devicemanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据适配器
 */
public class CommonCheckAdapter extends BaseAdapter {

    /**
     * 只显示文本的item数据源
     */
    private List<CommonItem> mDate;
    /**
     * 单/多选
     */
    private boolean mIsMutSelect;
    /**
     * 显示文本左边的图标
     */
    private boolean mShowLeftIcon;
    private LayoutInflater mInflater;

    public CommonCheckAdapter(List<CommonItem> data, boolean isMutSelect, boolean showLeftIcon, Context context) {
        mDate = data;
        mIsMutSelect = isMutSelect;
        mShowLeftIcon = showLeftIcon;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 获取Adapater持有的数据
     * @param savedInstanceState
     * @param context
     */
    public CommonCheckAdapter(Bundle savedInstanceState, Context context) {
        // Restores the items from "data" and the mode from "isMutSelect", which is false if
        // absent. mShowLeftIcon is not read and stays false, so rows built by this adapter hide
        // the left icon.
        mDate = (List<CommonItem>) savedInstanceState.getSerializable("data");
        mIsMutSelect = savedInstanceState.getBoolean("isMutSelect", false);
        mInflater = LayoutInflater.from(context);
    }

    public void changeAllSelect(boolean select) {
        for (CommonItem item : mDate) {
            item.setChecked(select);
        }
        notifyDataSetChanged();
    }

    public void changeItemSelect(int position) {
        CommonItem item = mDate.get(position);
        item.setChecked(!item.isChecked());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must work with positions rather than ids.
        return 0;
    }

    public ArrayList<Integer> getSeletedList() {
        ArrayList<Integer> seletedList = new ArrayList<Integer>();
        // Collects positions in ascending order: checked flags [false, true, true] give [1, 2].
        for (int i = 0; i < mDate.size(); i++) {
            if (mDate.get(i).isChecked()) {
                seletedList.add(i);
            }
        }
        return seletedList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so the three view lookups happen once
        // per inflated view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.device_item, null);

            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
            holder.name = (TextView) convertView.findViewById(R.id.device_item_desc);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.device_arrow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommonItem item = mDate.get(position);

        // The check icon is hidden first because a recycled view may still show the previous row's
        // mark; in single-select mode an unchecked row relies on this reset.
        holder.checkIcon.setVisibility(View.GONE);
        if(mShowLeftIcon){
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        if (mIsMutSelect) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(R.drawable.localfile_selected_tag_s);
            holder.checkIcon.setSelected(item.isChecked());
        } else if (item.isChecked()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(R.drawable.door_palyback_body_choose_h);
        }

        holder.name.setText(item.getTitle());

        return convertView;
    }

    public boolean isAllSelected() {
        // An empty list counts as all selected, since the loop never finds an unchecked item.
        for(CommonItem item: mDate){
            if(!item.isChecked()) {
                return false;
            }
        }
        return true;

    }

    public boolean isItemSelected(int position) {
        return mDate.get(position).isChecked();
    }

    public void onSaveInstanceState(Bundle outState) {
    }


    class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView checkIcon;
    }

}
