// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: asks Android's runtime permissions.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * with(activity).constantRequest().permission(list).request(callback): the permissions already
 * granted are reported at once; the others are asked for through a headless fragment, and the
 * answer reports the granted ones (hasPermission) and the denied ones (noPermission). With
 * constantRequest a denial that may still be asked again is asked again.
 */
public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private boolean mConstant;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String p : mPermissions) {
            if (mActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mOwner = this;
        fragment.mCallback = callback;
        fragment.mAsk = denied.toArray(new String[0]);
        mActivity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    /** Asks once it is attached and reports the answer. */
    public static final class RequestFragment extends Fragment {
        XXPermissions mOwner;
        OnPermission mCallback;
        String[] mAsk;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (mAsk != null) {
                requestPermissions(mAsk, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean again = false;
            for (String p : mOwner.mPermissions) {
                if (getActivity().checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(p);
                } else {
                    denied.add(p);
                    again |= shouldShowRequestPermissionRationale(p);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                mCallback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                if (mOwner.mConstant && again) {
                    mOwner.request(mCallback);
                } else {
                    mCallback.noPermission(denied, !again);
                }
            }
        }
    }
}
