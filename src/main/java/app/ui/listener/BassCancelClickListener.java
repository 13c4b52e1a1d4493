/*
 * Cancels the dialog of the held set_dynamic_bassDialogfragment when the bound view is clicked.
 */
package app.ui.listener;

import android.view.View;

import dialogFragment.set_dynamic_bassDialogfragment;

public final class BassCancelClickListener implements View.OnClickListener {
    public final set_dynamic_bassDialogfragment fragment;

    public BassCancelClickListener(set_dynamic_bassDialogfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // This uses cancel rather than dismiss, so the dialog's cancel listener runs before it
        // closes; getDialog must not be null when the click arrives.
        this.fragment.getDialog().cancel();
    }
}
