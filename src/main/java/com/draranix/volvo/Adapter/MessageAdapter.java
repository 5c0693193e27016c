/*
 * Binds Message items to rows with a title, a formatted creation time and the message text.
 * isReaded chooses whether the unread dot shows and which text colour is used, and the first row
 * hides its divider. setDatas replaces the list reference, addDatas appends to whatever list is
 * current, and neither notifies the RecyclerView.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.Message;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Holder.MessageHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<Message> messages = new ArrayList<>();
	private Activity activity = null;
	/**
	 * DEFAULT_LAYOUT is declared below, but it is a static constant and is set before any instance
	 * field is initialised. No shown code changes this layout.
	 */
	private int layout = DEFAULT_LAYOUT;
	private static final int DEFAULT_LAYOUT = R.layout.message_item;
	
	public MessageAdapter(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = activity.getLayoutInflater().inflate(layout, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		return new MessageHolder(view);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		View divider = viewHolder.itemView.findViewById(R.id.divider);
		// INVISIBLE rather than GONE hides the first row's divider while keeping its space, so
		// every row has the same height.
		divider.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
		
		Message message = messages.get(i);
		
		MessageHolder holder = (MessageHolder) viewHolder;
		// Unread messages show the dot; read ones hide it, and the dot keeps its space.
		holder.unreadDot.setVisibility(!message.isReaded ? View.VISIBLE : View.INVISIBLE);
		holder.title.setText(message.title);
        holder.createdAt.setText(C.dtf4.print(message.createdAt));
		// The text colour is chosen by isReaded and parsed from a hex string on each bind.
		holder.message.setTextColor(Color.parseColor(message.isReaded ? "#9A9A9A" : "#000000"));
		holder.message.setText(message.message);
		
		holder.itemView.setTag(i);
	}
	
	@Override
	public int getItemCount() {
		return messages != null ? messages.size() : 0;
	}
	
	public Message getData(int index) {
		// An index at or past the end returns null instead of throwing.
		return (messages != null && messages.size() > index) ? messages.get(index) : null;
	}
	
	public List<Message> getDatas() {
		return messages;
	}
	
	public void setDatas(List<Message> messages) {
		// The caller's list is kept by reference, so later changes to it, and any addDatas calls,
		// affect that same list.
		this.messages = messages;
	}
	
	public void addDatas(List<Message> messages) {
		// This appends into the current list, which may be the caller's list from setDatas. The
		// new rows appear only after the caller notifies.
		this.messages.addAll(messages);
	}
}
