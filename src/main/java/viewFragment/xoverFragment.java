/*
 * Inflates R.layout.fragment_xover as this fragment's view and does nothing else; FlashPageUI
 * matches the refresh method the other pages offer but has an empty body.
 */
package viewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

public class xoverFragment extends Fragment  {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_xover, container,false);
    }

    public void FlashPageUI() {



    }






}
