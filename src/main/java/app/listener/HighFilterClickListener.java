/*
 * Opens the filter-type dialog for the high-side filter of the selected output channel, seeded
 * with that channel's h_filter value from Data.receive_ouput; the selection comes back through a
 * HighFilterSelectListener on the same fragment.
 */
package app.listener;

import DataStructure.Data;

import android.os.Bundle;
import android.view.View;

import comon.Common;

import dialogFragment.filterSelectDialogFragment;

import viewFragment.ouputFreqFragment;
import viewFragment.HighFilterSelectListener;

public final class HighFilterClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // 0 marks the high side; LowFilterClickListener sends 1 under the same key to the same
        // dialog.
        bundle.putInt("ST_DataOPT", 0);
        bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].h_filter);
        filterSelectDialogFragment fragment = new filterSelectDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(freqFragment.getActivity().getFragmentManager(), "filterDialog");
        fragment.OnSetOnClickDialogListener(new HighFilterSelectListener(freqFragment));
    }

    public HighFilterClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
