/*
 * A spinner dialog with a message line: the constructor inflates the layout and keeps its message
 * TextView, which both setMessage overloads write to. show(boolean) sets cancelability, then
 * shows.
 */
package org.cj.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.cj.R;

/**
 * 加载中对话框: a spinner with a line of text.
 */
public class LoadingDialog extends Dialog {

	TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		setContentView(R.layout.loading_dialog);
		setCanceledOnTouchOutside(false);
		// Must follow setContentView; before the layout is set, findViewById finds nothing.
		messageView = (TextView) findViewById(R.id.loading_dialog_message);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	/**
	 * @param cancelable whether the back key closes the dialog
	 */
	public void show(boolean cancelable) {
		// Set before show() so it holds for this showing. Touches outside never close the dialog,
		// because the constructor turned that off.
		setCancelable(cancelable);
		show();
	}

}
