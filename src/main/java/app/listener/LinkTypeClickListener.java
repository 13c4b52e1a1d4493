/*
 * Forwards a tap to the frequency page, which shows its link-type popup; no shared state is read
 * or written here.
 */
package app.listener;

import android.view.View;

import viewFragment.ouputFreqFragment;

public final class LinkTypeClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        freqFragment.showPopLinkType();
    }

    public LinkTypeClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
