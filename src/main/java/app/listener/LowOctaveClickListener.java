/*
 * Opens the octave-selection dialog for the low side of the output filter and passes the choice to
 * a LowOctaveSelectListener on the same fragment.
 */
package app.listener;

import android.os.Bundle;
import android.view.View;

import dialogFragment.octSelectDialogFragment;

import viewFragment.ouputFreqFragment;
import viewFragment.LowOctaveSelectListener;

public final class LowOctaveClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // Only the side flag is sent, 1 here and 0 in HighOctaveClickListener; no channel value
        // goes with it.
        bundle.putInt("ST_DataOPT", 1);
        octSelectDialogFragment fragment = new octSelectDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(freqFragment.getActivity().getFragmentManager(), "otcDialog");
        fragment.OnSetOnClickDialogListener(new LowOctaveSelectListener(freqFragment));
    }

    public LowOctaveClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
