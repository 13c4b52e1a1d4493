/*
 * Makes the tapped view's Integer tag the shared Common.OutputChannel, which the frequency and
 * filter listeners index with, then redraws the frequency page.
 */
package app.listener;

import android.view.View;

import comon.Common;

import viewFragment.ouputFreqFragment;

public final class OutputChannelClickListener implements View.OnClickListener {
    public final ouputFreqFragment freqFragment;

    @Override
    public final void onClick(View view) {
        Common.OutputChannel = (Integer) view.getTag();
        freqFragment.FlashPageUI();
    }

    public OutputChannelClickListener(ouputFreqFragment freqFragment) {
        this.freqFragment = freqFragment;
    }
}
