/*
 * Hosts the output section as two pages in a noScrollViewPager, the frequency page at position 0
 * and the mixer page at position 1, backed by this fragment's child fragment manager. Selecting a
 * page swaps the backgrounds of the two tab buttons and refreshes both pages. refreshPages also
 * derives the shared Common.EncryptId from Common.Encrypt and the per-preset Common.GroupEncrypt
 * flags, and shows or hides the encrypt button to match. Tapping that button sends a broadcast
 * whose notify extra depends on EncryptId.
 */
package viewFragment;

import DataStructure.Data;

import adapter.fragmentAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;

import comon.Common;

import java.util.ArrayList;
import java.util.List;

import util.noScrollViewPager;

/**
 * 輸出頁面
 */
public class outputViewPageFragment extends Fragment {

    private List<Fragment> list;
    private noScrollViewPager viewPager;
    private FragmentPagerAdapter mAdapter;
    private Context mcontext;
    private Button btn_view_page_freq, btn_view_page_mixer,btn_encrypt;
    private int mCurrentPosition = 0;

    /**
     * Kept as fields so refreshPages can call FlashPageUI on the same instances the adapter shows.
     */
    private ouputFreqFragment ouputFreqFragment = null;
    private ouputMixerFragment ouputMixerFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity().getApplicationContext();
        View mView = inflater.inflate(R.layout.clb_fragment_output_viewpage, container, false);

        initView(mView);
        initClick();
        FlashPageUI();
        return mView;
    }

    private void initClick() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Both pages are refreshed on every selection, not only the new one; positions other
            // than 0 and 1 leave the tab backgrounds unchanged.
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                refreshPages(mCurrentPosition);

                if (mCurrentPosition == 1) {
                    btn_view_page_freq.setBackgroundResource(R.drawable.output_viewpage_line_normal);
                    btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_line_press);
                } else if (mCurrentPosition == 0) {
                    btn_view_page_freq.setBackgroundResource(R.drawable.output_viewpage_line_press);
                    btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_line_normal);
                }
            }
        });

        btn_encrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("freshen_BroadcastReceiver");
                // EncryptId 1 sends 7 and any other value sends 9, which in practice means 2
                // because refreshPages hides the button whenever EncryptId is 0.
                intent.putExtra("notify",(Common.EncryptId==1)?7:9);
                mcontext.sendBroadcast(intent);
            }
        });
    }


    private void initView(View myView) {
        viewPager = myView.findViewById(R.id.viewPager);
        btn_view_page_freq = myView.findViewById(R.id.btn_view_page_freq);
        btn_view_page_mixer = myView.findViewById(R.id.btn_view_page_mixer);
        btn_encrypt=myView.findViewById(R.id.id_btn_encrypt);

        ouputFreqFragment = new ouputFreqFragment();
        ouputMixerFragment = new ouputMixerFragment();

        list = new ArrayList<>();
        list.add(ouputFreqFragment);
        list.add(ouputMixerFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new fragmentAdapter(getChildFragmentManager(), list);

        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);

        initClick();
    }

    private void refreshPages(int position) {
        // Returns when called before initView has bound the buttons.
        if(btn_view_page_freq==null)
            return;
        //群組加密
        if(Common.Encrypt){
            // Example: Encrypt false with GroupEncrypt true for the current SEffect ends with
            // EncryptId 2 and the button shown, while both false end with 0 and the button hidden.
            Common.EncryptId=1;
            btn_encrypt.setVisibility(View.VISIBLE);
        }else {
            Common.EncryptId=0;
            btn_encrypt.setVisibility(View.GONE);
        }
        // This check runs last: a locked preset gives EncryptId 2, else the device lock above
        // stays. Data.receive_sys.SEffect must be a valid index into Common.GroupEncrypt.
        if(Common.GroupEncrypt[Data.receive_sys.SEffect]){
            Common.EncryptId=2;
            btn_encrypt.setVisibility(View.VISIBLE);
        }else if(!Common.Encrypt){
            Common.EncryptId=0;
            btn_encrypt.setVisibility(View.GONE);
        }
        if (ouputFreqFragment != null) {
            ouputFreqFragment.FlashPageUI();
        }

        if (ouputMixerFragment != null) {
            ouputMixerFragment.FlashPageUI();
        }
    }

    /**
     * Public entry point for a parent refresh; it runs the same encrypt check and page refresh
     * that a page change triggers.
     */
    public void FlashPageUI() {
        refreshPages(0);
    }
}
