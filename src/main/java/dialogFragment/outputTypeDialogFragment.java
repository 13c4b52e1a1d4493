/*
 * Shows 29 output-type buttons and enables only the types the current output channel can still
 * take, given what the other channels already use; tapping one reports its index to the registered
 * listener and closes. initView first runs CheckChannelNum, which rebuilds the shared
 * Common.ChannelNumList and marks taken or conflicting types with Common.EndFlag, then greys every
 * button and re-enables the survivors. Conflicts come from Common.typeArray, holding combined
 * types, and Common.typeChildArray, holding each one's children. All this state lives in static
 * Common fields.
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
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.CommonUtil;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class outputTypeDialogFragment extends DialogFragment {
	public static final String ST_Data = "Data";
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;

	private SetOnClickDialogListener mSetOnClickDialogListener;

	private Button btn_exit;
	private int data = 0;
	private int DataOPT = 1;

	private Button Exit;
	private TextView Msg;
	private TextView title_oct;

	private Button[] btn_output = new Button[29];

	public interface SetOnClickDialogListener {
		void onClickDialogListener(int Msgid, boolean Result);
	}

	private void FlashPageUI() 
	{

	}

	/****
	 * 查看这种类型，还有哪些类型输出
	 * 
	 * @param typeArray
	 * @param typeID
	 * @return
	 */
	public static int SetprintArray(int[] typeArray, int typeID) {
		// Resets Common.ChannelArray to its fixed 13-entry template of negative markers, then
		// stores i at each position where typeArray[i] equals typeID; e.g. typeArray {3,7,3} with
		// typeID 3 sets positions 0 and 2 and returns 2, the last match, or -1 when nothing
		// matches.
		int ListPos = -1;
		Common.ChannelArray = new int[] { -1, -1, -1, -1, -1, -2, -1, -2, -1,
				-2, -1, -1, -1 };
		for (int i = 0; i < typeArray.length; i++) {
			if (typeArray[i] == typeID) {
				ListPos = i;
				Common.ChannelArray[i] = i;
			}
		}
		return ListPos;
	}

	private boolean removeArray(int[] typeArray, int[] nums) {
		// Returns true as soon as any value appears in both arrays, e.g. {4,5} against {0,5} is
		// true; an empty array on either side gives false.
		for (int i = 0; i < typeArray.length; i++) {
			for (int j = 0; j < nums.length; j++) {
				if (nums[j] == typeArray[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 查找数字在数组中第一次出现的位置
	 * 
	 * @param numArray 数组
	 * @param num 数字
	 * @return 数组位置，未找到返回-1
	 */
	public static int findIndex(int[] numArray, int num) {
		for (int i = 0; i < numArray.length; i++) {
			if (numArray[i] == num) {
				return i;
			}
		}
		return -1;
	}

	/******
	 * 检查当前可以设置的参数
	 * @param OutputChannel
	 */
	private void CheckChannelNum(int OutputChannel) {
		// Every entry but the last gets its own index, e.g. a list of length 30 holds 0 to 28 with
		// EndFlag at 29, so entry k starts out standing for type k and button k.
		for (int i = 0; i <= (Common.ChannelNumList.length - 2); i++) {
			Common.ChannelNumList[i] = i;
		}
		// 最后一项标识为不可用
		Common.ChannelNumList[Common.ChannelNumList.length - 1] = Common.EndFlag;

		// Runs before Common.ChannelType is read in the loop below.
		CommonUtil.FillChannelType();

		// Cleared so that this channel and unset channels read as 0 later, when removeArray
		// compares child lists against ChannelNum.
		for (int i = 0; i < Common.ChannelNum.length; i++) {
			Common.ChannelNum[i] = 0;
		}
		// ChannelType values of 0 or below count as unset and are skipped.
		for (int j = 0; j < ScalpInfo.OUT_CH_MAX_USE; j++) {
			// 判断不是自己设置的，和未设置的不做参考
			if (j != OutputChannel && Common.ChannelType[j] > 0) {
				// 已设置的变量
				Common.ChannelNum[j] = Common.ChannelType[j];
				// 已使用的过滤

				// 过滤重复项，不可用区域标示为Common.EndFlag
				for (int k = 0; k < (Common.ChannelNumList.length - 1); k++) {
					// Blocks the exact type another channel already uses; if the value appears
					// more than once, every copy is blocked.
					if (Common.ChannelNumList[k] == Common.ChannelNum[j]) {
						Common.ChannelNumList[k] = Common.EndFlag;

					}
				}
				// 单通道或合成通道
				int ListPos = SetprintArray(Common.typeArray,
						Common.ChannelNum[j]);
				// When the used type is a combined type at position p of typeArray,
				// ChannelArray[p] holds p and every child listed in typeChildArray[p] is blocked,
				// because a combined output occupies its children.
				if (ListPos >= 0) {
					for (int k = 0; k < Common.ChannelArray.length; k++) {
						// 存在的元素
						if (Common.ChannelArray[k] >= 0) {
							for (int i : Common.typeChildArray[Common.ChannelArray[k]]) {
								// 标记不可用
								if (Common.ChannelNumList[i] != Common.EndFlag) {
									Common.ChannelNumList[i] = Common.EndFlag;
								}
							}

						}
					}

				}

				// A combined type is blocked when any of its children appears in ChannelNum; since
				// ChannelNum still holds 0 for skipped channels, a child value of 0 also matches.
				// findIndex then locates the combined type in the list, and -1 means it is already
				// gone or absent.
				for (int i = 0; i < Common.typeChildArray.length; i++) {
					// 过滤包含已设置通道的组合类型
					if (removeArray(Common.typeChildArray[i],
							Common.ChannelNum)) {
						int num = findIndex(Common.ChannelNumList,
								Common.typeArray[i]);
						// 标记不可用
						if (num != -1) {
							if (Common.ChannelNumList[num] != Common.EndFlag) {
								Common.ChannelNumList[num] = Common.EndFlag;
							}

						}
					}
				}
			}
		}

	}

	// Set from getActivity() in onCreateView before initView runs, because initView needs it to
	// read colours; null until then.
	private Context mcontext;

	private void initView(View view) {
		title_oct = (TextView) view.findViewById(R.id.id_oct_title);
		btn_output[0] = (Button) view.findViewById(R.id.id_type_0);
		btn_output[1] = (Button) view.findViewById(R.id.id_type_1);
		btn_output[2] = (Button) view.findViewById(R.id.id_type_2);
		btn_output[3] = (Button) view.findViewById(R.id.id_type_3);
		btn_output[4] = (Button) view.findViewById(R.id.id_type_4);
		btn_output[5] = (Button) view.findViewById(R.id.id_type_5);
		btn_output[6] = (Button) view.findViewById(R.id.id_type_6);
		btn_output[7] = (Button) view.findViewById(R.id.id_type_7);
		btn_output[8] = (Button) view.findViewById(R.id.id_type_8);
		btn_output[9] = (Button) view.findViewById(R.id.id_type_9);
		btn_output[10] = (Button) view.findViewById(R.id.id_type_10);
		btn_output[11] = (Button) view.findViewById(R.id.id_type_11);
		btn_output[12] = (Button) view.findViewById(R.id.id_type_12);
		btn_output[13] = (Button) view.findViewById(R.id.id_type_13);
		btn_output[14] = (Button) view.findViewById(R.id.id_type_14);
		btn_output[15] = (Button) view.findViewById(R.id.id_type_15);
		btn_output[16] = (Button) view.findViewById(R.id.id_type_16);
		btn_output[17] = (Button) view.findViewById(R.id.id_type_17);
		btn_output[18] = (Button) view.findViewById(R.id.id_type_18);
		btn_output[19] = (Button) view.findViewById(R.id.id_type_19);
		btn_output[20] = (Button) view.findViewById(R.id.id_type_20);
		btn_output[21] = (Button) view.findViewById(R.id.id_type_21);
		btn_output[22] = (Button) view.findViewById(R.id.id_type_22);
		btn_output[23] = (Button) view.findViewById(R.id.id_type_23);
		btn_output[24] = (Button) view.findViewById(R.id.id_type_24);
		btn_output[25] = (Button) view.findViewById(R.id.id_type_25);
		btn_output[26] = (Button) view.findViewById(R.id.id_type_26);
		btn_output[27] = (Button) view.findViewById(R.id.id_type_27);
		btn_output[28] = (Button) view.findViewById(R.id.id_type_28);

		// Must run before the enabling loop, which reads the ChannelNumList this call rebuilds.
		CheckChannelNum(Common.OutputChannel);// 查出有多少通道类型可用

		// Every button starts disabled and grey; only surviving list entries are turned back on
		// below.
		for (int i = 0; i < btn_output.length; i++) {
			btn_output[i].setEnabled(false);
			btn_output[i].setTextColor(mcontext.getResources().getColor(
					R.color.color_7e7e7e));// 不可用
		}
		for (int j = 0; j < Common.ChannelNumList.length; j++) {
			// 标记可用
			if (Common.ChannelNumList[j] != Common.EndFlag) {
				// After CheckChannelNum each entry is either its own index k or EndFlag, so the
				// button enabled here and the button turned white are the same one.
				btn_output[Common.ChannelNumList[j]].setEnabled(true);
				btn_output[j]
						.setTextColor(mcontext.getResources().getColor(
								R.color.white));// 可用

			}

		}

		btn_exit = (Button) view.findViewById(R.id.id_oct_exit);
		initclick();
	}

	private void initclick() {

		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDialog().cancel();
			}
		});
		for (int i = 0; i < btn_output.length; i++) {
			// The index tag is what the listener reports, so button k always sends k.
			btn_output[i].setTag(i);
			btn_output[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mSetOnClickDialogListener != null) {
						mSetOnClickDialogListener.onClickDialogListener(
								(Integer) v.getTag(), true);
					}
					getDialog().cancel();

				}
			});

		}
	}

	public void OnSetOnClickDialogListener(
			SetOnClickDialogListener mSetOnClickDialogListener) {
		this.mSetOnClickDialogListener = mSetOnClickDialogListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// getArguments() must be non-null; a missing ST_DataOPT reads as 0.
		DataOPT = this.getArguments().getInt(ST_DataOPT);
		mcontext = this.getActivity();
		getDialog().requestWindowFeature(STYLE_NO_TITLE);

		View view = inflater.inflate(R.layout.dialog_output_type, container,
				false);
		initView(view);

		FlashPageUI();
		return view;
	}

}
