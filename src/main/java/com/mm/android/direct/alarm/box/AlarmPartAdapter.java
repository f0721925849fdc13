/*
 * RecyclerView adapter that shows alarm parts as grid or list cells, choosing the layout from
 * mMode when holders are created. Binding picks an icon by part type and decides whether the part
 * looks online. For types 5, 3 and 7 only isEnable counts. For every other type, isEnable and
 * getState must both be true. Each view is null-checked, so one binder serves both layouts even
 * when a layout lacks some ids. A tap on a cell passes the bound AlarmPart to the listener.
 * setData copies the given list into the adapter's own list and redraws.
 */
package com.mm.android.direct.alarm.box;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.db.AlarmPart;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

class AlarmPartAdapter extends RecyclerView.Adapter<AlarmPartAdapter.AlarmPartHolder> {

    private LayoutInflater mInflater;
    private Resources mResources;
    private Context mContext;

    /**
     * The adapter owns this list: setData copies the entries in, so later edits to the caller's
     * list show only after another setData.
     */
    private List<AlarmPart> mData = new ArrayList<AlarmPart>();

    /**
     * Read only in onCreateViewHolder, so holders that already exist keep the layout they were
     * made with.
     */
    private int mMode = 0;// 0是GridView模式,1是listview模式

    private OnItemClickListener mListener;

    public AlarmPartAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mResources = mContext.getResources();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(AlarmPartHolder holder, int position) {
        // Final so the click listener below reports the part bound at this position.
        final AlarmPart item = mData.get(position);
        if(holder.stateImg!=null){
            // Siren, control and panic-button types (5, 3, 7) are selected on isEnable alone.
            if (item.getPartType() == 5) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_siren);
                if (item.isEnable()) {
                    holder.stateImg.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                }
            } else if (item.getPartType() == 3) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_control);
                if (item.isEnable()) {
                    holder.stateImg.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                }
            } else if (item.getPartType() == 7) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_panicbtn_selector);
                if (item.isEnable()) {
                    holder.stateImg.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                }
            } else {

                // Type 4 uses the door icon and type 6 the infra-red icon. Any other type falls
                // back to the PIR icon.
                if (item.getPartType() == 4) {
                    holder.stateImg.setImageResource(R.drawable.alarm_body_door);
                } else if (item.getPartType() == 6) {
                    holder.stateImg.setImageResource(R.drawable.alarm_body_infra_red);
                } else {
                    holder.stateImg.setImageResource(R.drawable.alarm_body_pir);
                }

                // Both flags are needed; for example, an enabled part with getState() false is
                // shown unselected.
                if (item.isEnable()&&item.getState()) {
                    holder.stateImg.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                }
            }
        }

        if (holder.locationText!=null){
            holder.locationText.setText(item.getName());
        }

        if (holder.defendText!=null){
            // The text follows the same per-type rule as the icon: online in grey, offline in red.
            if (item.getPartType() == 5) {

                if (item.isEnable()) {
                    holder.defendText.setText(mResources.getString(R.string.part_state_online));
                    holder.defendText.setTextColor(Color.parseColor("#8B8B8B"));
                } else {
                    holder.defendText.setText(mResources.getString(R.string.part_state_offline));
                    holder.defendText.setTextColor(Color.parseColor("#FF7C73"));
                }

            } else if (item.getPartType() == 3) {

                if (item.isEnable()) {
                    holder.defendText.setText(mResources.getString(R.string.part_state_online));
                    holder.defendText.setTextColor(Color.parseColor("#8B8B8B"));
                } else {
                    holder.defendText.setText(mResources.getString(R.string.part_state_offline));
                    holder.defendText.setTextColor(Color.parseColor("#FF7C73"));
                }

            } else if (item.getPartType() == 7) {

                if (item.isEnable()) {
                    holder.defendText.setText(mResources.getString(R.string.part_state_online));
                    holder.defendText.setTextColor(Color.parseColor("#8B8B8B"));
                } else {
                    holder.defendText.setText(mResources.getString(R.string.part_state_offline));
                    holder.defendText.setTextColor(Color.parseColor("#FF7C73"));
                }

            } else {
                // For a part with isEnable() true and getState() false, this shows the offline
                // text.
                if (item.isEnable() && item.getState()) {

                    holder.defendText.setText(mResources.getString(R.string.part_state_online));
                    holder.defendText.setTextColor(Color.parseColor("#8B8B8B"));
                } else {
                    holder.defendText.setText(mResources.getString(R.string.part_state_offline));
                    holder.defendText.setTextColor(Color.parseColor("#FF7C73"));
                }
            }
        }

        if (holder.stateTagImg!=null){
            // A disabled part always shows the offline badge. An enabled part shows the low-power
            // badge only when getPowerState() is true. Otherwise the badge is hidden, and
            // INVISIBLE keeps its space.
            if(item.isEnable()){
                if(item.getPowerState()){
                    holder.stateTagImg.setImageResource(R.drawable.alarmlist_body_lowpower);
                    holder.stateTagImg.setVisibility(View.VISIBLE);
                }else {
                    holder.stateTagImg.setVisibility(View.INVISIBLE);
                }
            }else {
                holder.stateTagImg.setImageResource(R.drawable.alarmlist_body_offline);
                holder.stateTagImg.setVisibility(View.VISIBLE);
            }
        }

        if (holder.stateTagImg1!=null){
            if(item.isEnable()){
                if(item.getPowerState()){
                    holder.stateTagImg1.setImageResource(R.drawable.alarmlist_body_lowpower);
                    holder.stateTagImg1.setVisibility(View.VISIBLE);
                }else {
                    // Unlike stateTagImg, this badge uses GONE, so its space collapses when there
                    // is nothing to show.
                    holder.stateTagImg1.setVisibility(View.GONE);
                }
            }else {
                holder.stateTagImg1.setImageResource(R.drawable.alarmlist_body_offline);
                holder.stateTagImg1.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is set on each bind, replacing the one left by a recycled holder. A null
        // mListener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.onItemClick(item);
                }
            }
        });

    }

    @Override
    public AlarmPartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Mode 0 inflates the grid cell; any other value inflates the list cell.
        if (mMode == 0) {
            itemView = mInflater.inflate(R.layout.alarm_gridview_item, parent, false);
        } else {
            itemView = mInflater.inflate(R.layout.alarm_listview_item, parent, false);
        }
        return new AlarmPartHolder(itemView);
    }

    class AlarmPartHolder extends  RecyclerView.ViewHolder{
        ImageView stateImg;
        TextView locationText;
        TextView defendText;

        ImageView stateTagImg;
        ImageView stateTagImg1;

        /**
         * Looks up every view once; a field stays null when the inflated layout has no such id.
         */
        public AlarmPartHolder(View itemView) {
            super(itemView);

            stateImg = (ImageView) itemView.findViewById(R.id.state_img);
            locationText = (TextView) itemView.findViewById(R.id.location_text);
            defendText = (TextView) itemView.findViewById(R.id.defend_text);

            stateTagImg = (ImageView) itemView.findViewById(R.id.state_tagimg);
            stateTagImg1 = (ImageView) itemView.findViewById(R.id.state_tagimg1);
        }
    }

    public void setData(List<AlarmPart> data) {
        // data must not be null, because addAll dereferences it.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        // Does not refresh the adapter; set it before any holders are created.
        mMode = mode;
    }

    public void setListener(OnItemClickListener listener){
        mListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(AlarmPart item);
    }
}
