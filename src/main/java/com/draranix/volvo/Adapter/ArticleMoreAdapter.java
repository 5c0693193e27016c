/*
 * Lists the MInfo entries of one Article as rows, each with a center-cropped cover loaded through
 * GlideApp and a title. setData swaps in the article. getItemCount and getData both read its infos
 * list and treat a missing article or list as empty.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.MInfo;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Holder.ArticleMoreHolder;
import com.draranix.volvo.R;

public class ArticleMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Article article = null;
    private Activity activity = null;

    public ArticleMoreAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's root params, so full width and wrapped
        // height are set on the next line.
        View view = activity.getLayoutInflater().inflate(R.layout.article_more_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ArticleMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bind only runs for positions below getItemCount, which is 0 while article or infos is
        // null, so this read skips the null checks.
        MInfo mInfo = article.infos.get(position);
        GlideApp
                .with(activity)
                .load(mInfo.cover)
                .centerCrop()
                .into(((ArticleMoreHolder) holder).cover);
        ((ArticleMoreHolder) holder).title.setText(mInfo.title);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return (article == null || article.infos == null) ? 0 : article.infos.size();
    }

    /**
     * Returns null when there is no article, no list, or index is not below the list size; for 3
     * entries, index 3 gives null.
     */
    public MInfo getData(int index) {
        if (article != null && article.infos != null && article.infos.size() > index) {
            return article.infos.get(index);
        }
        return null;
    }

    /**
     * Only stores the reference; rows change once the caller notifies the adapter.
     */
    public void setData(Article article) {
        this.article = article;
    }
}
