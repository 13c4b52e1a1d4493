/*
 * Applies a frequency chosen in the frequency dialog as the high-pass frequency of the selected
 * output channel, shows it on the high frequency button, links the change and refreshes the page.
 */
package viewFragment;

import DataStructure.Data;

import comon.Common;
import comon.LinkFlag;

import dataGeneral.ManageUtil;

import dialogFragment.frequencySettingDialogFragment;

public class HighFreqSelectListener  implements frequencySettingDialogFragment.OnFreqDialogFragmentChangeListener {

    public final ouputFreqFragment fragment;

    public HighFreqSelectListener(ouputFreqFragment s) { fragment=s;

    }
    @Override
    public void onFreqSeekBarListener(int position, int po_num, boolean fromUser) {
        Data.receive_ouput[Common.OutputChannel].h_freq=position;
        // The label is the stored integer followed by "Hz", so a position of 80 reads "80Hz".
        ouputFreqFragment. getHighFreqButton(fragment).setText( Integer.toString(Data.receive_ouput[Common.OutputChannel].h_freq)+"Hz");
        //---------------同步数据-----------------------------
        ManageUtil.DataLink(LinkFlag.HFreq_Type);
        fragment.FlashPageUI();
    }
}
