/*
 * Applies a speaker type chosen in the output-type dialog to the selected output channel. It then
 * relabels the type button, recalculates the crossover and output mix volume for that channel, and
 * refreshes the page.
 */
package viewFragment;

import comon.Common;

import dataGeneral.ManageUtil;

import dialogFragment.outputTypeDialogFragment;

public class OutputTypeSelectListener  implements outputTypeDialogFragment.SetOnClickDialogListener {
public final     ouputFreqFragment fragment;

    public OutputTypeSelectListener(ouputFreqFragment s) {
        fragment=s;
    }
    @Override
    public void onClickDialogListener(int type, boolean a) {
        // The type is stored first because refreshBtnName reads the channel's type back through
        // GetOutputSPK to build the label.
        ManageUtil.setOutputSpk(Common.OutputChannel,type);
        ouputFreqFragment.refreshBtnName(fragment);
            ManageUtil.SetCrossover(Common.OutputChannel);
            ManageUtil.SetOutputMixVol(Common.OutputChannel);
            fragment.FlashPageUI();
    }
}
