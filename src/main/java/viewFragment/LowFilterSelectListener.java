/*
 * Applies a low-pass filter type chosen in the filter dialog to the output channel held in
 * Common.OutputChannel. It stores the type, redraws the low filter and slope buttons, links the
 * change through ManageUtil.DataLink, then refreshes the page.
 */
package viewFragment;

import DataStructure.Data;

import comon.Common;
import comon.LinkFlag;

import dataGeneral.ManageUtil;

import dialogFragment.filterSelectDialogFragment;

public class LowFilterSelectListener implements filterSelectDialogFragment.SetOnClickDialogListener {
    public final ouputFreqFragment fragment;

    public LowFilterSelectListener(ouputFreqFragment s) {
        fragment = s;
    }
    @Override
    public void onClickDialogListener(int type, boolean a) {
        Data.receive_ouput[Common.OutputChannel].l_filter = type;
        ouputFreqFragment.refreshLowFilter(fragment);
        //---------------同步数据-----------------------------

        ManageUtil.DataLink(LinkFlag.LFilter_Type);
        fragment.FlashPageUI();
    }
}
