/*
 * Binds a list of Group objects to rows that show the group name and, in brackets, the number of
 * its channel ids; a group with four ids shows "(4)". Each row's play button passes its group to
 * the PlayGroupCallBack registered through setCallBack, and clicks do nothing while no callback is
 * set. Item ids are plain list positions.
 */
package com.mm.android.direct.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.db.Group;
import com.mm.logic.R;

import java.util.List;

public class FavoriteListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Group> mGroups;
	private Context context;
	private PlayGroupCallBack mCallBack;
	
	public FavoriteListAdapter(Context context, List<Group> groups) {
		this.context = context;
		mGroups = groups;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return mGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return mGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.favorite_group_item, null);
			holder = new ViewHolder();
			holder.groupName = (TextView) view.findViewById(R.id.group_name);
			holder.count = (TextView) view.findViewById(R.id.group_play_text);
			holder.playBtn = view.findViewById(R.id.group_play);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();	
		}
		
		holder.groupName.setText(mGroups.get(position).getGroupName());
		// The listener is replaced on every bind, so a recycled row reports the group at its
		// current position, not at the one it was first built for.
		holder.playBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback is checked at click time, so setCallBack may be called after the
				// list is already shown.
				if(mCallBack != null){
					mCallBack.onPlayGroup(mGroups.get(position));
				}
			}
		});

		int channelCount = mGroups.get(position).getChannelIds().size();
		holder.count.setText("(" + channelCount + ")");
		return view;
	}
	
	public void setCallBack(PlayGroupCallBack callBack) {
		mCallBack = callBack;
	}
	
	class ViewHolder {
		TextView groupName;
		TextView count;
		View playBtn;
	}
	
	public interface PlayGroupCallBack {
		public void onPlayGroup(Group group);
	}
}
