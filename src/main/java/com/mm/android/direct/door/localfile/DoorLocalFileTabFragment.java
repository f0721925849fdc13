/*
 * Hosts a local-file screen with two tabs that swaps a child grid fragment between videos and
 * images. onCreateView wires up two sets of buttons: the title bar, which is found in the
 * activity's root view, and this fragment's own tab bar. It then shows the video grid first. Both
 * button sets call onClick, which checks mIsVideo and does nothing when the tab already showing is
 * tapped. showVideoFragment and showImageFragment keep the selection state of both button sets in
 * step and replace the child in R.id.fragment_content.
 */
package com.mm.android.direct.door.localfile;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

public class DoorLocalFileTabFragment extends BaseFragment implements
        View.OnClickListener {
    private ImageView mTitleRight;
    /**
     * Starts true because onCreateView always shows the video grid first; only the two show
     * methods change it, as their last step.
     */
    private boolean mIsVideo = true;
    private ImageView mTitleLeft;
    private View mTabVideo;
    private View mTabImage;
    private Button mTitleTabVideo;
    private Button mTitleTabImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.door_recordfragment, container,
                false);
        // Must run before showVideoFragment, because the show methods dereference the button and
        // image fields that this call assigns.
        getViewElement(v);
        this.showVideoFragment();
        return v;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void getViewElement(View v) {
        // The title bar belongs to the host activity, not to v, so this fragment changes views it
        // does not own: it hides the centre title and shows the tag buttons.
        View view = UIUtility.getRootView(this.getActivity()).findViewById(
                R.id.title);
        view.findViewById(R.id.title_center).setVisibility(View.GONE);

        mTitleRight = (ImageView) view
                .findViewById(R.id.title_right_image);
        mTitleRight.setVisibility(View.VISIBLE);

        mTitleLeft = (ImageView) view.findViewById(R.id.title_left_image);

        view.findViewById(R.id.door_tag).setVisibility(View.VISIBLE);
        mTitleTabVideo = (Button) view.findViewById(R.id.door_tag_video);
        mTitleTabImage = (Button) view.findViewById(R.id.door_tag_photo);
        mTitleTabVideo.setOnClickListener(this);
        mTitleTabImage.setOnClickListener(this);

        // The in-fragment tab bar is hidden, but its buttons still get listeners, so they route to
        // the same onClick as the title tags.
        v.findViewById(R.id.tab).setVisibility(View.GONE);
        mTabVideo = v.findViewById(R.id.tab_video);
        mTabImage = v.findViewById(R.id.tab_image);

        mTabVideo.setOnClickListener(this);
        mTabImage.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each pair of ids leads to the same action. The mIsVideo guard stops a fresh child being
        // built when the active tab is tapped again, e.g. tapping video while mIsVideo is true
        // does nothing.
        switch (v.getId()) {
        case R.id.tab_video:
            if (!mIsVideo) {
                showVideoFragment();
            }
            break;
        case R.id.tab_image:
            if (mIsVideo) {
                showImageFragment();
            }
            break;
        case R.id.door_tag_video:
            if (!mIsVideo) {
                showVideoFragment();
            }
            break;
        case R.id.door_tag_photo:
            if (mIsVideo) {
                showImageFragment();
            }
            break;

        default:
            break;
        }
    }

    private void showImageFragment() {
        mTitleTabVideo.setSelected(false);
        mTitleTabImage.setSelected(true);
        mTitleLeft.setVisibility(View.VISIBLE);

        mTabVideo.setSelected(false);
        mTabImage.setSelected(true);
        mTitleRight.setBackgroundResource(R.drawable.localfile_manage_btn);

        // A new instance is created on every switch, so the grid does not keep its state between
        // switches.
        DoorGrideImageFragment grideImgFragment = new DoorGrideImageFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content,
                grideImgFragment);
        // commit schedules the replace rather than running it at once, so mIsVideo is updated
        // before the child is actually shown.
        fragmentTransaction.commit();
        mIsVideo = false;
    }

    private void showVideoFragment() {
        mTitleTabVideo.setSelected(true);
        mTitleTabImage.setSelected(false);
        mTitleLeft.setVisibility(View.VISIBLE);

        mTabVideo.setSelected(true);
        mTabImage.setSelected(false);
        mTitleRight.setBackgroundResource(R.drawable.localfile_manage_btn);

        DoorGrideVideoFragment grideImgFragment = new DoorGrideVideoFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content,
                grideImgFragment);
        fragmentTransaction.commit();
        mIsVideo = true;
    }

}
