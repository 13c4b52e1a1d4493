/*
 * Shows a two-page player screen in a ViewPager, with the music info page at index 0 and the
 * folder page at index 1, and header icons whose visibility follows the current page. refreshPages
 * redraws the header and both pages from shared static state in Data.receive_player, Common and
 * SendDataCommon, so outside code can call FlashPageUI or flashfolderFragmentUI whenever that
 * state changes. The list icon reads a cached text file, parses it through loadMusicList into
 * ReceiveData.list and moves to the folder page. The back icon first restores the folder page's
 * list before returning to page 0. The reset icon confirms through a dialog, then clears the sync
 * counters and calls DataProcess.ReadList.
 */
package viewFragment;

import DataStructure.Data;

import adapter.fragmentAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bt.SendDataCommon;

import com.dsp.hy.R;
import com.google.gson.Gson;

import comon.Common;
import comon.bean.music_info;

import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

import dialogFragment.musicResetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tool.ToolUitl;

import util.fileUtils;

public class playerFragment extends Fragment {
    /**
     * Application context set in onCreateView, used here only for the toast and its string lookup.
     */
    private Context mcontext;

    private ViewPager mPager;
    //用于放置Fragment
    private List<Fragment> fragmentsList;
    private FragmentPagerAdapter mAdapter;

    private musicInfoFragment musicInfoFragment;
    private folderFragment folderFragment;

    private ImageView img_list;
    private ImageView img_back;
    private ImageView img_reset;

    private TextView txt_list;
    private TextView txt_playmode;
    private LinearLayout ly_allID;


    /**
     * Last page reported by onPageSelected; 0 is the info page and 1 the folder page.
     */
    private int mCurrentPosition = 0;


    private void initCLick(){

        img_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicResetDialogFragment resetDailog=new musicResetDialogFragment();//自定义对话框
                resetDailog.show(getActivity().getFragmentManager(),"resetDialogFragment");//显示对话框

                // The listener is attached after show, and only a confirmed choice resets state.
                // Zeroing saveLocalAllID breaks its match with a nonzero all_ID, so refreshPages
                // shows ly_allID while connected and the list icon stops loading the cached file
                // until the IDs match again.
                resetDailog.OnSetOnClickDialogListener(new musicResetDialogFragment.SetOnClickDialogListener(){

                    @Override
                    public void onClickDialogListener(int position, boolean isOk) {
                        if(isOk){
                            SendDataCommon.sendListbufferList.clear();
                            Common.saveLocalAllID=0;
                            Common.reset_click=true;
                            Common.reset_count=0;
                            DataProcess.ReadList();
                        }
                    }
                });
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method will be invoked when the current page is scrolled
             *
             * @param position             Position index of the first page currently being displayed.
             *                             Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                // The position is stored first. refreshPages ignores its argument and only
                // refreshes the header and both pages.
                mCurrentPosition = position;
                refreshPages(mCurrentPosition);
                // Page 0 shows the reset and list icons; any other page shows back and sends
                // DataProcess.SendOperation(6,1) each time it is selected.
                if (mCurrentPosition == 0) {
                    img_back.setVisibility(View.INVISIBLE);
                    img_reset.setVisibility(View.VISIBLE);
                    img_list.setVisibility(View.VISIBLE);
                }
                else{
                    DataProcess.SendOperation(6,1);
                    img_list.setVisibility(View.INVISIBLE);
                    img_back.setVisibility(View.VISIBLE);
                    img_reset.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             *
             * @param state The new scroll state.
             * @see ViewPager#SCROLL_STATE_IDLE
             * @see ViewPager#SCROLL_STATE_DRAGGING
             * @see ViewPager#SCROLL_STATE_SETTLING
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        img_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playlist opens only when the device's input source equals
                // Common.currentInputSource; otherwise a toast is shown and nothing else changes.
                if(Data.receive_sys.input_source!=Common.currentInputSource){
                    ToolUitl.showShortToast(mcontext,mcontext.getResources().getString(R.string.enter_playlist));
                    return;
                }
                try {
                    if(SendDataCommon.connect){
                        // The cached file is reparsed only when connected and the saved list ID
                        // equals the device's all_ID, e.g. 12 and 12; with 11 and 12 the page
                        // opens on whatever ReceiveData.list already holds.
                        if (Common.saveLocalAllID==Data.receive_player.all_ID) {
                            String strText = fileUtils.ReadFile2String(fileUtils.getRootFilePath() + "/" + fileUtils.APP_LOG + "/" + fileUtils.fileName, "UTF-8");
                            loadMusicList(strText);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Icons are set here directly; setCurrentItem(1) also reaches onPageSelected when
                // the page actually changes, which repeats this and sends the operation.
                img_list.setVisibility(View.INVISIBLE);
                img_back.setVisibility(View.VISIBLE);
                img_reset.setVisibility(View.INVISIBLE);
                mPager.setCurrentItem(1);
                Common.enterMode=1;
                if(folderFragment!=null){
                    folderFragment.FlashPageUI();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(folderFragment!=null){
                    // Back works in two steps: if the folder list shows some other adapter, the
                    // music list adapter is restored with ReceiveData.list and scrolled to
                    // Common.currentPlayScollY; only when it already shows that adapter does the
                    // pager return to page 0.
                    if(folderFragment.musicInfoAdapter==folderFragment.recyclerView.getAdapter()){
                        mPager.setCurrentItem(0);
                    }else{
                        folderFragment.musicInfoAdapter.setmList(ReceiveData.list);
                        folderFragment.recyclerView.setAdapter(folderFragment.musicInfoAdapter);
                        folderFragment.recyclerView.scrollToPosition(Common.currentPlayScollY);
                    }
                }


            }
        });
    }
    /**
     * Finds the views and builds the pager. Listeners are wired last because initCLick
     * dereferences the views found here.
     */
    private void initView(View view){
        mPager = (ViewPager)view.findViewById(R.id.id_vpager);
        fragmentsList=new ArrayList<Fragment>();

        img_list=view.findViewById(R.id.id_list_activity);
        txt_list=view.findViewById(R.id.txt_current);
        ly_allID=view.findViewById(R.id.ly_allID);

        txt_playmode=view.findViewById(R.id.txt_play_mode);
        img_back=view.findViewById(R.id.id_back);
        img_reset=view.findViewById(R.id.id_reset);

        folderFragment=new folderFragment();
        musicInfoFragment=new musicInfoFragment();
        // The order of fragmentsList fixes the page indexes that onPageSelected, img_list and
        // img_back rely on.
        fragmentsList.add(musicInfoFragment);
        fragmentsList.add(folderFragment);
        //适配器
        mAdapter=new fragmentAdapter(getChildFragmentManager(),fragmentsList);
        //设置适配器
        mPager.setAdapter(mAdapter);
        //设置ViewPager初值
        mPager.setCurrentItem(0);
        img_back.setVisibility(View.INVISIBLE);
        img_reset.setVisibility(View.VISIBLE);


        initCLick();

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mcontext=getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_player, container,false);
        // initView must run before FlashPageUI, because refreshPages returns at once while
        // img_list is still null.
        initView(view);

        FlashPageUI();
        return view;
    }


    /**
     * Ignores b. Returns early while img_list is null, so calls made before onCreateView change
     * nothing.
     */
    private void refreshPages(int b){

        if(img_list==null){
            return;
        }
        // ly_allID appears only when connected and the saved list ID differs from the device's
        // all_ID.
        if (Common.saveLocalAllID!=Data.receive_player.all_ID&&SendDataCommon.connect) {
            ly_allID.setVisibility(View.VISIBLE);
        }else{
            ly_allID.setVisibility(View.GONE);
        }
        // When the device is not busy, the header reads CurrentListID/all_ID, e.g. 3/10, and stays
        // visible. When the two are equal, e.g. 10/10, the count is hidden and that ID is saved
        // into Common.saveLocalAllID, which later lets the list icon load the cached file. When
        // busy, a busy label replaces the current ID.
        if (Data.receive_player.device_busyFlag==0) {
            if (Common.CurrentListID==Data.receive_player.all_ID) {
                Common.saveLocalAllID=Data.receive_player.all_ID;
                txt_list.setVisibility(View.GONE);
            }else{
                txt_list.setVisibility(View.VISIBLE);
            }
            txt_list.setText(Common.CurrentListID+"/"+Data.receive_player.all_ID);
        }else {
            txt_list.setText("设备正忙/" + Data.receive_player.all_ID);
            txt_list.setVisibility(View.VISIBLE);
        }
        // Both pages are redrawn on every refresh, not only the visible one.
        if(folderFragment!=null){
            folderFragment.FlashPageUI();
        }
        if(musicInfoFragment!=null){
            musicInfoFragment.FlashPageUI();
        }
    }
    public void FlashPageUI(){

        refreshPages(0);
    }
    /**
     * Redraws only the folder page, behind the same null guard as refreshPages.
     */
    public void flashfolderFragmentUI(){
        if(img_list==null){
            return;
        }
        if(folderFragment!=null){
            folderFragment.FlashPageUI();
        }
    }

    /**
     * Splits the text on "-------" and cuts each record just before its last ">>>>>>", dropping
     * that marker and anything after it. Each record is then parsed by Gson into music_info,
     * ReceiveData.list is refilled and both pages are redrawn.
     */
    public void loadMusicList(String str) {

        String array[] = str.split("-------");
        String s[] = new String[array.length];
        String tempstr="";
        for (int i = 0; i < array.length; i++) {
            // An empty chunk leaves a null slot that the second loop skips. A non-empty chunk
            // without ">>>>>>" makes lastIndexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException.
            if (!array[i].equals("")) {
                s[i] = array[i].substring(0, array[i].lastIndexOf(">>>>>>"));
            }
        }
        // The list is cleared only after every chunk is cut, so a throw while cutting leaves the
        // old list in place.
        ReceiveData.list.clear();
        Gson gson = new Gson();
        for (int n = 0; n < s.length; n++) {
            if (s[n]!=null) {
                music_info info = gson.fromJson(s[n], music_info.class);
                // Only consecutive repeats of music_name are dropped: names A, A, B, A become A,
                // B, A.
                if (!info.music_name.equals(tempstr)) {
                    tempstr=info.music_name;
                    ReceiveData.list.add(info);
                }
            }
        }
        if (folderFragment != null) {
            folderFragment.FlashPageUI();
        }
        if (musicInfoFragment != null) {
            musicInfoFragment.FlashPageUI();
        }



    }


}
