/*
 * Lists articles with tag, title, date and a center-cropped cover, and colors the first match of a
 * search keyword in each title. Data is replaced with setDatas or appended with addDatas, and the
 * keyword is set separately. None of these methods notifies the list, so the caller must refresh
 * it after any change.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.ArticleHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Article> articles = new ArrayList<>();
	private String keywordStr = null;
	private Activity activity = null;

	public ArticleAdapter(Activity _activity) {
		activity = _activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = activity.getLayoutInflater().inflate(R.layout.article_item, null);
		itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return new ArticleHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
		Article data = articles.get(position);

		((ArticleHolder) _holder).tag.setText(data.tag);

		SpannableStringBuilder spannableString = new SpannableStringBuilder(data.title);
		// Only the first match is colored, and matching is case-sensitive. For the title "Road
		// trip tips" and the keyword "trip", indexOf gives 5, so characters 5 to 9 turn red. A
		// keyword not found in the title leaves it plain.
		if (!T.isNullOrEmpty(data.title) && !T.isNullOrEmpty(keywordStr)) {
			int start = data.title.indexOf(keywordStr);
			int end = 0;
			if (start >= 0) {
				end = start + keywordStr.length();
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DD0000")), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		((ArticleHolder) _holder).title.setText(spannableString);
		((ArticleHolder) _holder).date.setText(data.date);

		GlideApp.with(activity).load(data.cover).centerCrop().into(((ArticleHolder) _holder).cover);
		_holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return articles != null ? articles.size() : 0;
	}

	public Article getData(int position) {
		// Returns null instead of throwing for a position past the end; a negative position still
		// throws.
		return articles != null && articles.size() > position ? articles.get(position) : null;
	}

	public List<Article> getDatas() {
		return articles;
	}

	public void setDatas(List<Article> _articles) {
		articles = _articles;
	}

	public void addDatas(List<Article> _articles) {
		// Appends to whichever list setDatas last handed in, so that list is changed in place.
		articles.addAll(_articles);
	}

	public void setKeyword(String keyword) {
		keywordStr = keyword;
	}
}
