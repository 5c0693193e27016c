/*
 * Searches V-Life articles by keyword and pages through the results, with a summary line above the
 * list. The keyword comes in as the "KEYWORD" extra, fills the field, and initial starts the first
 * fetch. Resubmitting the field swaps in an empty adapter and searches again. Each page arrives
 * through updateList, which also rebuilds the summary from the reported total. The articles
 * receiver is registered from onCreate to onDestroy, with its back-reference cleared before it is
 * unregistered.
 */
package com.draranix.volvo.Activity.VLife;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.ArticleAdapter;
import com.draranix.volvo.Api.VLife.FetchVLifeArticles;
import com.draranix.volvo.Custom.NoSearchResult;
import com.draranix.volvo.Decoration.BaseDecoration;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchVLifeArticlesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class VLifeSearchPage extends BaseActivity {
	private EditText keyword = null;
	private ImageView clear = null;
	private TextView searchDetail = null;
	private LRecyclerView list = null;
	private NoSearchResult emptyView = null;
	
	private LinearLayoutManager linearLayoutManager = null;
	private ArticleAdapter articleAdapter = null;
	private LRecyclerViewAdapter adapterContainer = null;
	private FetchVLifeArticlesReceiver fetchVLifeArticlesReceiver = null;
	/**
	 * Holds the text that was last sent to the server; updateDetail shows this value rather than
	 * whatever is currently typed in the field.
	 */
	private String keywordStr = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vlife_search_page);
		
		findViews();
		initial();
		setListeners();
		
		fetchVLifeArticlesReceiver = new FetchVLifeArticlesReceiver();
		fetchVLifeArticlesReceiver.vLifeSearchPage = VLifeSearchPage.this;
		IntentFilter filter = new IntentFilter();
		filter.addAction(VVReceiver.NAME_FILTER);
		registerReceiver(fetchVLifeArticlesReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			if (fetchVLifeArticlesReceiver != null) {
				fetchVLifeArticlesReceiver.vLifeSearchPage = null;
				unregisterReceiver(fetchVLifeArticlesReceiver);
				fetchVLifeArticlesReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		keyword = (EditText) findViewById(R.id.keyword);
		clear = (ImageView) findViewById(R.id.clear);
		searchDetail = (TextView) findViewById(R.id.searchDetail);
		list = (LRecyclerView) findViewById(R.id.list);
		emptyView = (NoSearchResult) findViewById(R.id.emptyView);
	}
	
	@Override
	protected void initial() {
		super.initial();
		
		setNavBackBtn();
		setNavTitle("搜尋");
		
		keywordStr = getIntent().getStringExtra("KEYWORD");
		
		linearLayoutManager = new LinearLayoutManager(activity);
		list.setLayoutManager(linearLayoutManager);
		list.addItemDecoration(new BaseDecoration(activity, 10.0f));
		articleAdapter = new ArticleAdapter(activity);
		adapterContainer = new LRecyclerViewAdapter(articleAdapter);
		adapterContainer.setOnItemClickListener(onItemClickListener);
		list.setEmptyView(emptyView);
		list.setPullRefreshEnabled(false);
		list.setAdapter(adapterContainer);
		
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		keyword.setText(keywordStr);
		// The clear button is shown from the start, because the field always begins filled with
		// the incoming keyword.
		clear.setVisibility(View.VISIBLE);
		
		fetchArticles();
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		
		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					if (keyword.length() > 0) {
						// Only a non-empty keyword starts a new search. The fresh adapter resets
						// the item count to 0 so paging starts over, and load-more is re-enabled
						// in case the previous search ran out.
						articleAdapter = new ArticleAdapter(activity);
						adapterContainer = new LRecyclerViewAdapter(articleAdapter);
						adapterContainer.setOnItemClickListener(onItemClickListener);
						list.setLoadMoreEnabled(true);
						list.setAdapter(adapterContainer);
						fetchArticles();
					}
					return true;
				}
				return false;
			}
		});
		
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only empties the field; no fetch runs and the current results stay on
				// screen.
				keyword.setText(null);
			}
		});
		
		list.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				L.d();
				fetchArticles();
			}
		});
	}
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			Intent intent = new Intent(activity, ArticlePage.class);
			intent.putExtra("ARTICLE", articleAdapter.getData(position));
			startActivity(intent);
		}
	};
	
	public void fetchArticles() {
		// The field is read again on each call, so a load-more request uses whatever text is in
		// the field at that moment. The same text goes to the adapter through setKeyword.
		keywordStr = keyword.getText().toString();
		articleAdapter.setKeyword(keywordStr);
		// Category -1 goes with the keyword here, unlike VLifeListPage, which passes a category id
		// and a null keyword. The offset is the loaded count, as on that page.
		new FetchVLifeArticles().execute(-1, keywordStr, articleAdapter.getItemCount());
	}
	
	public void updateList(int total, ArrayList<Article> articles) {
		if ((articles == null) || (articles.size() == 0)) list.setLoadMoreEnabled(false);
		else {
			articleAdapter.addDatas(articles);
			articleAdapter.notifyDataSetChanged();
			list.refreshComplete(articles.size());
		}
		// The summary is rebuilt even when a page is empty, so the total reported by the last
		// response is always what is shown.
		updateDetail(total);
	}
	
	/**
	 * The text is built as keyword, " 搜尋結果約 ", total, " 個". The keyword is coloured #015EAD, and
	 * the total is coloured #DD0000 and sized 18.33sp. For keyword "abc" and total 12, the keyword
	 * span covers 0–3 and the 7-character middle text fills 3–10, so the total's spans cover
	 * 10–12. Exclusive-exclusive spans keep the text appended after each span from taking its
	 * style.
	 */
	public void updateDetail(int total) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		
		int start_keyword = spannableStringBuilder.length();
		spannableStringBuilder.append(keywordStr);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#015EAD")), start_keyword, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spannableStringBuilder.append(" 搜尋結果約 ");
		
		int start_total = spannableStringBuilder.length();
		spannableStringBuilder.append(String.valueOf(total));
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#DD0000")), start_total, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_SP, 18.33f)), start_total, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spannableStringBuilder.append(" 個");
		
		searchDetail.setText(spannableStringBuilder);
	}
}
