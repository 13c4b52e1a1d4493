/*
 * Opens the delay dialog for the output channel tied to the tapped view. The tap sets the shared
 * Common.OutputChannel, that channel's current delay from Data.receive_ouput seeds the dialog, and
 * choices come back through a DelaySelectListener on the same fragment.
 */
package app.listener;

import DataStructure.Data;

import android.os.Bundle;
import android.view.View;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

import dialogFragment.setDelayDialogFragment;

import viewFragment.channelDelayFragment;
import viewFragment.DelaySelectListener;

public final class DelayClickListener implements View.OnClickListener {
    public final channelDelayFragment delayFragment;

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer; a view without a tag fails when it is unboxed.
        int delayId = (Integer) view.getTag();
        // select the output channel whose delay id matches the clicked view
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            // With no match, OutputChannel keeps its earlier value, and that channel's delay is
            // the one shown.
            if (ManageUtil.GetDelayId(Common.ChannelType[i]) == delayId) {
                Common.OutputChannel = i;
                break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].delay);
        setDelayDialogFragment fragment = new setDelayDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(delayFragment.getActivity().getFragmentManager(), "setDelayDialogFragment");
        fragment.OnSetDelayDialogFragmentChangeListener(new DelaySelectListener(delayFragment));
    }

    public DelayClickListener(channelDelayFragment delayFragment) {
        this.delayFragment = delayFragment;
    }
}
