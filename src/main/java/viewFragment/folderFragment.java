/*
 * Shows a RecyclerView that first lists the folders held in the shared ReceiveData.list and, when
 * a folder row is tapped, swaps in that folder's file list on the same RecyclerView. Tapping a
 * file stores a scroll position in Common and sends operation_CMD_A1 with the file's index through
 * DataProcess.SendOperation. State is shared through static objects (ReceiveData,
 * Data.receive_player, Common) that this fragment both reads and writes. FlashPageUI is called
 * from outside after new data arrives: it refreshes both adapters and, in enter mode 1, opens the
 * folder holding the playing song and scrolls to it.
 */
package viewFragment;

import DataStructure.Data;
import DataStructure.Music_Data;

import Item.FolderItem;

import adapter.fileInfoAdapter;
import adapter.musicInfoAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;
import comon.bean.file_info;

import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

import java.util.List;

/**
 * Implements musicInfoAdapter.OnItemClickListener so that taps on folder rows reach onItemClick
 * below.
 */
public class folderFragment extends Fragment implements musicInfoAdapter.OnItemClickListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    public RecyclerView recyclerView;
    public musicInfoAdapter musicInfoAdapter;
    private fileInfoAdapter fileInfoAdapter;
    private FolderItem[] folderItem = new FolderItem[10];
    private TextView txt_page_show;
    private ImageView img_last;
    private ImageView img_next;
    private LinearLayout ly_xiala;
    private Context mcontext;
    private LinearLayoutManager layoutManager1;
    /**
     * Index of the playing file inside its folder's list, written by getCurrentIdInFloder and used
     * as the scroll target in FlashPageUI.
     */
    private int folderId = 0;

    /**
     * 当前播放歌曲所在的歌曲列表
     */
    private List<file_info> getCurrentIdInFloder() {
        // Reset first, so a scan that finds nothing leaves 0 rather than a stale index.
        folderId = 0;
        for (int i = 0; i < ReceiveData.list.size(); i++) {
            for (int j = 0; j < ReceiveData.list.get(i).file_info_name.size(); j++) {
                // The first file whose current_music_Id equals the player's current_ID wins and
                // ends both loops; e.g. a match at folder 2, file 5 sets folderId to 5 and returns
                // folder 2's file list.
                if (Data.receive_player.current_ID == ReceiveData.list.get(i).file_info_name.get(j).current_music_Id) {
                    folderId = j;
                    return ReceiveData.list.get(i).file_info_name;
                }
            }
        }
        // Returned when no file matches or the list is empty, so callers must check for null.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity context is kept in a field, for the adapters and the anonymous
        // listeners.
        mcontext = getActivity();
        View view = inflater.inflate(R.layout.fragment_folder_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mcontext));
        // The fragment opens on the folder view, backed directly by the shared ReceiveData.list.
        musicInfoAdapter = new musicInfoAdapter(ReceiveData.list);
        recyclerView.setAdapter(musicInfoAdapter);
        musicInfoAdapter.setOnItemClickListener(this);
        // A second layout manager is kept for the file view, which later replaces the folder view
        // on the same RecyclerView.
        layoutManager1 = new LinearLayoutManager(mcontext);

        // Created here so that FlashPageUI can call notifyDataSetChanged on it even before any
        // folder has been opened.
        fileInfoAdapter = new fileInfoAdapter(mcontext, ReceiveData.file_infos);
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        Common.currentPlayScollY = position;
        List<file_info> list1 = ReceiveData.list.get(position).file_info_name;
        // Publishes the opened folder's files as the shared ReceiveData.file_infos for other
        // readers.
        ReceiveData.file_infos = list1;
        fileInfoAdapter = new fileInfoAdapter(mcontext, list1);

        // Reuses the same RecyclerView, so setting the file adapter replaces the folder rows.
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(fileInfoAdapter);
        fileInfoAdapter.setOnItemClickListener(new fileInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int currentPlayScollY) {
                Common.currentPlayScollY = currentPlayScollY;
                // position is the file's index within the opened folder, and the scroll value
                // comes from the adapter.
                DataProcess.SendOperation(ScalpInfo.operation_CMD_A1, position);//子列表歌曲播放
                // Refers to the field, so it refreshes whichever file adapter is current when the
                // click happens.
                fileInfoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        folderItem[0] = (FolderItem) view.findViewById(R.id.id_folder_1);
        folderItem[1] = (FolderItem) view.findViewById(R.id.id_folder_2);
        folderItem[2] = (FolderItem) view.findViewById(R.id.id_folder_3);
        folderItem[3] = (FolderItem) view.findViewById(R.id.id_folder_4);
        folderItem[4] = (FolderItem) view.findViewById(R.id.id_folder_5);
        folderItem[5] = (FolderItem) view.findViewById(R.id.id_folder_6);
        folderItem[6] = (FolderItem) view.findViewById(R.id.id_folder_7);
        folderItem[7] = (FolderItem) view.findViewById(R.id.id_folder_8);
        folderItem[8] = (FolderItem) view.findViewById(R.id.id_folder_9);
        folderItem[9] = (FolderItem) view.findViewById(R.id.id_folder_10);
        txt_page_show = (TextView) view.findViewById(R.id.txt_music);
        img_last = (ImageView) view.findViewById(R.id.id_img_last_song);
        img_next = (ImageView) view.findViewById(R.id.id_img_next_song);
        ly_xiala = (LinearLayout) view.findViewById(R.id.id_ly_last);
        initClick();
    }

    /**
     * 初始化响应函数
     */
    private void initClick() {
        //上一页,发送对应命令
        img_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.receive_player.current_page_id != 0) {
                    System.out.println("BUG 进来二零哦");
                    DataProcess.SendOperation(7, 0);    //上一页的文件夹
                }
            }
        });

        //下一页,发送对应命令
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.receive_player.current_page_id != Data.receive_player.current_page_count) {
                    DataProcess.SendOperation(7, 1);    //下一页的文件夹
                }
            }
        });

        ly_xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("freshen_BroadcastReceiver");
                intent.putExtra("notify", 1);
                mcontext.sendBroadcast(intent);
            }
        });

        //点击文件夹项目,发送对应命令
        for (int i = 0; i < folderItem.length; i++) {
            folderItem[i].setTag(i);
            folderItem[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    DataProcess.SendOperation(8, index);    //点击了哪一个文件夹项目
                }
            });
        }
    }

    public void FlashPageUI() {
        // musicInfoAdapter is only set in onCreateView, so calls made before the view exists do
        // nothing.
        if (musicInfoAdapter == null) {
            return;
        }
        musicInfoAdapter.notifyDataSetChanged();
        musicInfoAdapter.setOnItemClickListener(this);
        fileInfoAdapter.notifyDataSetChanged();

        // Runs only when enterMode is 1 and the saved all_ID equals the player's all_ID; for
        // example, saved 12 and received 12 opens the playing song's folder.
        if ((Common.enterMode == 1) && (Common.saveLocalAllID == Data.receive_player.all_ID)) {
            // Cleared before the jump so that it happens once per entry, not on every refresh.
            Common.enterMode = 0;
            if (getCurrentIdInFloder() != null) {
                // The second scan also sets folderId again, and scrollToPosition below uses that
                // value.
                fileInfoAdapter = new fileInfoAdapter(mcontext, getCurrentIdInFloder());

                recyclerView.setLayoutManager(layoutManager1);
                recyclerView.setAdapter(fileInfoAdapter);
                recyclerView.scrollToPosition(folderId);
                fileInfoAdapter.setOnItemClickListener(new fileInfoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, int currentPlayScollY) {
                        Common.currentPlayScollY = currentPlayScollY;
                        DataProcess.SendOperation(ScalpInfo.operation_CMD_A1, position);
                        fileInfoAdapter.notifyDataSetChanged();
                    }
                });
            }

        }
    }
}
