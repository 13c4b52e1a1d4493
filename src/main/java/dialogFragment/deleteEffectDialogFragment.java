/*
 * Asks the user to confirm deleting a user group. Delete notifies the registered listener with
 * UserGroup and the flag true, then cancels the dialog. Cancel closes the dialog without notifying
 * anyone. onCreateView binds both buttons before attaching their handlers.
 */
package dialogFragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.dsp.hy.R;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class deleteEffectDialogFragment extends DialogFragment {
	private Button btn_delete;
	private Button btn_cancel;

	private Toast mToast;
	// Value passed to the listener on delete; this class assigns it only here, to 0.
	private int UserGroup = 0;

	private static Context mContext;

	private void initClick() {
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserGroupDeleteListener != null) {
					// The listener runs before cancel, so it acts while the dialog is still
					// showing. With no listener set, delete just closes the dialog.
					mUserGroupDeleteListener.onUserGroupDeleteListener(UserGroup, true);
				}
				getDialog().cancel();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});
	}

	private void initData() {
	}

	private void initView(View v) {
		btn_delete = (Button) v.findViewById(R.id.btn_delete);
		btn_cancel = (Button) v.findViewById(R.id.btn_cancle);
		
	}

	public void OnSetUserGroupDeleteDialogFragmentChangeListener(OnUserGroupDeleteDialogFragmentClickListener listener) {
		this.mUserGroupDeleteListener = listener;
	}

	private OnUserGroupDeleteDialogFragmentClickListener mUserGroupDeleteListener;

	public interface OnUserGroupDeleteDialogFragmentClickListener {
		public void onUserGroupDeleteListener(int arg, boolean onoff);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps the application context in a static field, which every instance shares.
		mContext = getActivity().getApplicationContext();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.clb_user_group_del_dialog, container, false);
		// initView must come first, because initClick dereferences both buttons and would fail on
		// null.
		initView(view);
		initData();
		initClick();
		return view;
	}
}
