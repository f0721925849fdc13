/*
 * Backs an icon list with a caller-owned list of ViewSource entries that it reorders in place when
 * exchange is called. During a drag, setHideItem or exchange marks holdPosition, and getView hides
 * that row unless showDropItem(true) was set. In Configure's edit mode, items that are not default
 * get a delete icon whose clicks go to IconClickListener with the row position.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.logic.R;

import java.util.List;

public class DateAdapter extends BaseAdapter  
{    
    private Context mContext;    
    /**
     * Held by reference: exchange adds and removes on this same list.
     */
    private List<ViewSource> mSourceData;
    
    private boolean isChanged = false;
    
    private int holdPosition;
    
    private boolean ShowItem = false;
    
    private IconClickListener mListener;
      
    public DateAdapter(Context context, List<ViewSource> sourceData)  
    {    
        mContext = context;
        mSourceData = sourceData;
    }    
    
    public void clearEditMode()
    {
        // -1 matches no row, so nothing is hidden, although isChanged stays set.
        holdPosition = -1;
    }
    
    public void exchange(int startPostion, int endPosition)
    {
    	System.out.println(startPostion+"--"+endPosition);
        holdPosition = endPosition;
        Object dragDate = getItem(startPostion);
        System.out.println(startPostion+"========"+endPosition);
        Log.d("ON", "startPostion ==== " + startPostion);
        Log.d("ON", "endPosition ==== " + endPosition);
        // With [A,B,C,D], moving 0 to 2 adds A at 3 and removes index 0, giving [B,C,A,D]; moving
        // 3 to 1 adds D at 1 and removes index 4, giving [A,D,B,C].
        if (startPostion < endPosition)
        {
        	mSourceData.add(endPosition + 1, (ViewSource)dragDate);
        	mSourceData.remove(startPostion);
        }
        else
        {
        	mSourceData.add(endPosition, (ViewSource)dragDate);
        	mSourceData.remove(startPostion + 1);
        }
        
        isChanged = true;
        notifyDataSetChanged();
    }
    public int getCount()   
    { return (mSourceData == null ? 0 : mSourceData.size()); }    
  
    public Object getItem(int position)   
    { return mSourceData.get(position); }    
  
    public long getItemId(int position)   
    { return position; }    
  
    public View getView(final int position, View convertView, ViewGroup parent)   
    {    
        // Each row is inflated fresh, so the visibility set on one row never carries over to
        // another.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.drag_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setTextColor(Color.rgb(94, 93, 91));
        textView.setText(mSourceData.get(position).name);
        
        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Makes the icon square; a screen width of 1080 gives 510px and a bottom text padding of
        // 56px.
        layoutParams.width = (Configure.screenWidth - 60) / 2;
        layoutParams.height = (Configure.screenWidth - 60) / 2;
        textView.setPadding(0, 0, 0, layoutParams.width * 11 / 100);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(mSourceData.get(position).resId);
        
        ImageView imageDel = (ImageView)convertView.findViewById(R.id.delete);
        imageDel.setImageResource(R.drawable.main_delete);
        boolean bDefault = mSourceData.get(position).bDefault;
        // INVISIBLE rather than GONE keeps the layout the same size with and without the delete
        // icon.
        if (!Configure.isEditMode || bDefault)
        {
            imageDel.setVisibility(View.INVISIBLE);
        }
        else
        {
            imageDel.setVisibility(View.VISIBLE);
            imageDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (null != mListener)
                    {
                        mListener.onClick(v, position);
                    }
                }
            });
        }
        // The dragged item's row stays hidden until showDropItem(true) is called.
        if (isChanged && (position == holdPosition) && !ShowItem)   
        {   
        	convertView.setVisibility(View.INVISIBLE);   
        }   
        return convertView;   
    }   
    
    /**
     * Does not notify the list, so the hidden row changes only at the next getView.
     */
    public void setHideItem(int pos)   
    { 
        isChanged = true;
        holdPosition = pos;
    }
    
    public void showDropItem(boolean showItem)   
    { ShowItem = showItem; }  
    
    public void setListener(IconClickListener listener)
    {
        mListener = listener;
    }
    
    public interface IconClickListener
    {
        public void onClick(View v, int position);
    }
}
