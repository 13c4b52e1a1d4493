package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dsp.hy.R;

/**
 * One folder button of the folder page; callers only tag it and listen for clicks.
 */
public class FolderItem extends LinearLayout{

    public FolderItem(Context context) {
        super(context);
    }

    public FolderItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FolderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_folder_item, this);

    }
}
