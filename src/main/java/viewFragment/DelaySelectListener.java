/*
 * Stores a delay picked in the delay dialog on the currently selected output channel and refreshes
 * the delay fragment. It does the same as the fragment's inline dialog listener, but reaches the
 * fragment's private unit and buttons through its static accessors.
 */
package viewFragment;

import DataStructure.Data;

import comon.Common;

import dataGeneral.ManageUtil;

import dialogFragment.setDelayDialogFragment;

public class DelaySelectListener implements setDelayDialogFragment.OnDelayDialogFragmentChangeListener {
    public final channelDelayFragment fragment;

    public DelaySelectListener(channelDelayFragment channeldelayfragment) {
        this.fragment = channeldelayfragment;
    }

    @Override
    public void onDelay(int delay) {
        Data.receive_ouput[Common.OutputChannel].delay = delay;
        channelDelayFragment.getDelayButtons(this.fragment)[ManageUtil.GetDelayId(Common.ChannelType[Common.OutputChannel])].setText(String.valueOf(ManageUtil.ConvertDelay(channelDelayFragment.getDelayUnit(this.fragment), delay)));
        ManageUtil.LinkDelay();
        this.fragment.FlashPageUI();
    }
}
