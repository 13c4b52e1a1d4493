/*
 * Opens the frequency dialog for the high-side corner of the selected output channel, and hands
 * the result to a HighFreqSelectListener on the same fragment.
 */
package app.listener;

import DataStructure.Data;

import android.os.Bundle;
import android.view.View;

import comon.Common;

import dialogFragment.frequencySettingDialogFragment;

import viewFragment.ouputFreqFragment;
import viewFragment.HighFreqSelectListener;

public final class HighFreqClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("Freq", Data.receive_ouput[Common.OutputChannel].h_freq);
        // BOOL_HP true marks the high side, and Freq carries h_freq; LowFreqClickListener sends
        // false with l_freq.
        bundle.putBoolean("BOOL_HP", true);
        // Both current corners of the channel go along under the same keys, whichever side opened
        // the dialog.
        bundle.putInt("ST_LP_Freq", Data.receive_ouput[Common.OutputChannel].l_freq);
        bundle.putInt("ST_HP_Freq", Data.receive_ouput[Common.OutputChannel].h_freq);
        frequencySettingDialogFragment fragment = new frequencySettingDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(freqFragment.getActivity().getFragmentManager(), "setFreqDialogFragment");
        fragment.OnSetFreqDialogFragmentChangeListener(new HighFreqSelectListener(freqFragment));
    }

    public HighFreqClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
