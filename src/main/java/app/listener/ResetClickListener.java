/*
 * Shows the reset dialog and routes its callback, a position plus a confirmed flag, straight to
 * the frequency page's onResetDialogClick, so any handling of the confirmation lives there; no
 * arguments are set.
 */
package app.listener;

import android.view.View;

import dialogFragment.resetDialogFragment;

import viewFragment.ouputFreqFragment;

public final class ResetClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        resetDialogFragment fragment = new resetDialogFragment();
        fragment.show(freqFragment.getActivity().getFragmentManager(), "resetDialogFragment");
        fragment.OnSetOnClickDialogListener((position, confirmed) -> freqFragment.onResetDialogClick(position, confirmed));
    }

    public ResetClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
