/*
 * Receives the input-source choice from the type-selection dialog and, only when it is confirmed,
 * stores it in Data.receive_sys and asks the home page to redraw it.
 */
package app.listener;

import DataStructure.Data;

import dialogFragment.typeSelectDialogFragment;

import viewFragment.homePageFragment;

public final class InputSourceSelectListener implements typeSelectDialogFragment.SetOnClickDialogListener {
    public final homePageFragment homePage;

    @Override
    public final void onClickDialogListener(int input_source, boolean confirmed) {
        if (confirmed) {
            Data.receive_sys.input_source = input_source;
            homePage.flashInputSource();
        }
    }

    public InputSourceSelectListener(homePageFragment homePage) {
        this.homePage = homePage;
    }
}
