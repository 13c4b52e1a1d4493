/*
 * A touch listener for set_all_passDialogfragment that hides the soft keyboard when a press starts
 * on the bound view, without consuming the touch.
 */
package app.ui.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dialogFragment.set_all_passDialogfragment;

public final class PassTouchHideKeyboardListener implements View.OnTouchListener {
    public final set_all_passDialogfragment fragment;

    public PassTouchHideKeyboardListener(set_all_passDialogfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The manager is fetched on every event, so getActivity must not be null whenever a touch
        // arrives.
        InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only ACTION_DOWN counts, so each gesture tries to hide the keyboard once; the focus and
        // token checks skip the call when nothing in the dialog holds focus.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.fragment.getDialog().getCurrentFocus() != null && this.fragment.getDialog().getCurrentFocus().getWindowToken() != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            imm.hideSoftInputFromWindow(this.fragment.getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false lets the view still receive the touch.
        return false;
    }
}
