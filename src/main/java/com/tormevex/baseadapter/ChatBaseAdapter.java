/*
 * Turns each ChatInfo of a shared list into a row of the item_chat layout. The sender decides
 * which of the two head images shows and which side the bubble leans to. ChatFlag picks a caption
 * shown above the text. Rows are recycled through convertView, so every view a row may have
 * changed is set again on each call.
 */
package com.tormevex.baseadapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.info.ChatInfo;
import com.tormevex.zhuangbi.R;

import java.util.List;

/** Shows the very list it is given; the activity changes it in place. */
public class ChatBaseAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChatInfo> list;

	public ChatBaseAdapter(Context context, List<ChatInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
		}
		ChatInfo info = list.get(position);
		// Any UserName other than "my", null included, is drawn as the other party on the left.
		boolean my = "my".equals(info.getUserName());
		ImageView head = convertView.findViewById(my ? R.id.imageview_righthead
				: R.id.imageview_lefthead);
		// Both heads are set every time, because a recycled row may still show the other sender's
		// head.
		convertView.findViewById(my ? R.id.imageview_lefthead : R.id.imageview_righthead)
				.setVisibility(View.INVISIBLE);
		head.setVisibility(View.VISIBLE);
		if (info.getHeadBitmap() != null) {
			head.setImageBitmap(info.getHeadBitmap());
		} else {
			head.setImageResource(my ? R.drawable.head_my : R.drawable.head_your);
		}
		((LinearLayout) convertView.findViewById(R.id.linearlayout_bubble))
				.setGravity(my ? Gravity.RIGHT : Gravity.LEFT);
		((TextView) convertView.findViewById(R.id.textview_neirong)).setText(info.getNeiRong());
		TextView caption = convertView.findViewById(R.id.textview_caption);
		// Indexed by ChatFlag, where 0 gives no caption and hides the view. A flag outside 0 to 4
		// throws ArrayIndexOutOfBoundsException. A null ToNickName is appended as the text "null".
		String[] captions = { null, "收到转账", "转账给" + info.getToNickName(), "收到红包",
				"发红包给" + info.getToNickName() };
		caption.setText(captions[info.getChatFlag()]);
		caption.setVisibility(info.getChatFlag() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
