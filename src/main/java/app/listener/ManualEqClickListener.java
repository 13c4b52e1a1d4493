/*
 * Starts the manual EQ activity from the activity that hosts the EQ fragment; the fragment must be
 * attached when tapped, since getActivity is used twice.
 */
package app.listener;

import activity.manualEQActivity;

import android.content.Intent;
import android.view.View;

import viewFragment.eqFragment;

public final class ManualEqClickListener implements View.OnClickListener {
    public final eqFragment eqPage;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(eqPage.getActivity(), manualEQActivity.class);
        eqPage.getActivity().startActivity(intent);
    }

    public ManualEqClickListener(eqFragment eqPage) {
        this.eqPage = eqPage;
    }
}
