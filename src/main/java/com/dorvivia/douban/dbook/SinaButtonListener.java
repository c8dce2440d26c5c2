/*
 * Opens a share dialog prefilled with a recommendation of the current book when a Weibo token was
 * loaded at activity start. Otherwise a toast asks the user to bind first.
 */
package com.dorvivia.douban.dbook;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class SinaButtonListener implements View.OnClickListener{
	final BookPricesActivity activity;
	
	SinaButtonListener(final BookPricesActivity activity){
		this.activity = activity;
	}
	
    @Override
    public final void onClick(final View v) {
        if (activity.sinaBound) {
            View textEntryView = LayoutInflater.from(activity).inflate(R.layout.new_digu_text, null);
            EditText messageInput = ((EditText) textEntryView.findViewById(R.id.diguEditText));
            // Uses the title, price and subjectId of the last finished lookup. The price goes
            // through the same "###.##" format as the header, so 40.0 shows as "40".
            messageInput.setText("推荐图书 《"+activity.title+"》定价：" + BookPricesActivity.priceFormat.format(activity.price)+" 元，豆瓣详情 " + "http://douban.com/book/subject/" + activity.subjectId+"/" );
            
            new AlertDialog.Builder(activity).setTitle("推荐图书").setView(textEntryView).setPositiveButton(
                            " 发 布 ", new ShareDialogListener(activity, messageInput)).create().show();
            
        } else {
            Toast.makeText(activity, "请先绑定新浪微博！", Toast.LENGTH_SHORT).show();
        }
    }

}
