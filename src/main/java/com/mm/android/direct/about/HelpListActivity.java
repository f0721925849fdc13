/*
 * Lists help topics read from the raw XML resource help_listitems and opens the chosen topic's
 * HTML page in WebViewActivity. parseDemosXml fills mData once in onCreate. It keeps only items
 * whose id appears in UIUtility.getFunctionItems or is "-1" or "-2". MyAdapter renders each
 * entry's id and title string from mData, and a row click joins the English asset prefix with the
 * item's htmlFile name.
 */
package com.mm.android.direct.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HelpListActivity extends BaseActivity {
    private List<HelpItem> mData;
    private MyAdapter adapter;
    /**
     * Asset folder prefixes; a topic's htmlFile name is appended to one of them to form the page
     * URL.
     */
    private String helpPathPrefixZH = "file:///android_asset/help/html-zh/";
    private String helpPathPrefixEN = "file:///android_asset/help/html-en/";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.listtree_fragment);
        View rootView = UIUtility.getRootView(this);
        
        TextView text = (TextView) rootView.findViewById(R.id.title_center);
        text.setText(R.string.fun_help);
        ImageView btnLeft = (ImageView) rootView.findViewById(R.id.title_left_image);
        btnLeft.setBackgroundResource(R.drawable.title_back_btn_s);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HelpListActivity.this.finish();
                HelpListActivity.this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
        });
        
        ListView list = (ListView) rootView.findViewById(R.id.list);

        // mData must be filled before the adapter is set because MyAdapter reads its count and
        // rows from mData, not from its own list.
        mData = parseDemosXml();
        adapter = new MyAdapter(
            this, 
            R.layout.device_item, 
            mData);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	@Override
        	public void onItemClick(AdapterView<?> adapter, View view,
        			int position, long id) {
        		// The title resource id travels as the page's title extra.
        		int title = mData.get(position).titleID;
        		Locale locale = Locale.getDefault();
      			String country = locale.getCountry();
      			String helpPath;
      				// Example: htmlFile "a.html" gives the English prefix followed by "a.html".
      				helpPath = helpPathPrefixEN + mData.get(position).helpFileName;
      			
        		startActivity(helpPath, title, WebViewActivity.class);
        	}
        });
    }
    
    /**
     * android.sax fires the child text listeners in document order, each writing into the one
     * shared currentItem; the item end listener then copies it into the list. Fields are never
     * reset between items, so a child missing from an item leaves the previous item's value in
     * place.
     */
    private List<HelpItem> parseDemosXml() {
        final List<HelpItem> items = new ArrayList<HelpItem>();
        final HelpItem currentItem = new HelpItem();
        final String[] functionItems = UIUtility.getFunctionItems(this);

        RootElement root = new RootElement("items");
        Element item = root.getChild("item");
        item.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // With a null function list, every item is kept. Otherwise ids "-1" and "-2"
                // always pass, and any other id must equal an entry; for example, with entries "3"
                // and "5", id "4" is dropped.
                if (functionItems != null) {
                    boolean bFound = false;
                    if (currentItem.id.equals("-1") || currentItem.id.equals("-2")) {
                        bFound = true;
                    } else {
                        for (int i = 0; i < functionItems.length; i++) {
                            if (functionItems[i].equals(currentItem.id)) {
                                bFound = true;
                                break;
                            }
                        }
                    }
                    if (!bFound) {
                        return;
                    }
                }

                items.add(currentItem.copyObj());    // 这个地方需要一个copy
            }
        });
        item.getChild("title").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Resolves the title text as a resource name in this package; getIdentifier
                // returns 0 when nothing matches, and getString(0) in the adapter would then
                // throw.
                int nTitleID = getResources().getIdentifier(body, null, getPackageName());
                currentItem.titleID = nTitleID;
            }
        });
        item.getChild("id").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentItem.id = body;
            }
        });
        item.getChild("htmlFile").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentItem.helpFileName = body;
            }
        });
        
        // Any parse or read failure becomes a RuntimeException, ending onCreate instead of
        // returning a partial list.
        try {
            Xml.parse(
                    this.getResources().openRawResource(R.raw.help_listitems), 
                    Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return items;
    }

    /**
     * Extends ArrayAdapter only for its plumbing; getCount and getView go straight to the outer
     * mData.
     */
    private class MyAdapter  extends ArrayAdapter<Object> {
        private LayoutInflater mInflater;
        private int mResouce;
        
        class ViewHolder {
            TextView deviceId;
            TextView deviceName;
            ImageView deviceImage;
            ImageView deviceArrow;
        }
        public MyAdapter(Context context, int textViewResourceId, List items) {
            super( context, textViewResourceId, items);
            
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
        }

        @Override
        public int getCount() {
            return mData.size();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated once and its child views are cached in a ViewHolder tag;
            // recycled rows reuse the cache instead of calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                
                // Inflated without a parent, so the root layout parameters from the row XML are
                // not applied.
                convertView = mInflater.inflate(mResouce, null);
                holder.deviceId = (TextView) convertView.findViewById(R.id.device_item_id);
                holder.deviceName = (TextView) convertView.findViewById(R.id.device_item_desc);
                holder.deviceImage = (ImageView)convertView.findViewById(R.id.device_icon);
                holder.deviceArrow = (ImageView)convertView.findViewById(R.id.device_arrow);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String id = mData.get(position).id;
            int title = mData.get(position).titleID;
            String text = getString(title);
            
            holder.deviceId.setText(id);
            holder.deviceName.setText(text);
            // Help rows hide the device icon and always show the arrow.
            holder.deviceImage.setVisibility(View.GONE);
            holder.deviceArrow.setVisibility(View.VISIBLE);
            return convertView;
        }
    }

    /**
     * Overload of startActivity with a different signature; it launches for result with request
     * code 1 and a forward slide.
     */
    private void startActivity(String url, int titleId, Class<?> cls) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("title_center", titleId);
        intent.setClass(this, cls);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed here with the reverse slide; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            ret = true;
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    class HelpItem {
        public String id;
        public int titleID;
        public String helpFileName;

        /**
         * Field-by-field copy into a new item, so later writes to the shared currentItem do not
         * change items already added.
         */
        public HelpItem copyObj() {
            HelpItem item = new HelpItem();
            item.id = this.id;
            item.titleID = this.titleID;
            item.helpFileName = this.helpFileName;
            return item;
        }
    }
}
