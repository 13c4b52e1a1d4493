/*
 * Binds file_info entries to RecyclerView rows showing the file name and a music icon. The entry
 * whose current_music_Id equals the shared Common.CurrentID is drawn in green with a Glide-loaded
 * indicator; others get white text and a hidden indicator. Taps on a row's first child report the
 * row view, that entry's music id and the row's current position to an OnItemClickListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dsp.hy.R;

import comon.Common;
import comon.bean.file_info;

import java.util.List;

public class fileInfoAdapter extends RecyclerView.Adapter<fileInfoAdapter.ViewHolder>  {
   private List<file_info> mList;
   private Context mContext;
    public fileInfoAdapter(Context context,List<file_info> list){
        this.mContext=context;
        this.mList=list;
    }
//点击
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int musicId,int position);

    }

    /**
     * Must be set before rows bind: onBindViewHolder attaches a tap handler only when it is
     * non-null.
     */
    private OnItemClickListener mOnItemClickListener;


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameText;
        public ImageView sandongIcon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView=itemView.findViewById(R.id.iv_icon);
            nameText=itemView.findViewById(R.id.tv_name);
            sandongIcon=itemView.findViewById(R.id.id_sandong);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        file_info fileInfo = mList.get(position);
        holder.nameText.setText(fileInfo.file_name);
         holder.iconView.setImageResource(R.mipmap.music_normal);
        // Common.CurrentID is read at bind time, so the highlight moves only when rows are bound
        // again.
        if(fileInfo.current_music_Id==Common.CurrentID){
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_009D3C));
            holder.sandongIcon.setVisibility(View.VISIBLE);
            Glide.with(mContext) .load(R.mipmap.sandong).into(holder.sandongIcon);
        }else{
            // Both branches set colour and visibility, because a recycled holder may still show
            // the previous row's highlight.
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.sandongIcon.setVisibility(View.INVISIBLE);
        }
        // Assumes the music_item row root is a LinearLayout; the tap target is its first child.
        View clickView= ((LinearLayout) holder.itemView).getChildAt(0);
        if(mOnItemClickListener!=null){
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getLayoutPosition is read at tap time, so it reflects moves since binding.
                    int pos=holder.getLayoutPosition();
                    System.out.println("BUG 这个的值委委---->"+pos);
                    mOnItemClickListener.onItemClick(holder.itemView,fileInfo.current_music_Id,pos);

                }
            });
        }

    }

    @NonNull
    @Override
    public fileInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item,parent,false));

    }
}
