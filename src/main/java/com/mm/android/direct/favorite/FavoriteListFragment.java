/*
 * Shows the favorite groups held by GroupManager in a list and lets the user add, open, rename and
 * delete them. onCreateView loads the groups into mGroups before building the views. The adapter
 * keeps that same list object, so each later reload clears and refills mGroups in place rather
 * than replacing it. Adding and renaming go through DialogActivity, with the dialog type doubling
 * as the request code, and onActivityResult reloads on those two codes. A long press stores the
 * pressed group in mCurGroup and shows a bottom popup whose rename and delete buttons act on that
 * group.
 */
package com.mm.android.direct.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.UIUtility;
import com.mm.db.Group;
import com.mm.db.GroupManager;
import com.mm.logic.R;

import java.util.List;

public class FavoriteListFragment extends BaseFragment {
    private ListView mListView;
    /**
     * Created in getViewElement, so methods that notify it assume onCreateView has already run.
     */
    private TreeViewAdapter mAdapter = null;
    private Activity mActivity;
    /**
     * Shared with mAdapter as its backing list; reloads must change its contents, not reassign the
     * field, or the adapter keeps showing the old groups.
     */
    private List<Group> mGroups;
    /**
     * Built once per view by initPopWindow; shown on long press and dismissed after a delete, a
     * cancel or a reload.
     */
    private PopupWindow mLongClickWindow;
    /**
     * Group last long-pressed; read by the rename and delete buttons, so it must be set before the
     * popup opens. It stays set after the popup closes.
     */
    private Group mCurGroup;

    /**
     * Empty: messages delivered to this fragment are ignored.
     */
    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5 comes from the add button and 6 from the rename button, because addGroup uses the type
        // as request code; code 1 from opening a group does not reload.
        if ((requestCode == 5
                || requestCode == 6)
                && resultCode == Activity.RESULT_OK) {
            refreshList();
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Clears the shared list and copies in the current groups so the adapter sees them, then
     * closes the popup if it is still open, for example after a rename finished.
     */
    private void refreshList() {
        mGroups.clear();
        final List<Group> all = GroupManager.instance().getAllGroups();
        mGroups.addAll(all);
        mAdapter.notifyDataSetChanged();

        if (null != mLongClickWindow && mLongClickWindow.isShowing()) {
            mLongClickWindow.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored here and used as the Context for intents, the adapter, the popup and the delete
        // dialog.
        mActivity = getActivity();
        UIUtility.checkInit(mActivity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_group_list, container, false);
        // initData must run first because getViewElement hands mGroups to the adapter.
        initData();
        getViewElement(view);
        return view;
    }

    private void initData() {
        mGroups = GroupManager.instance().getAllGroups();
    }

    /**
     * type is both an extra for DialogActivity and the request code, so the result comes back to
     * onActivityResult with the same value: 5 to add, 6 to rename.
     */
    private void addGroup(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);

        // Only a rename carries the current name; if no group was long-pressed the extra is left
        // out.
        if(type == 6){
            if (null != mCurGroup) {
                // 当前有选择的分组
                intent.putExtra("groupName", mCurGroup.getGroupName());
            }
        }

        intent.setClass(mActivity, DialogActivity.class);
        startActivityForResult(intent, type);
    }

    private void getViewElement(View view) {
        ImageView left = (ImageView) view.findViewById(R.id.title_left_image);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtility.showLeftMainMenu(FavoriteListFragment.this);
            }
        });

        TextView mainTitle = (TextView) view.findViewById(R.id.title_center);
        mainTitle.setText(R.string.fun_favorite);

        ImageView rightButton = (ImageView) view.findViewById(R.id.title_right_image);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.title_favorite_addgroup_select);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Type 5 creates a new group; a successful result reloads the list.
                addGroup(5);
            }
        });
        mListView = (ListView) view.findViewById(R.id.fav_list);
        mAdapter = new TreeViewAdapter(mActivity, mGroups);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent();
                // getItem indexes the shared mGroups, so the tapped position maps straight to its
                // group.
                Group group = (Group) mAdapter.getItem(position);
                // The receiving activity must read this exact key.
                intent.putExtra("gruopId", group.getGroupId());
                intent.setClass(mActivity, FavoriteGroupChannelActivity.class);
                // onActivityResult does not handle request code 1, so coming back from the group
                // does not reload.
                startActivityForResult(intent, 1);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                // Remember the pressed group before showing the popup, because its buttons act on
                // mCurGroup.
                mCurGroup = (Group) mAdapter.getItem(pos);
                mLongClickWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        // Runs inside getViewElement so mLongClickWindow exists before any long press can reach
        // the listener above.
        initPopWindow();
    }

    private void initPopWindow() {
        View view = View.inflate(mActivity, R.layout.fav_group_delete, null);
        mLongClickWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set along with outside-touchable, since PopupWindow needs one
        // for outside touches to dismiss it.
        mLongClickWindow.setBackgroundDrawable(new BitmapDrawable());
        mLongClickWindow.setOutsideTouchable(true);

        Button rename = (Button) view.findViewById(R.id.rename);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when UIUtility.isFastDoubleClick reports a quick repeat tap.
                if (!UIUtility.isFastDoubleClick()) {
                    // Type 6 renames; addGroup adds the name of mCurGroup, and the popup closes
                    // when refreshList runs on a successful result.
                    addGroup(6);
                }
            }
        });

        Button delete = (Button) view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtility.isFastDoubleClick()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.common_msg_title).setMessage(R.string.common_msg_del_confirm);
                    builder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Deletes by the id of the long-pressed group, then fetches the
                            // remaining groups before refilling the shared list in place.
                            GroupManager.instance().delGroupById(mCurGroup.getGroupId());
                            final List<Group> all = GroupManager.instance().getAllGroups();
                            mGroups.clear();
                            mGroups.addAll(all);
                            mAdapter.notifyDataSetChanged();
                            mLongClickWindow.dismiss();
                        }
                    }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel(); // 取消弹出框
                            mLongClickWindow.dismiss(); // 取消弹出框
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Thin adapter over the fragment's mGroups; it holds the same list reference, so it shows
     * whatever the fragment writes into it.
     */
    private class TreeViewAdapter extends BaseAdapter {
        private List<Group> mList;
        private LayoutInflater mInflater;

        public TreeViewAdapter(Context ctx, List<Group> list) {
            mInflater = LayoutInflater.from(ctx);
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int pos) {
            return mList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Ids are just positions; the item click works from the position, not the id.
            return pos;
        }

        @Override
        public View getView(final int pos, View convertview, ViewGroup parent) {
            ViewHolder holder;
            // Icon and arrow are the same for every row, so they are set only when a row view is
            // inflated; recycled rows only get their name replaced.
            if (convertview == null) {
                convertview = mInflater.inflate(R.layout.device_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertview.findViewById(R.id.device_icon);
                holder.groupName = (TextView) convertview.findViewById(R.id.device_item_desc);
                holder.arrowIcon = (ImageView) convertview.findViewById(R.id.device_arrow);
                holder.icon.setBackgroundResource(R.drawable.favorite_body_group);
                holder.icon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
            }

            final Group g = mList.get(pos);
            holder.groupName.setText(g.getGroupName());
            return convertview;
        }

        class ViewHolder {
            ImageView icon, arrowIcon;

            TextView groupName;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
