/*
 * Main screen of the app: five page fragments share one container and are switched by show and
 * hide from a bottom tab bar, while a menu popup opens settings dialogs that mostly write their
 * result straight into the shared Data.receive_sys object. A bound ValriTix service and a local
 * broadcast receiver feed it events. The int extra "notify" on each broadcast picks which pages to
 * redraw, whether to show the loading dialog or the encrypt dialog, and what the connect button
 * shows. Connecting runs through setPermission, which on a grant calls Connect, which either asks
 * the system to turn Bluetooth on or opens btlistactivity. onCreate fixes the call order: views
 * first, then permissions, then the service and receiver, then the fragments.
 */
package activity.main;

import DataStructure.Data;

import Valritix.ValriTix;

import app.listeners.flags.HomeFlagListener;

import activity.btlistactivity;
import activity.popWinShare;

import android.Manifest;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bt.SendDataCommon;

import com.dsp.hy.R;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import comon.Common;

import dataGeneral.CommonUtil;
import dataGeneral.DataProcess;

import dialogFragment.BlechangeFragment;
import dialogFragment.aboutDialogFragment;
import dialogFragment.alertDialogFragment;
import dialogFragment.audioLinkFragment;
import dialogFragment.bootInputsourceDialogFragment;
import dialogFragment.csssourceSelectDialogfragment;
import dialogFragment.encryptDialogFragment;
import dialogFragment.loadingDialogFragment;
import dialogFragment.modechangeDialogFragment;
import dialogFragment.noiseSelectDialogFragment;
import dialogFragment.setInputSourceVolumeDialogFragment;
import dialogFragment.setSrcLevelDialogFragment;
import dialogFragment.set_dynamic_bassDialogfragment;

import java.util.ArrayList;
import java.util.List;

import viewFragment.channelDelayFragment;
import viewFragment.eqFragment;
import viewFragment.homePageFragment;
import viewFragment.outputViewPageFragment;
import viewFragment.playerFragment;

/**
 * The class is registered as a View.OnClickListener, but its own onClick is empty. Every click is
 * handled by the anonymous listeners set in initClick or by OnClickLintener.
 */
public class homeScreenActivity extends FragmentActivity implements View.OnClickListener {



    /**
     * Sizes the three bottom-bar arrays. initview fills indexes 0 to 4 by hand, and bottom and
     * flashBgBottom switch on 0 to 4, so raising this alone does not add a tab.
     */
    private int MaxPage = 5;
    private Context mContext;
    private homePageFragment homepageFragment;
    private channelDelayFragment channelDelayFragment;
    private eqFragment eqFragment;
    private playerFragment playerFragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Each layout gets its own index through setTag in initview, and its click listener reads the
     * index back to choose the page.
     */
    private LinearLayout[] ly_bottom_tag = new LinearLayout[MaxPage];
    private ImageView[] imageViews = new ImageView[MaxPage];
    private TextView[] txtViews = new TextView[MaxPage];
    private Button btn_menu;
    private Button btn_conected;
    private popWinShare popWinShare;
    /**
     * Created on first use by showLoadingDialog and then reused, so at most one loading dialog is
     * added at a time.
     */
    private loadingDialogFragment mLoadingDialogFragment = null;
    private outputViewPageFragment outputViewPageFragment = null;
    private alertDialogFragment alertDialogFragment;
    private modechangeDialogFragment modechangeDialogFragment;
    private BluetoothAdapter mBluetoothAdapter = null;
    private noiseSelectDialogFragment noiseSelectDialogFragment;
    private BlechangeFragment blechangeFragment;
    private setInputSourceVolumeDialogFragment setInputSourceVolumeFragment;
    private setSrcLevelDialogFragment setSrcLevelDialogFragment;
    private bootInputsourceDialogFragment boot_inputsourceDialogFragment;
    /**
     * Request code passed with the enable-Bluetooth intent in Connect; onActivityResult only
     * forwards to super and does not check for it.
     */
    private static final int BT_ON = 2007;
    /**
     * Time in milliseconds of the last Back press that showed the toast; 0 until the first press,
     * so the first press always shows the toast.
     */
    private long firstTime = 0;

    /**
     * Undoes initbindServiceAndBorReceiver: the receiver and the service binding registered in
     * onCreate are released here, and each must be released exactly once. The loop then adds a
     * removal for each fragment to the transaction kept from setDefaultFragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(freshen_BroadcastReceiver);
        unbindService(serviceConnection);
        if (fragmentManager != null){
            List<Fragment> fragmentList = fragmentManager.getFragments();
            for (Fragment fragment: fragmentList) {
                fragmentTransaction.remove(fragment);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * requestWindowFeature has to run before setContentView, and initview must run before
     * setDefaultFragment because setDefaultFragment ends in flashBgBottom(0), which writes to the
     * image views. The adapter is fetched before setPermission because a grant leads to Connect,
     * which uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clb_layout_homescreen);
        mContext = this;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Loads the int stored under Common.allID in the private preferences file
        // Common.MusicAllID into a shared static; the value is 0 when nothing was saved.
        Common.saveLocalAllID = getSharedPreferences(Common.MusicAllID,MODE_PRIVATE).getInt(Common.allID,0);
        initview();
        setPermission();
        initbindServiceAndBorReceiver();
        setDefaultFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If Bluetooth is off, asks the system to enable it under request code BT_ON; otherwise opens
     * the device list. Any exception, including one from a null adapter on hardware without
     * Bluetooth, is printed and swallowed.
     */
    private void Connect() {
        try {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent opt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(opt, BT_ON);
            } else {
                Intent intent = new Intent(mContext, btlistactivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First removes any fragments the manager already holds, such as ones the framework restored
     * on recreation, so the container is not stacked with duplicates. It then adds all five new
     * pages to the same container and hides every page except home, all in one commit.
     */
    private void setDefaultFragment() {
        homepageFragment = new homePageFragment();
        channelDelayFragment = new channelDelayFragment();
        eqFragment = new eqFragment();
        playerFragment = new playerFragment();
        outputViewPageFragment = new outputViewPageFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (Fragment fragment : fragmentList) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.add(R.id.id_viewpage_fragment, homepageFragment);
        fragmentTransaction.add(R.id.id_viewpage_fragment, channelDelayFragment);
        fragmentTransaction.add(R.id.id_viewpage_fragment, eqFragment);
        fragmentTransaction.add(R.id.id_viewpage_fragment, outputViewPageFragment);
        fragmentTransaction.add(R.id.id_viewpage_fragment, playerFragment);
        fragmentTransaction.hide(channelDelayFragment);
        fragmentTransaction.hide(outputViewPageFragment);
        fragmentTransaction.hide(eqFragment);
        fragmentTransaction.hide(playerFragment);
        fragmentTransaction.commit();
        // Highlights tab 0 so the bar matches the home page left visible above.
        flashBgBottom(0);
    }

    private void initview() {
        btn_conected = (Button) findViewById(R.id.id_btn_conected);
        btn_menu = (Button) findViewById(R.id.id_menu);
        ly_bottom_tag[0] = (LinearLayout) findViewById(R.id.id_rlyout_0);
        ly_bottom_tag[1] = (LinearLayout) findViewById(R.id.id_rlyout_1);
        ly_bottom_tag[2] = (LinearLayout) findViewById(R.id.id_rlyout_2);
        ly_bottom_tag[3] = (LinearLayout) findViewById(R.id.id_rlyout_3);
        ly_bottom_tag[4] = (LinearLayout) findViewById(R.id.id_rlyout_4);
        imageViews[0] = (ImageView) findViewById(R.id.id_iv_item_img_0);
        imageViews[1] = (ImageView) findViewById(R.id.id_iv_item_img_1);
        imageViews[2] = (ImageView) findViewById(R.id.id_iv_item_img_2);
        imageViews[3] = (ImageView) findViewById(R.id.id_iv_item_img_3);
        imageViews[4] = (ImageView) findViewById(R.id.id_iv_item_img_4);
        txtViews[0] = (TextView) findViewById(R.id.id_tv_item_name_0);
        txtViews[1] = (TextView) findViewById(R.id.id_tv_item_name_1);
        txtViews[2] = (TextView) findViewById(R.id.id_tv_item_name_2);
        txtViews[3] = (TextView) findViewById(R.id.id_tv_item_name_3);
        txtViews[4] = (TextView) findViewById(R.id.id_tv_item_name_4);
        // Stores i as the tag; the listener in initClick unboxes it with (int) and passes it to
        // bottom. So tapping the third layout calls bottom(2).
        for (int i = 0; i < ly_bottom_tag.length; i++) {
            ly_bottom_tag[i].setTag(i);
        }
        initClick();
    }

    private void initClick() {
        for (int i = 0; i < ly_bottom_tag.length; i++) {
            ly_bottom_tag[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottom((int) view.getTag());
                }
            });
        }
        // Builds the popup only on the first tap and reuses it after that. Its OnClickLintener
        // handles the menu items, and the focus listener dismisses the popup once its content view
        // loses focus.
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWinShare == null) {
                    popWinShare = new popWinShare(homeScreenActivity.this, new OnClickLintener(), 400, 700);
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                popWinShare.dismiss();
                            }
                        }
                    });
                }
                /* 如果不设置焦点下面无法生效 */
                popWinShare.setFocusable(true);
                popWinShare.showAsDropDown(btn_menu, 20, 0);
                popWinShare.update();
            }
        });

        btn_conected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SendDataCommon.connect is a static flag shared with the rest of the app. When it
                // is false, the tap goes through setPermission and then Connect. When it is true,
                // the tap disconnects through ValriTix and resets the button, but leaves the flag
                // as it is. The flag is written in the receiver's case 2 and in setFactory.
                if (SendDataCommon.connect == false) {
                    setPermission();
                } else {

                    ValriTix.disconnect();
                    setConect(false);
                }
            }
        });
    }
    /**
     * BIND_AUTO_CREATE makes the system create ValriTix if it is not already running. The receiver
     * listens only for the custom action "freshen_BroadcastReceiver", so senders in the app must
     * use that exact string.
     */
    private void initbindServiceAndBorReceiver() {
        Intent service = new Intent(this, ValriTix.class);
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        freshen_BroadcastReceiver = new Freshen_BroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("freshen_BroadcastReceiver");
        // From Android 13 the export flag is given explicitly. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app; before 13 the app's own signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(freshen_BroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(freshen_BroadcastReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }
    /**
     * Assigned in initbindServiceAndBorReceiver and used again in onDestroy to unregister the same
     * instance.
     */
    private Freshen_BroadcastReceiver freshen_BroadcastReceiver;
    /**
     * Turns each "freshen_BroadcastReceiver" broadcast into a UI action, chosen by its int
     * "notify" extra. Codes not listed in the switch are ignored.
     */
    public class Freshen_BroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Every sender must put an int "notify" extra. With no extras, bundle is null, and a
            // missing key unboxes null; either way a NullPointerException is thrown on the main
            // thread.
            int direct = (int) bundle.get("notify");
            switch (direct) {
                case 1:
                    // Redraws home, channel delay, output and EQ, but not the player page, which
                    // has its own codes 6 and 8.
                    FlashAllUI();
                    break;
                case 0:
                    // The loading dialog appears only while the shared connect flag is true, so a
                    // code-0 broadcast sent while disconnected has no effect.
                    if (SendDataCommon.connect){
                        showLoadingDialog();
                    }
                    break;
                case 5:
                    if (homepageFragment != null) {
                        homepageFragment.FlashPageUI();
                    }
                    break;
                case 4://输入源切换
                    if (homepageFragment != null) {
                        homepageFragment.flashInputSource();
                    }
                    break;
                case 6:
                    if (playerFragment != null) {
                        playerFragment.FlashPageUI();
                    }
                    break;
                case 8:
                    if (playerFragment != null) {
                        playerFragment.flashfolderFragmentUI();
                    }
                    break;
                case 7:
                    // Codes 7 and 9 are passed through unchanged as the encrypt dialog's "type"
                    // argument; the menu's encrypt item uses 7 as well.
                    setEncrypt(7);
                    break;
                case 9:
                    setEncrypt(9);
                    break;
                case 2:
                    // Defaults to false, so a code-2 broadcast without "state" marks the app as
                    // disconnected, both in the shared flag and on the button.
                    Boolean conect =intent.getBooleanExtra("state",false);
                    SendDataCommon.connect = conect;
                    setConect(conect);
                    break;
            }

        }
    }

    /**
     * Only logs bind and unbind. The IBinder is not kept, so this activity reaches ValriTix only
     * through static calls such as ValriTix.disconnect.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("activity---->", "已绑定到Service");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("activity---->", "已断开Service");
        }
    };

    /**
     * Tab order is 0 home, 1 output, 2 channel delay, 3 EQ, 4 player, which differs from the order
     * the fragments are added in. For example, tapping tag 3 highlights the EQ icon, refreshes
     * eqFragment, then shows it and hides the other four in one transaction. The hide calls rely
     * on setDefaultFragment having set all five fields before any tab can be tapped.
     */
    private void bottom(int page) {

        flashBgBottom(page);
        switch (page) {
            case 0:
                if (homepageFragment == null) {
                    homepageFragment = new homePageFragment();
                }
                homepageFragment.FlashPageUI();
                getSupportFragmentManager().beginTransaction().show(homepageFragment).hide(channelDelayFragment).hide(outputViewPageFragment).hide(eqFragment).hide(playerFragment).commit();
                break;
            case 1:
                if (outputViewPageFragment == null) {
                    outputViewPageFragment = new outputViewPageFragment();
                }
                outputViewPageFragment.FlashPageUI();

                getSupportFragmentManager().beginTransaction().show(outputViewPageFragment).hide(homepageFragment).hide(channelDelayFragment).hide(eqFragment).hide(playerFragment).commit();

                break;
            case 2:
                if (channelDelayFragment == null) {
                    channelDelayFragment = new channelDelayFragment();
                }
                channelDelayFragment.FlashPageUI();
                getSupportFragmentManager().beginTransaction().show(channelDelayFragment).hide(outputViewPageFragment).hide(homepageFragment).hide(eqFragment).hide(playerFragment).commit();
                break;
            case 3:
                if (eqFragment == null) {
                    eqFragment = new eqFragment();
                }
                eqFragment.FlashPageUI();
                getSupportFragmentManager().beginTransaction().show(eqFragment).hide(outputViewPageFragment).hide(homepageFragment).hide(channelDelayFragment).hide(playerFragment).commit();
                break;
            case 4:
                if (playerFragment == null) {
                    playerFragment = new playerFragment();
                }
                playerFragment.FlashPageUI();
                getSupportFragmentManager().beginTransaction().show(playerFragment).hide(outputViewPageFragment).hide(homepageFragment).hide(channelDelayFragment).hide(eqFragment).commit();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all five icons to their normal image and every label to the normal text color, then
     * swaps in the pressed icon for page. A page outside 0 to 4 leaves every icon normal, and the
     * selected label keeps the normal color.
     */
    private void flashBgBottom(int page) {
        imageViews[0].setImageResource(R.mipmap.home_normal);
        imageViews[1].setImageResource(R.mipmap.output_norma);
        imageViews[2].setImageResource(R.mipmap.delay_normal);
        imageViews[3].setImageResource(R.mipmap.eq_nomal);
        imageViews[4].setImageResource(R.mipmap.music_normal);
        for (int i = 0; i < imageViews.length; i++) {
            txtViews[i].setTextColor(getResources().getColor(R.color.white));
            txtViews[i].setTextColor(getResources().getColor(R.color.main_bottom_txt_normal));
        }
        switch (page) {
            case 0:
                imageViews[0].setImageResource(R.mipmap.home_press);
                break;
            case 1:
                imageViews[1].setImageResource(R.mipmap.output_press);
                break;
            case 2:
                imageViews[2].setImageResource(R.mipmap.delay_press);
                break;
            case 3:
                imageViews[3].setImageResource(R.mipmap.eq_press);
                break;
            case 4:
                imageViews[4].setImageResource(R.mipmap.music_press);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes each page that exists except the player, then calls CommonUtil.FillChannelType
     * after the pages have redrawn.
     */
    private void FlashAllUI() {
        if (homepageFragment != null) {
            homepageFragment.FlashPageUI();
        }
        if (channelDelayFragment != null) {
            channelDelayFragment.FlashPageUI();
        }
        if (outputViewPageFragment != null) {
            outputViewPageFragment.FlashPageUI();
        }
        if (eqFragment != null) {
            eqFragment.FlashPageUI();
        }
        CommonUtil.FillChannelType();
    }
    /**
     * Maps the menu item's view id to a settings action, then dismisses the popup. This listener
     * is only attached to popWinShare, so the field is already set when the dismiss runs; the exit
     * item never gets there because System.exit does not return.
     */
    public class OnClickLintener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.expect_exit:
                    System.exit(0);
                    break;
                case R.id.expect_restory:
                    setFactory();
                    break;
                case R.id.expect_main_src:
                    setSrcLevel();
                    break;
                case R.id.expect_notise:
                    setNoise();
                    break;
                case R.id.expect_boot:
                    setBoot();
                    break;
                case R.id.expect_css:
                    setCss();
                    break;
                case R.id.expect_mode_sel:
                    setModeChange();
                    break;
                case R.id.expect_encrypt:
                    // Uses the same type code 7 as the broadcast case 7, so the menu item and that
                    // broadcast open the same encrypt dialog.
                    setEncrypt(7);
                    break;
                case R.id.expect_dynamic_bass:
                    setPassShow();
                    break;
                case R.id.expect_audio_link:
                    setAudioLink();
                    break;
                case R.id.expect_ble_change:
                    setBle();
                    break;
                case R.id.expect_inputsource_volume:
                    setInputSourceVolume();
                    break;
                case R.id.expect_About:
                    // A new About dialog is built each time, and its click listener does nothing
                    // with the result.
                    aboutDialogFragment mAboutDialogFragment = new aboutDialogFragment();
                    mAboutDialogFragment.show(getFragmentManager(),"AboutDialogFragment");
                    mAboutDialogFragment.OnSetOnClickDialogListener(new aboutDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int data, boolean select) {
                        }
                    });

                    break;
                default:
                    break;
            }
            popWinShare.dismiss();
        }
    }

    /**
     * Shows the factory-reset confirmation with "ST_DataOPT" 0 and the reset message. One dialog
     * instance is reused, and arguments are set only while it is not added. The click listener is
     * registered again on every call, replacing the earlier one.
     */
    private void setFactory() {
        Bundle m_bundle = new Bundle();
        m_bundle.putInt("ST_DataOPT",0);
        m_bundle.putString("ST_SetMessage",getResources().getString(R.string.Factoty));
        if (alertDialogFragment == null) {
            alertDialogFragment = new alertDialogFragment();
        }
        if (!alertDialogFragment.isAdded()){
            alertDialogFragment.setArguments(m_bundle);
            alertDialogFragment.show(getFragmentManager(), "alertDialogFragment");
        }
        alertDialogFragment.OnSetOnClickDialogListener(new alertDialogFragment.SetOnClickDialogListener() {
            @Override
            public void onClickDialogListener(int data, boolean select) {
                // On confirm, runs DataProcess.Factoty, then clears the shared connect flag on a
                // new thread. The button change is posted back with runOnUiThread because views
                // may only be touched on the main thread.
                if (select) {
                    DataProcess.Factoty();
                    DataProcess.Factoty();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SendDataCommon.connect =false;
                            runOnUiThread(() -> setConect(false));
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Reuses one noise dialog and shows it only if it is not already added. The chosen value is
     * written directly into Data.receive_sys.Noise, and nothing here sends it on.
     */
    private void setNoise() {
        if (noiseSelectDialogFragment == null) {
            noiseSelectDialogFragment = new noiseSelectDialogFragment();
        }
        if (!noiseSelectDialogFragment.isAdded()){
            noiseSelectDialogFragment.show(getFragmentManager(), "alertDialogFragment");
        }

        noiseSelectDialogFragment.OnSetOnClickDialogListener(new noiseSelectDialogFragment.SetOnClickDialogListener() {
            @Override
            public void onClickDialogListener(int data, boolean select) {
                Data.receive_sys.Noise = data;
            }
        });
    }

    /**
     * The chosen list position is stored as-is in Data.receive_sys.attenuation, so position 0
     * becomes attenuation 0.
     */
    private void setSrcLevel() {
        if (setSrcLevelDialogFragment == null) {
            setSrcLevelDialogFragment = new setSrcLevelDialogFragment();
        }
        if (!setSrcLevelDialogFragment.isAdded()){
            setSrcLevelDialogFragment.show(getFragmentManager(), "alertDialogFragment");
        }

        setSrcLevelDialogFragment.OnNoiseDialogFragmentChangeListener(new setSrcLevelDialogFragment.OnNoiseDialogFragmentChangeListener() {
            @Override
            public void onNoiseSelect(int position) {
                Data.receive_sys.attenuation = position;
            }
        });
    }

    /**
     * Seeds the dialog with the current BootSource through "ST_DataOPT" and writes the value the
     * user picks back into the same field.
     */
    private void setBoot() {
        System.out.println("BUG admamda>>>>"+Data.receive_sys.BootSource);
        Bundle m_bundle = new Bundle();
        m_bundle.putInt("ST_DataOPT",Data.receive_sys.BootSource);
        if (boot_inputsourceDialogFragment == null) {
            boot_inputsourceDialogFragment = new bootInputsourceDialogFragment();
        }
        if (!boot_inputsourceDialogFragment.isAdded()){
            boot_inputsourceDialogFragment.setArguments(m_bundle);
            boot_inputsourceDialogFragment.show(getFragmentManager(), "boot_inputsourceDialogFragment");
        }
        boot_inputsourceDialogFragment.OnSetOnClickDialogListener(new bootInputsourceDialogFragment.SetOnClickDialogListener() {
            @Override
            public void onClickDialogListener(int data, boolean select) {
                Data.receive_sys.BootSource = data;
            }
        });
    }

    /**
     * Builds a new dialog on each call, without an isAdded check. Its callback redraws the output
     * page, if one exists, once the selection is made.
     */
    private void setCss() {
        csssourceSelectDialogfragment csssourceSelectDialogfragment = new csssourceSelectDialogfragment();
        csssourceSelectDialogfragment.show(getFragmentManager(), "alertDialogFragment");
        csssourceSelectDialogfragment.OnSetOnClickDialogListener(() ->{
            if (outputViewPageFragment != null){
                System.out.println("BUG 进来了");
                outputViewPageFragment.FlashPageUI();
            }
        });
    }

    /**
     * Only shows the shared mode dialog; no result listener is attached here.
     */
    private void setModeChange() {
        if (modechangeDialogFragment == null) {
            modechangeDialogFragment = new modechangeDialogFragment();
        }
        if (!modechangeDialogFragment.isAdded()){
            modechangeDialogFragment.show(getFragmentManager(), "modechangeFragment");
        }
    }
    /**
     * Each call builds a new encrypt dialog whose "type" is flag: 7 from the menu or broadcast, 9
     * from broadcast. Confirming with data 1 opens the factory-reset confirmation through
     * setFactory.
     */
    private void setEncrypt(int flag) {
        Bundle bundle = new Bundle();
        bundle.putInt("type",flag);
        encryptDialogFragment encryptDialogFragment = new encryptDialogFragment();
        encryptDialogFragment.setArguments(bundle);
        encryptDialogFragment.show(getFragmentManager(), "encrypt_dialogFragment");
        encryptDialogFragment.onEncryptDialogFragmentClickListener(new encryptDialogFragment.OnEncryptDialogFragmentClickListener() {
            @Override
            public void onEncrypt(int data, boolean select) {
                if (select) {
                    if (data == 1) {
                        setFactory();
                    }
                }
            }
        });
    }


    /**
     * Shows a new dynamic bass dialog each time, with no listener. It shares the tag
     * "encrypt_dialogFragment" with setEncrypt.
     */
    private void setPassShow() {
        set_dynamic_bassDialogfragment set_dynamic_bassDialogfragment = new set_dynamic_bassDialogfragment();
        set_dynamic_bassDialogfragment.show(getFragmentManager(), "encrypt_dialogFragment");
    }

    /**
     * The dialog is created just before the check, so isAdded is always false here and every call
     * shows a new dialog.
     */
    private void setAudioLink() {
        DialogFragment audioLinkFragment = new audioLinkFragment();
        if (!audioLinkFragment.isAdded()){
            audioLinkFragment.show(getFragmentManager(), "audioLinkFragment");
        }
    }

    /**
     * One BLE dialog is reused, and its clicks go to the shared HomeFlagListener.INSTANCE
     * singleton rather than to code in this activity.
     */
    private void setBle() {
        if (blechangeFragment == null) {
            blechangeFragment = new BlechangeFragment();
        }
        if (!blechangeFragment.isAdded()){
            blechangeFragment.show(getFragmentManager(), "blechangeFragment");
        }
        blechangeFragment.OnSetOnClickDialogListener(HomeFlagListener.INSTANCE);
    }
    /**
     * Reuses one input-volume dialog and shows it only when it is not already added; no result is
     * read back here.
     */
    private void setInputSourceVolume() {
        if (setInputSourceVolumeFragment == null) {
            setInputSourceVolumeFragment = new setInputSourceVolumeDialogFragment();
        }
        if (!setInputSourceVolumeFragment.isAdded()){
            setInputSourceVolumeFragment.show(getFragmentManager(), "alertDialogFragment");
        }
    }
    /**
     * Changes only the button's background and label. Callers that also need the shared
     * SendDataCommon.connect flag changed must set it themselves, as the receiver's case 2 and
     * setFactory do.
     */
    private void setConect(boolean connected){
        if (connected){
            btn_conected.setBackgroundResource(R.drawable.btn_delay_press);
            btn_conected.setText(getResources().getString(R.string.app_connected));
        }else {
            btn_conected.setBackgroundResource(R.drawable.btn_delay_normal);
            btn_conected.setText(getResources().getString(R.string.app_disconnected));
        }

    }

    /**
     * Shows the loading dialog only if it is not already added, so repeated code-0 broadcasts do
     * not stack dialogs.
     */
    private void showLoadingDialog() {
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = new loadingDialogFragment();
        }
        if (!mLoadingDialogFragment.isAdded()){
            mLoadingDialogFragment.show(getFragmentManager(), "mLoadingDialogFragment");
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Static accessors for another class holding an activity reference. The fragments are null
     * until onCreate reaches setDefaultFragment, and popWinShare stays null until the menu is
     * opened once.
     */
    public static homePageFragment getHomepageFragment(homeScreenActivity activity) {
        return activity.homepageFragment;
    }

    public static popWinShare getPopWinShare(homeScreenActivity activity) {
        return activity.popWinShare;
    }

    public static playerFragment getPlayerFragment(homeScreenActivity activity) {
        return activity.playerFragment;
    }

    //通过onKeyDown(int keyCode, KeyEvent event)方法拦捕屏幕中键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) { // KeyEvent中定义在虚拟按键中有以下值：
            //当keyCode == KeyEvent.KEYCODE_BACK ：即点击了Back键
            //当keyCode == KeyEvent.KEYCODE_HOME：即点击了Home键
            //当keyCode == KeyEvent.KEYCODE_MENU：即点击了菜单键
            //当keyCode == KeyEvent.KEYCODE_APP_SWITCH：即点击了任务列表键
            case KeyEvent.KEYCODE_HOME:
                // Home, menu and app-switch keys are only logged, then passed to super.onKeyDown
                // after the switch.
                Log.i("BUG 返回", "KeyEvent.KEYCODE_HOME");
                break;
            case KeyEvent.KEYCODE_MENU:
                Log.i("BUG 返回", "KeyEvent.KEYCODE_MENU");
                break;
            case KeyEvent.KEYCODE_APP_SWITCH:
                Log.i("BUG 返回", "KeyEvent.KEYCODE_APP_SWITCH");
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Pre-increments and then clamps. With main_vol already at Common.Max_MAIN_VOL, it
                // becomes Max + 1 and is set back to Max. Only the local value and the home page's
                // volume display change here.
                if (++Data.receive_sys.main_vol > Common.Max_MAIN_VOL) {
                    Data.receive_sys.main_vol = Common.Max_MAIN_VOL;
                }
                if (homepageFragment != null) {
                    homepageFragment.flashMainVol();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // At 0, the decrement gives -1, which is reset to 0, so the volume never goes
                // below zero.
                if (--Data.receive_sys.main_vol < 0) {
                    Data.receive_sys.main_vol = 0;
                }
                if (homepageFragment != null) {
                    homepageFragment.flashMainVol();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                System.out.println("BUG ZJIDAD...>>>>>");
                // Exits the process on a second press within 2000 ms. For example, presses at 10
                // 000 and 11 500 differ by 1 500 and exit, while presses at 10 000 and 12 500 show
                // the toast again and restart the window. Returning true stops the default Back
                // handling from finishing the activity.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime < 2000) {
                    System.exit(0);
                } else {
                    Toast.makeText(homeScreenActivity.this, mContext.getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always asks for external storage access. From Android 12 (S) on it asks for the new connect,
     * advertise and scan Bluetooth permissions, and before that for the legacy Bluetooth
     * permissions plus coarse and fine location. It runs from onCreate and again from the connect
     * button while disconnected.
     */
    private void setPermission() {
        List<String> permissionList =  new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
        } else {
            permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
            permissionList.add(Manifest.permission.BLUETOOTH);
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        XXPermissions.with(homeScreenActivity.this)
                .constantRequest()
                .permission(permissionList)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Called whatever isAll says, so even a partial grant goes on to Connect.
                        // A denial does nothing, because noPermission is empty.
                        Connect();
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
    }

}
