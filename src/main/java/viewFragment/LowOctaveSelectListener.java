/*
 * Applies a slope index chosen in the octave dialog to the low-pass filter of the selected output
 * channel. It redraws the low filter and slope buttons from the stored values, links the change
 * with the LOct flag and refreshes the page.
 */
package viewFragment;

import DataStructure.Data;

import comon.Common;
import comon.LinkFlag;

import dataGeneral.ManageUtil;

import dialogFragment.octSelectDialogFragment;

public class LowOctaveSelectListener  implements octSelectDialogFragment.SetOnClickDialogListener {

    public final ouputFreqFragment fragment;

    public LowOctaveSelectListener(ouputFreqFragment s) { fragment=s;
    }
    @Override
    public void onClickDialogListener(int type, boolean a) {
        Data.receive_ouput[Common.OutputChannel].l_level=type;
        ouputFreqFragment.refreshLowFilter(fragment);
        //---------------同步数据-----------------------------
        ManageUtil.DataLink(LinkFlag.LOct_Type);
        fragment.FlashPageUI();
    }
}
