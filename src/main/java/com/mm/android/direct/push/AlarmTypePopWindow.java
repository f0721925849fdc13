/*
 * Shows a popup list of AlarmTypeItem entries by their show text and reports the user's choice to
 * an AlarmTypeListPopListener. The constructor builds and installs the list view first, then sizes
 * the popup and makes it focusable and closable by outside touches. Picking a row dismisses the
 * popup, then passes the chosen item to onClick. Any dismissal also reaches the listener's
 * onDismiss through the dismiss listener set in the constructor.
 */
package com.mm.android.direct.push;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.logic.R;

import java.util.ArrayList;

public class AlarmTypePopWindow extends PopupWindow {
	private Context mContext;
	private ArrayList<AlarmTypeItem> mItems;
    private ListView mListView;
    private AlarmTypeListPopListener mListener;
   
	public AlarmTypePopWindow(Context context, ArrayList<AlarmTypeItem> items, int w, int h){
		mContext = context;
		mItems = items;
		initListView();

        setWidth(w);
        setHeight(h);
		setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable (true);
        update();
        setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(null != mListener){
					mListener.onDismiss();
				}
			}
        });
        

    }
	/**
	 * This does nothing when the popup is not showing. Otherwise it dismisses it and calls the
	 * listener's onDismiss directly, in addition to the call made by the dismiss listener.
	 */
	private void dismissDialg(){
		if(this.isShowing()){
			dismiss();
    		if(null != mListener){
    			mListener.onDismiss();
	    	}
		}
	}
	
    private void initListView(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.push_alarmtype_spinner, null);
        mListView = (ListView) mView.findViewById(R.id.alarmtype_listview);
        AlarmTypeAdapter adapter = new AlarmTypeAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The popup is closed before onClick runs, so the listener sees it already
				// dismissed.
				dismissDialg();
				// Row positions index mItems directly because the adapter draws row n from mItems
				// at n.
				if(null != mListener)
					mListener.onClick(mItems.get(position));
			}
		});
        setContentView(mView);
    }

    class AlarmTypeAdapter extends BaseAdapter{
        private LayoutInflater mInflater;

        public AlarmTypeAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }

    	@Override
    	public int getCount() {
    		// The adapter reads the outer mItems list, so the row count follows that list.
    		return mItems.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		// This returns the position, not the AlarmTypeItem; the click handler therefore looks
    		// the item up in mItems itself.
    		return position;
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    	       ViewHolder holder = null;  
    	        if (convertView == null) {  
    	        	convertView = mInflater.inflate(R.layout.common_list_item, null);  
    	            holder = new ViewHolder();  
    	            holder. groupName = (TextView) convertView.findViewById(R.id.common_text);  
    	            convertView.setTag(holder);  
    	        } else {  
    	            holder = (ViewHolder) convertView.getTag();   
    	        } 
    	        holder.groupName.setText(mItems.get(position).getShowType()); 
    			return convertView;
    	}
    	  class ViewHolder {  
    	        TextView groupName;  
    	 }

    }


	/**
	 * The listener may be set after construction, because every use checks it for null at call
	 * time.
	 */
	public void setAlarmTypeListPopListener(AlarmTypeListPopListener listener) {
		mListener = listener;
	}
	
	public interface AlarmTypeListPopListener{
		public abstract void onClick(AlarmTypeItem item);
		public abstract void onDismiss();
	}
	
}
