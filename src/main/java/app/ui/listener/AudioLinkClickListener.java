/*
 * Forwards a click to audioLinkFragment.showOrderType with the clicked view's tag as the argument.
 */
package app.ui.listener;

import android.view.View;

import dialogFragment.audioLinkFragment;

public final class AudioLinkClickListener implements View.OnClickListener {
    public final audioLinkFragment fragment;

    public AudioLinkClickListener(audioLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The view's tag must hold an Integer, or the cast throws ClassCastException.
        this.fragment.showOrderType((Integer) view.getTag());
    }
}
