/*
 * Calls showPassType on the held set_dynamic_bassDialogfragment whenever the bound view is
 * clicked, ignoring which view it was.
 */
package app.ui.listener;

import android.view.View;

import dialogFragment.set_dynamic_bassDialogfragment;

public final class PassTypeClickListener implements View.OnClickListener {
    public final set_dynamic_bassDialogfragment fragment;

    public PassTypeClickListener(set_dynamic_bassDialogfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showPassType();
    }
}
