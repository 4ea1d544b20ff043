/*
 * Builds a dialog with one text field per entry of the hints array and passes the user's choice to
 * an optional listener. The constructor builds the whole dialog at once, while showDialog and
 * dismiss only act on it. setOnInputDialog may be called before or after showing, because each
 * button reads the listener field at click time. On confirm, the listener gets the trimmed text of
 * every field, in hints order.
 */
package com.elverix.doctor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.utils.CtxUtils;

public class InputDialog {

	private Context context;
	private String title;
	private String[] hints;
	private boolean isFill;
	private AlertDialog dialog;
	private TextView titleText;
	private LinearLayout contentLayout;
	private EditText[] editTexts;
	private Button cancelBtn;
	private Button okBtn;
	private OnInputDialogListener onInputDialogListener;

	/**
	 * The length of hints sets the number of fields. An empty array gives a dialog with no fields,
	 * and confirm then delivers an empty array.
	 */
	public InputDialog(Context context, String title, String[] hints, boolean isFill) {
		this.context = context;
		this.title = title;
		this.hints = hints;
		editTexts = new EditText[hints.length];
		this.isFill = isFill;
		initDialog();
	}
	
	/**
	 * isFill keeps its default of false, so each hint shows as placeholder text rather than as
	 * editable content.
	 */
	public InputDialog(Context context, String title, String[] hints) {
		this.context = context;
		this.title = title;
		this.hints = hints;
		editTexts = new EditText[hints.length];
		initDialog();
	}

	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		View view = CtxUtils.inflate(R.layout.dialog_new_group);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener () {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onInputDialogListener != null) {
					onInputDialogListener.onCancel(dialog);
				}
			}
			
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indices follow hints. With hints {"Name","Note"} and input "  Ward A " and "",
				// the listener receives {"Ward A",""}.
				String[] datas = new String[hints.length];
				for (int i = 0; i < datas.length; i++) {
					datas[i] = editTexts[i].getText().toString().trim();
				}
				if (onInputDialogListener != null) {
					onInputDialogListener.onComfirm(dialog, datas);
				}
			}
		});
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content_et);
		for (int i = 0; i < hints.length; i++) {
			View editView = CtxUtils.inflate(R.layout.dialog_input_single);
			editTexts[i] = (EditText) editView.findViewById(R.id.et_name);
			// In fill mode the hint strings become the starting text of the fields, and the
			// placeholder is cleared.
			if (isFill) {
				editTexts[i].setText(hints[i]);
				editTexts[i].setHint("");
			}else {
				editTexts[i].setHint(hints[i]);
			}
			contentLayout.addView(editView);
		}
		builder.setView(view); 
		// The back key and taps outside do not close the dialog, so it ends only through one of
		// its two buttons or dismiss().
		builder.setCancelable(false);
		dialog = builder.create();
	}	
	
	public void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}
	
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	public interface OnInputDialogListener {
		public void onComfirm(DialogInterface dialog, String[] data);
		public void onCancel(DialogInterface dialog);
	}
	
	public void setOnInputDialog(OnInputDialogListener onInputDialogListener) {
		this.onInputDialogListener = onInputDialogListener;
	}
}
