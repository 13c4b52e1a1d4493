/*
 * Applies a frequency chosen in the frequency dialog as the low-pass frequency of the selected
 * output channel, shows it on the low frequency button, links the change and refreshes the page.
 */
package viewFragment;

import DataStructure.Data;

import comon.Common;
import comon.LinkFlag;

import dataGeneral.ManageUtil;

import dialogFragment.frequencySettingDialogFragment;

public class LowFreqSelectListener implements frequencySettingDialogFragment.OnFreqDialogFragmentChangeListener {

    public final ouputFreqFragment fragment;

    public LowFreqSelectListener(ouputFreqFragment s) { fragment=s;

    }
    @Override
    public void onFreqSeekBarListener(int position, int po_num, boolean fromUser) {
        Data.receive_ouput[Common.OutputChannel].l_freq=position;
        // The label is the stored integer followed by "Hz", so a position of 2000 reads "2000Hz".
        ouputFreqFragment. getLowFreqButton(fragment).setText( Integer.toString(Data.receive_ouput[Common.OutputChannel].l_freq)+"Hz");
        //---------------同步数据-----------------------------
        ManageUtil.DataLink(LinkFlag.LFreq_Type);
        fragment.FlashPageUI();
    }
}
