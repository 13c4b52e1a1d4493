/*
 * Shows an OK/Cancel confirmation dialog and reports the choice to a registered
 * SetOnClickDialogListener, together with the DataOPT code, which starts at 1 and is not
 * reassigned by any code in this class. Either button first cancels the dialog and then, if a
 * listener is set, calls it with true for OK or false for Cancel. The back key is consumed, while
 * a tap outside still cancels the dialog without any callback.
 */
package dialogFragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

public class musicResetDialogFragment extends DialogFragment  {
	public static final String ST_SetCancelText = "ST_SetCancelText";
	public static final String ST_SetOKText = "ST_SetOKText";
	public static final String ST_SetTitle = "ST_SetTitle";
	public static final String ST_SetMessage = "ST_SetMessage";
	public static final String ST_DataOPT="ST_DataOPT";
	
	private TextView TVTitle;
	private Button BtnOK;
	private Button BtnCancel;
	
	/**
	 * Echoed back unchanged in every callback so the receiver can tell which operation the answer
	 * belongs to.
	 */
	private int DataOPT =1;
	private String SetMessage ="";
	private String SetTitle = "";
	private String SetCancelText ="";
	private String SetOKText ="";
	private SetOnClickDialogListener mSetOnClickDialogListener; 

	public interface SetOnClickDialogListener 
	{    
		void onClickDialogListener(int DataOPT,boolean OK);   
	}
	

	private void initView(View view)
	{
		 
		BtnOK = (Button)view.findViewById(R.id.id_b_save);
		BtnCancel = (Button)view.findViewById(R.id.id_b_cancel);
		TVTitle= (TextView)view.findViewById(R.id.id_tv_title);
		// Both buttons get the same normal text colour from resources; nothing here changes it
		// later.
		BtnOK.setTextColor(this.getResources().getColor(R.color.dialog_btn_text_normal_color));
		BtnCancel.setTextColor(this.getResources().getColor(R.color.dialog_btn_text_normal_color));
		BtnOK.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {

				// Cancelling comes before the callback, so the listener runs while the dialog is
				// already closing; with no listener set, the tap just closes it.
				getDialog().cancel() ;
				if (mSetOnClickDialogListener != null)
				{
					mSetOnClickDialogListener.onClickDialogListener(DataOPT,true);					
				}
			}
		});		
		BtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getDialog().cancel() ;
				if (mSetOnClickDialogListener != null)
				{
					mSetOnClickDialogListener.onClickDialogListener(DataOPT,false);					
				}
			}
		});		

		
		//屏蔽返回键，防止dialog被返回键关闭
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {  
            // Only KEYCODE_BACK is swallowed by returning true; every other key returns false so
            // the dialog processes it normally.
            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent arg2)
            {  
                if (keyCode == KeyEvent.KEYCODE_BACK) 
                {  
                	
                    return true;  
                } else  
                    return false;  
           }  
        }); 

	}

	private void initData()
	{		

	}


	private void initClick()
	{
		
	}
	
	/**
	 * Must be called before the user taps a button, or the tap only closes the dialog and nothing
	 * is reported.
	 */
	public void OnSetOnClickDialogListener(SetOnClickDialogListener mSetOnClickDialogListener) 
	{    
		this.mSetOnClickDialogListener = mSetOnClickDialogListener;   
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{		
		
		// A transparent background and no title bar leave the inflated layout as the whole visible
		// dialog; setCanceledOnTouchOutside(true) lets an outside tap close it with no listener
		// call.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(STYLE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);

		View view = inflater.inflate(R.layout.clb_dialog_reset, container, false);
				
		initView(view);
		initData();
		initClick();
		return view;
	}
	

}
