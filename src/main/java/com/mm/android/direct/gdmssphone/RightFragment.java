/*
 * Fragment that inflates main_right_fragment, hides both title-bar side buttons and sets a fixed
 * literal as the title.
 */
package com.mm.android.direct.gdmssphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RightFragment extends Fragment implements View.OnClickListener
{

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passes false because the fragment manager attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.main_right_fragment, container, false );
        initView(view);
        return view;
    }
	
    private void initView( View view )
    {
    	view.findViewById(R.id.ivTitleBtnLeft).setVisibility(View.GONE);
    	view.findViewById(R.id.ivTitleBtnRigh).setVisibility(View.GONE);
    	TextView title = (TextView)view.findViewById(R.id.ivTitleName);
    	title.setText("右边");
    	setListener();
    }
    
    private void setListener()
    {
    }

    @Override
    public void  onClick(View v) 
    {
    }
}
