/*
 * Makes the tapped view's Integer tag the shared Common.OutputChannel, which other listeners then
 * read as the selected channel, and redraws the mixer page.
 */
package app.listener;

import android.view.View;

import comon.Common;

import viewFragment.ouputMixerFragment;

public final class MixerChannelClickListener implements View.OnClickListener {
    public final ouputMixerFragment mixerFragment;

    @Override
    public final void onClick(View view) {
        Common.OutputChannel = (Integer) view.getTag();
        mixerFragment.FlashPageUI();
    }

    public MixerChannelClickListener(ouputMixerFragment mixerFragment) {
        this.mixerFragment = mixerFragment;
    }
}
