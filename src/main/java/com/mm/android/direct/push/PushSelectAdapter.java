/*
 * List adapter for the parent push nodes. Each row shows a parent's title and, in its state text,
 * the titles of its checked children joined by two spaces. Rows are recycled through a ViewHolder
 * stored as the view tag.
 */
package com.mm.android.direct.push;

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

public class PushSelectAdapter extends BaseAdapter {
    private ArrayList<PushNode> mPushParents;
    private LayoutInflater mInflater;

    class ViewHolder {
        ImageView icon, arrowIcon;
        TextView name, state;
    }

    /**
     * Reads the list from the bundle's "data" entry, the same key value PushSelectActivity uses
     * for DATA. A missing entry leaves the list null, which getCount treats as empty.
     */
    public PushSelectAdapter(Bundle savedInstanceState, Context context) {
        mPushParents = (ArrayList<PushNode>) savedInstanceState
                .getSerializable("data");
        mInflater = LayoutInflater.from(context);
    }

    public PushSelectAdapter(Context context, ArrayList<PushNode> items) {
        this.mInflater = LayoutInflater.from(context);
        this.mPushParents = items;
    }

    @Override
    public int getCount() {
        return mPushParents == null ? 0 : mPushParents.size();
    }

    @Override
    public PushNode getItem(int position) {
        return mPushParents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (null == convertView) {
            view = mInflater.inflate(R.layout.device_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.device_icon);
            holder.name = (TextView) view.findViewById(R.id.device_item_desc);
            holder.state = (TextView) view.findViewById(R.id.device_state);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.device_arrow);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        PushNode item = mPushParents.get(position);

        // Every view property is reset on each call because a recycled row may still carry the
        // state text and visibility of the row it last showed.
        holder.icon.setVisibility(View.GONE);
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setText("");
        holder.arrowIcon.setVisibility(View.VISIBLE);
        holder.arrowIcon
                .setImageResource(R.drawable.devicemanager_arrow_select);
        holder.name.setText(item.getTitle());
        
        ArrayList<String> tempSelects = new ArrayList<String>();
        for (PushNode child : item.getPushItems()) {
            if (child.isChecked()) {
                tempSelects.add(child.getTitle());
            }
        }
        int size = tempSelects.size();
        // Joins checked child titles with two spaces between them and none after the last. For
        // example, checked A, B and C give "A  B  C", and no checked child leaves the text empty.
        if (size > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int index = 0; index < size; ++index) {
                buffer.append(tempSelects.get(index));
                if (index == size - 1) {
                    break;
                }
                buffer.append("  ");
            }
            holder.state.setText(buffer.toString());
        } 
        
        return view;
    }

}
