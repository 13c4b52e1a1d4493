/*
 * Applies a high-pass filter type chosen in the filter dialog to the output channel held in
 * Common.OutputChannel. It stores the type, redraws the high filter and slope buttons, links the
 * change through ManageUtil.DataLink, then refreshes the page.
 */
package viewFragment;

import DataStructure.Data;

import comon.Common;
import comon.LinkFlag;

import dataGeneral.ManageUtil;

import dialogFragment.filterSelectDialogFragment;

public class HighFilterSelectListener implements filterSelectDialogFragment.SetOnClickDialogListener {

    public final ouputFreqFragment fragment;

    public HighFilterSelectListener(ouputFreqFragment s) {
        fragment = s;
    }

    @Override
    public void onClickDialogListener(int type, boolean a) {
        Data.receive_ouput[Common.OutputChannel].h_filter = type;
        ouputFreqFragment.refreshHighFilter(fragment);
        //---------------同步数据-----------------------------

        ManageUtil.DataLink(LinkFlag.HFilter_Type);
        fragment.FlashPageUI();
    }
}
