/*
 * Binds music_info entries to RecyclerView rows that show the name, with the indicator hidden.
 * Tapping the name text or the whole item layout calls the single OnItemClickListener with the
 * tapped view and the row's position. The listener is called without a null check, so it must be
 * set before any tap, or the tap throws NullPointerException.
 */
package adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.R;

import comon.bean.music_info;

import java.util.List;

public class musicInfoAdapter extends RecyclerView.Adapter<musicInfoAdapter.ViewHolder>  {
   private List<music_info> mList;

    public musicInfoAdapter(List<music_info> List){
        this.mList=List;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public LinearLayout musicItemLayout;
        public ImageView sandongIcon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.tv_name);
            musicItemLayout=itemView.findViewById(R.id.ly_music_item);
            sandongIcon=itemView.findViewById(R.id.id_sandong);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        music_info musicInfo = mList.get(position);
        holder.nameText.setText(musicInfo.music_name);
        // Nothing in this adapter makes the indicator visible.
        holder.sandongIcon.setVisibility(View.INVISIBLE);//默认先隐藏
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.nameText,position);//点击名字回调
            }
        });
        // Taps on the layout and on the name both report, the passed view telling which was hit.
        holder.musicItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.musicItemLayout,position);
            }
        });

    }


    @NonNull
    @Override
    public musicInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item,parent,false));
    }

    public static interface OnItemClickListener{
        void onItemClick(View view,int position);//返回自身的视图和本地位置信息
    }

    private OnItemClickListener mOnItemClickListener;

    public List<music_info> getmList() {
        return mList;
    }

    public musicInfoAdapter.OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Swaps in another list; getItemCount and binding read the new one from then on.
     */
    public void setmList(List<music_info> mList) {
        this.mList = mList;
    }

    /**
     * This and setOnItemClickListener write the same field, so whichever runs last wins.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //设置监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
