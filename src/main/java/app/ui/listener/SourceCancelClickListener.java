/*
 * Cancels the held csssourceSelectDialogfragment's dialog on click, which runs its cancel listener
 * before dismissing; getDialog must not be null then.
 */
package app.ui.listener;

import android.view.View;

import dialogFragment.csssourceSelectDialogfragment;

public final class SourceCancelClickListener implements View.OnClickListener {
    public final csssourceSelectDialogfragment fragment;

    public SourceCancelClickListener(csssourceSelectDialogfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getDialog().cancel();
    }
}
