/*
 * Applies a slope index chosen in the octave dialog to the high-pass filter of the selected output
 * channel. It redraws the high filter and slope buttons from the stored values, links the change
 * with the HOct flag and refreshes the page.
 */
package viewFragment;

import DataStructure.Data;

import comon.Common;
import comon.LinkFlag;

import dataGeneral.ManageUtil;

import dialogFragment.octSelectDialogFragment;

public class HighOctaveSelectListener implements octSelectDialogFragment.SetOnClickDialogListener {
    public final ouputFreqFragment fragment;

   public HighOctaveSelectListener(ouputFreqFragment s) { fragment=s;
    }

    @Override
    public void onClickDialogListener(int type, boolean a) {
        Data.receive_ouput[Common.OutputChannel].h_level=type;
        ouputFreqFragment.refreshHighFilter(fragment);
        //---------------同步数据-----------------------------
        ManageUtil.DataLink(LinkFlag.HOct_Type);
        fragment.FlashPageUI();
            }
}
