/*
 * Inflates a list row once and caches its child views by id, so recycled rows skip repeated
 * findViewById searches. The holder is stored in the row view's tag and read back when that view
 * is recycled.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    private View mContent;
    private SparseArray<View> sparseArray;

    /**
     * A non-null convertView must carry a ViewHolder tag set here. Callers get the inflated row
     * through getView().
     */
    public static ViewHolder getViewHolder(int resId, View convertView, Context context, ViewGroup root) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resId, root, false);
            convertView.setTag(holder);
            holder.mContent = convertView;
            holder.sparseArray = new SparseArray<>();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return holder;
    }

    public View findViewById(int id) {
        View rst = sparseArray.get(id);
        // A lookup that finds nothing is stored as null, which get treats as absent, so it is
        // searched again on the next call.
        if (rst == null) {
            rst = mContent.findViewById(id);
            sparseArray.put(id, rst);
        }

        return rst;
    }

    public View getView() {
        return mContent;
    }
}
