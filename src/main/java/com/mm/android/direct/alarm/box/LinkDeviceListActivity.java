/*
 * Builds one flat list of every channel of every device of types 0 and 1, in that order, and lets
 * the user tap one to link it. Two parallel lists keep a channel and its row title at the same
 * index, so the adapter and the click handler both look rows up by list position. The channel
 * passed in as "channelID" gets the right icon. A tap hands back the chosen channel's id and name
 * and closes the screen; back closes it with no result set.
 */
package com.mm.android.direct.alarm.box;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the camera channel or door station to link with an alarm-box zone. In: "channelID" (the
 * linked channel, 0 = none, marked in the list). Out: RESULT_OK with "channelID" and "channelName".
 */
public class LinkDeviceListActivity extends BaseActivity
{
    /**
     * Channels in display order; entry i matches mTitles entry i, and a list position is an index
     * into both.
     */
    private final List<Channel> mChannels = new ArrayList<Channel>();

    private final List<String> mTitles = new ArrayList<String>();

    /**
     * Id of the channel already linked, or 0 when the caller passes none, so no row is marked
     * unless a channel has id 0.
     */
    private int mLinked;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_devicelist_layout);
        mLinked = getIntent().getIntExtra("channelID", 0);
        // cameras and recorders (type 0), then door stations (type 1)
        for (int type = 0; type <= 1; type++)
        {
            for (Device device : DeviceManager.instance().getAllDevice(type))
            {
                for (Channel channel : ChannelManager.instance().getChannelsByDid(device.getId()))
                {
                    mChannels.add(channel);
                    // Row title is device name, dash, channel name; for example, device "Gate"
                    // with channel "CH1" reads "Gate - CH1".
                    mTitles.add(device.getDeviceName() + " - " + channel.getName());
                }
            }
        }

        findViewById(R.id.link_device_title_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishes without setResult, so the caller gets RESULT_CANCELED and keeps its
                // current link.
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.link_device_list);
        list.setAdapter(new LinkAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes mChannels directly, since the adapter has no header rows
                // and shows rows in list order.
                Channel channel = mChannels.get(position);
                Intent data = new Intent();
                data.putExtra("channelID", channel.getId());
                data.putExtra("channelName", channel.getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private class LinkAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mChannels.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mChannels.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The item id is the channel id, not the position.
            return mChannels.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled, so a row is inflated only when there is none to reuse. Title and
            // icon are both set every time, so a reused row shows nothing of its old channel.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(LinkDeviceListActivity.this).inflate(R.layout.link_device_list_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.item_title)).setText(mTitles.get(position));
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // the row is marked.
            convertView.findViewById(R.id.item_right_icon).setVisibility(
                    mChannels.get(position).getId() == mLinked ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
