/*
 * Shows V-Life articles one category at a time, adding pages as the list scrolls. onCreate
 * registers a categories receiver, and initial starts FetchCategories; categories arrive through
 * updateCategories and fill the tab header. Picking a tab swaps in an empty adapter and calls
 * fetchArticles, whose pages come back through updateList. The articles receiver is registered
 * only between onResume and onPause. Both receivers hold a back-reference to this page, which is
 * cleared before they are unregistered. Submitting text in the keyword field hands it to
 * VLifeSearchPage instead of filtering here.
 */
package com.draranix.volvo.Activity.VLife;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.ArticleAdapter;
import com.draranix.volvo.Api.VLife.FetchCategories;
import com.draranix.volvo.Api.VLife.FetchVLifeArticles;
import com.draranix.volvo.Custom.NoSearchResult;
import com.draranix.volvo.Custom.VLife.MRadioHeader;
import com.draranix.volvo.Decoration.BaseDecoration;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Entity.VLife.Category;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchVLifeArticlesReceiver;
import com.draranix.volvo.Receiver.FetchVLifeCategoriesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class VLifeListPage extends BaseActivity {
	private EditText keyword = null;
	private MRadioHeader radioHeader = null;
	private LRecyclerView list = null;
	private NoSearchResult emptyView = null;
	
	private LinearLayoutManager linearLayoutManager = null;
	private ArticleAdapter articleAdapter = null;
	private LRecyclerViewAdapter adapterContainer = null;
	/**
	 * Stays null until updateCategories runs, and fetchArticles indexes into it, so no article
	 * fetch can work before categories have been delivered.
	 */
	private ArrayList<Category> categories = null;
	/**
	 * Registered in onCreate and released in onDestroy, so category results are received for the
	 * whole life of the activity.
	 */
	private FetchVLifeCategoriesReceiver fetchVLifeCategoriesReceiver = null;
	/**
	 * Registered in onResume and released in onPause, so this receiver is not registered while the
	 * page is in the background.
	 */
	private FetchVLifeArticlesReceiver fetchVLifeArticlesReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vlife_list_page);
		
		findViews();
		initial();
		setListeners();
		
		// Both receivers in this class listen for the same VVReceiver.NAME_FILTER action, so each
		// broadcast of that action reaches whichever of them is registered.
		fetchVLifeCategoriesReceiver = new FetchVLifeCategoriesReceiver();
		fetchVLifeCategoriesReceiver.vLifeListPage = VLifeListPage.this;
		IntentFilter filter_categories = new IntentFilter();
		filter_categories.addAction(VVReceiver.NAME_FILTER);
		registerReceiver(fetchVLifeCategoriesReceiver, filter_categories);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		fetchVLifeArticlesReceiver = new FetchVLifeArticlesReceiver();
		fetchVLifeArticlesReceiver.vLifeListPage = VLifeListPage.this;
		IntentFilter filter_articles = new IntentFilter();
		filter_articles.addAction(VVReceiver.NAME_FILTER);
		registerReceiver(fetchVLifeArticlesReceiver, filter_articles);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		try {
			if (fetchVLifeArticlesReceiver != null) {
				// The back-reference is dropped before unregistering, so the receiver no longer
				// holds this page; any failure in unregisterReceiver is caught and only printed.
				fetchVLifeArticlesReceiver.vLifeListPage = null;
				unregisterReceiver(fetchVLifeArticlesReceiver);
				fetchVLifeArticlesReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			if (fetchVLifeCategoriesReceiver != null) {
				fetchVLifeCategoriesReceiver.vLifeListPage = null;
				unregisterReceiver(fetchVLifeCategoriesReceiver);
				fetchVLifeCategoriesReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		keyword = (EditText) findViewById(R.id.keyword);
		radioHeader = (MRadioHeader) findViewById(R.id.radioHeader);
		list = (LRecyclerView) findViewById(R.id.list);
		emptyView = (NoSearchResult) findViewById(R.id.emptyView);
	}
	
	@Override
	protected void initial() {
		super.initial();
		
		setNavBackBtn();
		setNavTitle("V-Life");
		// The favourites star appears only when D.getMe() returns a user; otherwise the right nav
		// button is never set.
		if (D.getMe() != null) {
			setNavRightBtn(R.drawable.star_nor, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, VLifeFavPage.class);
					startActivity(intent);
				}
			});
		}
		
		linearLayoutManager = new LinearLayoutManager(activity);
		list.setLayoutManager(linearLayoutManager);
		list.addItemDecoration(new BaseDecoration(activity, 10.0f));
		articleAdapter = new ArticleAdapter(activity);
		adapterContainer = new LRecyclerViewAdapter(articleAdapter);
		adapterContainer.setOnItemClickListener(onItemClickListener);
		list.setEmptyView(emptyView);
		// Pull-to-refresh is off, so LRecyclerView is used here only for paging through load-more.
		list.setPullRefreshEnabled(false);
		list.setAdapter(adapterContainer);
		
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		new FetchCategories().execute();
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		
		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The field's IME action is set to DONE, so DONE, SEARCH or an Enter key-down all
				// count as submit; returning true consumes the action even when the field is empty
				// and nothing is opened.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					if (keyword.length() > 0) {
						String keywordStr = keyword.getText().toString();
						Intent intent = new Intent(activity, VLifeSearchPage.class);
						intent.putExtra("KEYWORD", keywordStr);
						startActivity(intent);
					}
					return true;
				}
				return false;
			}
		});
		
		radioHeader.setOnSelectChangedLinstener(new MRadioHeader.OnSelectChangedLinstener() {
			@Override
			public void onSelectChangedLinstener(View view, int position) {
				// A fresh adapter drops the previous category's articles, so getItemCount restarts
				// at 0 and the first fetch asks for the start of the new category. Load-more is
				// turned back on because an earlier category may have run out and disabled it.
				articleAdapter = new ArticleAdapter(activity);
				adapterContainer = new LRecyclerViewAdapter(articleAdapter);
				adapterContainer.setOnItemClickListener(onItemClickListener);
				list.setLoadMoreEnabled(true);
				list.setAdapter(adapterContainer);
				fetchArticles();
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
	
	/**
	 * Reads the articleAdapter field at click time, so after a tab switch it looks up the position
	 * in the current adapter, not the one that was replaced.
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			Intent intent = new Intent(activity, ArticlePage.class);
			intent.putExtra("ARTICLE", articleAdapter.getData(position));
			startActivity(intent);
		}
	};
	
	/**
	 * The offset is the number of articles already loaded: with 20 shown, the next request passes
	 * 20. The keyword argument is null, so results are filtered only by the selected category's
	 * id.
	 */
	public void fetchArticles() {
		new FetchVLifeArticles().execute(categories.get(radioHeader.getSelectedPosition()).id, null, articleAdapter.getItemCount());
	}
	
	public void updateCategories(ArrayList<Category> _categories) {
		categories = _categories;
		// A null result becomes an empty list, so the header is given an empty text list rather
		// than null.
		if (categories == null) categories = new ArrayList<Category>();
		ArrayList<String> texts = new ArrayList<String>();
		for (Category category : categories) texts.add(category.name);
		radioHeader.setTexts(texts);
	}
	
	public void updateList(ArrayList<Article> articles) {
		// A null or empty page is taken as the end of the category: load-more is switched off and
		// nothing is added. Otherwise the page is appended and refreshComplete is passed the page
		// size to end the load-more state.
		if ((articles == null) || (articles.size() == 0)) list.setLoadMoreEnabled(false);
		else {
			articleAdapter.addDatas(articles);
			articleAdapter.notifyDataSetChanged();
			list.refreshComplete(articles.size());
		}
	}
}
