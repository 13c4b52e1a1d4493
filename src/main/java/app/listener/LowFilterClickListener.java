/*
 * Opens the filter-type dialog for the low-side filter of the selected output channel, seeded with
 * that channel's l_filter value from Data.receive_ouput; the selection returns through a
 * LowFilterSelectListener.
 */
package app.listener;

import DataStructure.Data;

import android.os.Bundle;
import android.view.View;

import comon.Common;

import dialogFragment.filterSelectDialogFragment;

import viewFragment.ouputFreqFragment;
import viewFragment.LowFilterSelectListener;

public final class LowFilterClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // 1 marks the low side; HighFilterClickListener sends 0 under the same key to the same
        // dialog.
        bundle.putInt("ST_DataOPT", 1);
        bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].l_filter);
        filterSelectDialogFragment fragment = new filterSelectDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(freqFragment.getActivity().getFragmentManager(), "filterDialog");
        fragment.OnSetOnClickDialogListener(new LowFilterSelectListener(freqFragment));
    }

    public LowFilterClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
