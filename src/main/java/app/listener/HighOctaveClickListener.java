/*
 * Opens the octave-selection dialog for the high side of the output filter and passes the choice
 * to a HighOctaveSelectListener on the same fragment.
 */
package app.listener;

import android.os.Bundle;
import android.view.View;

import dialogFragment.octSelectDialogFragment;

import viewFragment.ouputFreqFragment;
import viewFragment.HighOctaveSelectListener;

public final class HighOctaveClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // Only the side flag is passed, 0 here and 1 in LowOctaveClickListener; no current value
        // of the channel is sent.
        bundle.putInt("ST_DataOPT", 0);
        octSelectDialogFragment fragment = new octSelectDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(freqFragment.getActivity().getFragmentManager(), "otcDialog");
        fragment.OnSetOnClickDialogListener(new HighOctaveSelectListener(freqFragment));
    }

    public HighOctaveClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
