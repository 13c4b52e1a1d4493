/*
 * Displays the fragment_output layout, inflated against its container without attaching so the
 * framework adds it.
 */
package viewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

public class outputFragment extends Fragment {

    public void FlashPageUI() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_output, container, false);
    }
}
