/*
 * Lists favourite V-Life articles in batches. fetchArticles starts FetchFavArticles with the
 * number of rows already shown as the offset, and updateList appends each batch. A
 * FetchFavArticlesReceiver is registered in onCreate and unregistered in onDestroy, so it lives as
 * long as the page, and is given the page through its vLifeFavPage field. Scrolling to the end
 * asks for the next batch, and a null or empty batch turns loading more off. Tapping a row opens
 * ArticlePage with that row's Article.
 */
package com.draranix.volvo.Activity.VLife;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.ArticleAdapter;
import com.draranix.volvo.Api.VLife.FetchFavArticles;
import com.draranix.volvo.Custom.NoSearchResult;
import com.draranix.volvo.Decoration.BaseDecoration;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Entity.VLife.Category;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchFavArticlesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class VLifeFavPage extends BaseActivity {

    private LRecyclerView list = null;
    private NoSearchResult emptyView = null;
    private LinearLayoutManager linearLayoutManager = null;
    private ArticleAdapter articleAdapter = null;
    private LRecyclerViewAdapter adapterContainer = null;

    private ArrayList<Category> categories = null;

    private FetchFavArticlesReceiver fetchFavArticlesReceiver = null;

    /**
     * The row's own Article is passed, so ArticlePage starts with whatever fields the list holds
     * and fetches the rest by id.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            Intent intent = new Intent(activity, ArticlePage.class);
            intent.putExtra("ARTICLE", articleAdapter.getData(position));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vlife_fav_page);

        findViews();
        initial();
        setListeners();

        fetchFavArticlesReceiver = new FetchFavArticlesReceiver();
        fetchFavArticlesReceiver.vLifeFavPage = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchFavArticlesReceiver, filter);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {

            if (fetchFavArticlesReceiver != null) {
                // The back-reference is cleared before unregistering. Exceptions are only printed,
                // so destruction continues.
                fetchFavArticlesReceiver.vLifeFavPage = null;
                unregisterReceiver(fetchFavArticlesReceiver);
                fetchFavArticlesReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {

        super.findViews();

        list = (LRecyclerView) findViewById(R.id.list);
        emptyView = (NoSearchResult) findViewById(R.id.emptyView);
    }

    @Override
    protected void initial() {

        super.initial();

        setNavBackBtn();
        setNavTitle("V-Life收藏");

        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new BaseDecoration(activity, 10f));
        articleAdapter = new ArticleAdapter(activity);
        adapterContainer = new LRecyclerViewAdapter(articleAdapter);
        adapterContainer.setOnItemClickListener(onItemClickListener);
        emptyView.setText("您目前沒有收藏任何資訊");
        list.setEmptyView(emptyView);
        // With pull-to-refresh off, the list only grows by appended batches while the page is
        // open.
        list.setPullRefreshEnabled(false);
        list.setAdapter(adapterContainer);

        fetchArticles();
    }

    @Override
    protected void setListeners() {

        super.setListeners();

        list.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                L.d();

                fetchArticles();
            }
        });
    }

    public void fetchArticles() {

        final FetchFavArticles fetchFavArticles = new FetchFavArticles();
        // The offset is the inner ArticleAdapter's count, not that of the wrapping
        // LRecyclerViewAdapter. It is 0 on the first call and 10 after a first batch of ten rows.
        fetchFavArticles.execute(articleAdapter.getItemCount());
    }

    public void updateList(ArrayList<Article> articles) {

        // A null or empty batch means nothing more to fetch, so load-more is switched off and
        // further scrolling sends no requests.
        if(articles == null || articles.size() == 0) {
            list.setLoadMoreEnabled(false);
        }
        else {
            articleAdapter.addDatas(articles);
            articleAdapter.notifyDataSetChanged();
            // The list is told how many rows arrived in this batch so it can end its loading
            // state.
            list.refreshComplete(articles.size());
        }
    }
}
