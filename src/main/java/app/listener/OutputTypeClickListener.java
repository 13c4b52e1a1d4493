/*
 * Opens the output-type dialog with an empty argument bundle and sends the choice to an
 * OutputTypeSelectListener bound to the frequency page.
 */
package app.listener;

import android.os.Bundle;
import android.view.View;

import dialogFragment.outputTypeDialogFragment;

import viewFragment.ouputFreqFragment;
import viewFragment.OutputTypeSelectListener;

public final class OutputTypeClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        outputTypeDialogFragment fragment = new outputTypeDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(freqFragment.getActivity().getFragmentManager(), "output_typeDialogFragment");
        // Unlike the frequency dialogs, this one gets no channel value in its bundle; the result
        // listener is attached after show.
        fragment.OnSetOnClickDialogListener(new OutputTypeSelectListener(freqFragment));
    }

    public OutputTypeClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
