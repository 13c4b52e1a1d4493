/*
 * Calls showOrderType on the held set_all_passDialogfragment for each click; which view was
 * clicked is ignored.
 */
package app.ui.listener;

import android.view.View;

import dialogFragment.set_all_passDialogfragment;

public final class PassShowOrderTypeClickListener implements View.OnClickListener {
    public final set_all_passDialogfragment fragment;

    public PassShowOrderTypeClickListener(set_all_passDialogfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showOrderType();
    }
}
