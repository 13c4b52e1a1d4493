/*
 * On click, hides the soft keyboard through set_all_passDialogfragment and then cancels that
 * fragment's dialog.
 */
package app.ui.listener;

import android.view.View;

import dialogFragment.set_all_passDialogfragment;

public final class PassHideKeyboardCancelListener implements View.OnClickListener {
    public final set_all_passDialogfragment fragment;

    public PassHideKeyboardCancelListener(set_all_passDialogfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // This runs before cancel, so the keyboard is hidden while the dialog is still showing.
        this.fragment.hideSoftKeyboard();
        this.fragment.getDialog().cancel();
    }
}
