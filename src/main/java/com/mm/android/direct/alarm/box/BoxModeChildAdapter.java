/*
 * ListView adapter that lists alarm parts with a switch image for each. The switch shows whether
 * the part is enabled in the current AlarmBoxMode. Tapping a switch flips it and stores the result
 * into that AlarmPart through AlarmBoxHelper.convertModeToNum, so the list returned by getChilds
 * is edited in place. updateData must run before the list is shown, because getCount reads mList.
 */
package com.mm.android.direct.alarm.box;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.db.AlarmPart;
import com.mm.logic.R;

import java.util.ArrayList;

public class BoxModeChildAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    ArrayList<AlarmPart> mList;
    AlarmBoxHelper.AlarmBoxMode mMode;
    Context mContext;

    public BoxModeChildAdapter(Context c) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
    }

    public ArrayList<AlarmPart> getChilds() {
        // Returns the same list the rows edit, including the mode states changed by the switches.
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here: getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.device_item, null);

            viewHolder.frontImage = (ImageView) view.findViewById(R.id.device_icon);
            viewHolder.childName = (TextView) view.findViewById(R.id.device_item_desc);
            viewHolder.swithcImage = (ImageView) view.findViewById(R.id.device_arrow);

            // The switch is resized to wrap its content with a right margin once per inflated row;
            // recycled rows keep the change.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.swithcImage
                    .getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.rightMargin = mContext.getResources().getDimensionPixelSize(
                    R.dimen.control_view_padding);
            viewHolder.swithcImage.setLayoutParams(params);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.childName.setText(mList.get(pos).getName());
        viewHolder.swithcImage.setImageResource(R.drawable.common_body_switch);
        // Set on every bind, because a recycled row still shows the previous part's switch state.
        viewHolder.swithcImage.setSelected(AlarmBoxHelper.isAlarmPartEnableInMode(mMode, mList.get(pos)));
        viewHolder.frontImage.setVisibility(View.GONE);
        final ViewHolder holder = viewHolder;
        // This replaces the recycled row's old listener, so a tap edits the part at the current
        // pos.
        viewHolder.swithcImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.swithcImage.setSelected(!holder.swithcImage.isSelected());
                // The flipped selection, not the old one, decides the value written into the part.
                mList.get(pos).setModeState(AlarmBoxHelper.convertModeToNum(mMode, mList.get(pos), holder.swithcImage.isSelected()));
            }
        });

        return view;
    }

    public void updateData(ArrayList<AlarmPart> list, AlarmBoxHelper.AlarmBoxMode mode) {
        mList = list;
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        if (mList == null) {
            mList = new ArrayList<AlarmPart>();
        }
        mMode = mode;
        // mMode changes together with the list, so every row's switch is rebuilt for the new mode.
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView frontImage;
        TextView childName;
        ImageView swithcImage;
    }
}
