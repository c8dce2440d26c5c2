/*
 * Posts the dialog's edited text to Weibo when the user confirms. Text that is empty after
 * trimming whitespace is not sent, and the post runs on a background thread.
 */
package com.dorvivia.douban.dbook;

import android.content.DialogInterface;
import android.widget.EditText;

final class ShareDialogListener implements DialogInterface.OnClickListener {
    private final EditText input;
    final BookPricesActivity activity;
    
    ShareDialogListener(final BookPricesActivity activity, final EditText input){
    	this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String value = input.getEditableText().toString().trim();
        if (!"".equals(value)) {
        	activity.shareToWeibo(value);
        }
    }
}
