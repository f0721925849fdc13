/*
 * Shows a full-screen, title-less dialog on a transparent window and forwards its two tap targets
 * to an EventDeleteDialogInterface: the delete view reports onMessageDelete and the surrounding
 * container reports onDialogDismiss. The fragment never dismisses itself, so the listener decides
 * what follows either tap.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.logic.R;

public class EventDeleteDialogFragment extends DialogFragment implements View.OnClickListener{

    private View mDelete;
    private View mDialogFragment;
    private EventDeleteDialogInterface mListener;

    private void init(View v){
        mDelete = v.findViewById(R.id.alarm_delete);
        mDialogFragment = v.findViewById(R.id.alarm_eventmessage_dialog);
        mDelete.setOnClickListener(this);
        mDialogFragment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alarm_eventmessage_dialog:
                // Taps are dropped if setListener has not been called.
                if (mListener != null){
                    mListener.onDialogDismiss();
                }
                break;
            case R.id.alarm_delete:
                if (mListener != null){
                    mListener.onMessageDelete();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is non-null only when the fragment is shown as a dialog, and this line
        // depends on that.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.alarm_eventmessage_dialogfragment,null);
        init(root);
        return root;
    }

    public void setListener(EventDeleteDialogInterface listener) {
        mListener = listener;
    }
}
