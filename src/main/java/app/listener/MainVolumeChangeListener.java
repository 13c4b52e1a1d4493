/*
 * Stores each new main-volume position from the circular control in Data.receive_sys, marks the
 * change in Common by setting main_vol_click and clearing main_vol_count, then redraws the home
 * page's volume.
 */
package app.listener;

import DataStructure.Data;

import comon.Common;

import tool.CircleLineView;

import viewFragment.homePageFragment;

public final class MainVolumeChangeListener implements CircleLineView.ProgressChangeListener {
    public final homePageFragment homePage;

    @Override
    public final void onProgressChanged(int main_vol) {
        Data.receive_sys.main_vol = main_vol;
        Common.main_vol_click = true;
        Common.main_vol_count = 0;
        homePage.flashMainVol();
    }

    public MainVolumeChangeListener(homePageFragment homePage) {
        this.homePage = homePage;
    }
}
