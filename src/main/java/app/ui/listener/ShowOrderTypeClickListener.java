/*
 * Forwards each click to showOrderType on the held csssourceSelectDialogfragment; no value from
 * the clicked view is passed along.
 */
package app.ui.listener;

import android.view.View;

import dialogFragment.csssourceSelectDialogfragment;

public final class ShowOrderTypeClickListener implements View.OnClickListener {
    public final csssourceSelectDialogfragment fragment;

    public ShowOrderTypeClickListener(csssourceSelectDialogfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showOrderType();
    }
}
