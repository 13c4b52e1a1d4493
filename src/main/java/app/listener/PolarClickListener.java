/*
 * Opens the all-pass dialog with an empty argument bundle under the set_polarDialog_fragment tag;
 * no result listener is attached, and the fragment field is used only to reach its activity's
 * fragment manager.
 */
package app.listener;

import android.os.Bundle;
import android.view.View;

import dialogFragment.set_all_passDialogfragment;

import viewFragment.ouputFreqFragment;

public final class PolarClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        set_all_passDialogfragment fragment = new set_all_passDialogfragment();
        fragment.setArguments(new Bundle());
        fragment.show(freqFragment.getActivity().getFragmentManager(), "set_polarDialog_fragment");
    }

    public PolarClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
