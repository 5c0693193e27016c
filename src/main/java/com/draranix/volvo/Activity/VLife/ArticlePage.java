/*
 * Shows one V-Life article. The Article parcel from the intent seeds the page, FetchVLifeArticle
 * is started for its id, and updateArticle copies fetched fields into that same object and redraws
 * both the content list and the related-articles list. A FetchVLifeArticleReceiver is registered
 * only between onResume and onPause and is handed this page through its articlePage field. Toolbar
 * buttons change the font size (stored under FONT_SIZE and pushed to ArticleContentAdapter),
 * toggle the favourite when D.getMe() is non-null, and share the article's link. Tapping a related
 * item opens a further ArticlePage for it.
 */
package com.draranix.volvo.Activity.VLife;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.ArticleContentAdapter;
import com.draranix.volvo.Adapter.ArticleMoreAdapter;
import com.draranix.volvo.Api.VLife.FetchVLifeArticle;
import com.draranix.volvo.Api.VLife.PostStatistic;
import com.draranix.volvo.Api.VLife.ToggleArticleFav;
import com.draranix.volvo.Entity.MInfo;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchVLifeArticleReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class ArticlePage extends BaseActivity implements OnMapReadyCallback {

    /**
     * Static, so it is shared by every open ArticlePage. The page in front puts its own map here
     * (onMapReady, onResume); a page being destroyed clears it only when it holds that page's map.
     */
    public static GoogleMap map = null;
    /**
     * This page's map as delivered to onMapReady, kept apart from the static so onResume can
     * restore it and onDestroy can compare against it.
     */
    private GoogleMap ownMap = null;

    private RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    private ArticleContentAdapter articleContentAdapter = null;

    private LRecyclerView listMore = null;
    private LinearLayoutManager linearLayoutManager2 = null;
    private ArticleMoreAdapter articleMoreAdapter = null;
    private LRecyclerViewAdapter adapterContainer = null;

    public AlertDialog fontSettingDialog = null;
    public SeekBar seekBar = null;
    public RelativeLayout fontSetting = null;

    private FetchVLifeArticleReceiver fetchVLifeArticleReceiver = null;

    private Article article = null;
    /**
     * One of S, M or L: read from stored data on start with M as the default, and rewritten by the
     * seek bar. inflateDialog maps it to seek bar positions 0, 1 and 2.
     */
    private String fontSize = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_page);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void onResume() {

        super.onResume();
        map = ownMap;

        // A new receiver is made on each resume because onPause unregisters the previous one and
        // drops it. Only a page that is in front has a registered receiver.
        fetchVLifeArticleReceiver = new FetchVLifeArticleReceiver();
        fetchVLifeArticleReceiver.articlePage = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchVLifeArticleReceiver, filter);
    }

    @Override
    protected void onPause() {

        super.onPause();

        try {

            if (fetchVLifeArticleReceiver != null) {
                // The back-reference is cleared before unregistering. The catch only prints the
                // stack trace, so a failing unregister does not stop the pause.
                fetchVLifeArticleReceiver.articlePage = null;
                unregisterReceiver(fetchVLifeArticleReceiver);
                fetchVLifeArticleReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (map == ownMap) map = null;
    }

    @Override
    protected void findViews() {

        super.findViews();

        list = (RecyclerView) findViewById(R.id.list);
        listMore = (LRecyclerView) findViewById(R.id.listMore);
    }

    @Override
    protected void initial() {

        super.initial();

        setNavBackBtn();

        Intent intent = getIntent();
        // The parcel must be present, since article.id is read below without a null check. This
        // same object is later filled in by updateArticle.
        article = intent.getParcelableExtra("ARTICLE");
        fontSize = readStringData("FONT_SIZE", "M");

        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);

        articleContentAdapter = new ArticleContentAdapter(activity);
        articleContentAdapter.setFontSize(fontSize);
        list.setAdapter(articleContentAdapter);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.article_header, null);
        articleContentAdapter.setHeaderView(headerView);

        linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        listMore.setLayoutManager(linearLayoutManager2);

        articleMoreAdapter = new ArticleMoreAdapter(activity);
        adapterContainer = new LRecyclerViewAdapter(articleMoreAdapter);
        listMore.setAdapter(adapterContainer);

        // The fetch and a "click" statistic are each sent once per page creation, both keyed by
        // the id from the intent.
        FetchVLifeArticle fetchVLifeArticle = new FetchVLifeArticle();
        fetchVLifeArticle.execute(article.id);
        PostStatistic postStatistic = new PostStatistic();
        postStatistic.execute(article.id, "vLife", "click");

        setNavRightBtn(R.drawable.font_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap while the dialog is showing does nothing. Otherwise a fresh font layout is
                // inflated on every open, so its seek bar starts from the current fontSize.
                if(fontSettingDialog != null && fontSettingDialog.isShowing()) {
                    return;
                }
                else {
                    inflateDialog();
                }

                fontSettingDialog = new AlertDialog.Builder(activity).setView(fontSetting).create();
                fontSettingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = fontSettingDialog.getWindow().getAttributes();
                // With TOP and RIGHT gravity, wmlp.x and wmlp.y count from the right and top
                // edges. This puts the dialog near the toolbar's right end; the changed attributes
                // are applied with setAttributes after show.
                wmlp.gravity = Gravity.TOP | Gravity.RIGHT ;
                fontSettingDialog.show();
                fontSettingDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

                Display display = getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                int width = point.x;
                int height = point.y;
                wmlp.x = (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 20f / 3f);
                wmlp.y = (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 45);
                fontSettingDialog.getWindow().setAttributes(wmlp);
                fontSettingDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                // The size is 260 by 95 in DIP units, passed through T.applyDimension like the
                // offsets above.
                fontSettingDialog.getWindow().setLayout((int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 260), (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 95));
            }
        });
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 80f / 3f);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightBtn.setLayoutParams(layoutParams);

        // The star is added only when D.getMe() is non-null. updateArticle checks the same
        // condition before touching rightBtn2.
        if (D.getMe() != null) {
            setNavRight2Btn(R.drawable.star_nor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap flips the selected state and icon locally, then sends
                    // ToggleArticleFav. That request carries only the id, not the new state, so
                    // each tap toggles both sides once.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        ((ImageView) v).setImageResource(R.drawable.star_nor);
                    } else {
                        v.setSelected(true);
                        ((ImageView) v).setImageResource(R.drawable.star_che);
                    }

                    ToggleArticleFav toggleArticleFav = new ToggleArticleFav();
                    toggleArticleFav.execute(article.id);
                }
            });
        }

        setNavRight3Btn(R.drawable.share_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing does nothing while shareLink is empty. An Article built from a related
                // item carries only id, title, cover and date until updateArticle copies the link
                // in. Each share posts a "share" statistic before the chooser opens with the link
                // as plain text.
                if (!T.isNullOrEmpty(article.shareLink)) {

                    PostStatistic postStatistic = new PostStatistic();
                    postStatistic.execute(article.id, "vLife", "share");

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String body = article.shareLink;
                    String header = "Share";
                    intent.putExtra(Intent.EXTRA_TEXT, body);
                    startActivity(Intent.createChooser(intent, header));
                }
            }
        });
    }

    private void inflateDialog() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontSetting = (RelativeLayout) inflater.inflate(R.layout.font_setting, null);

        seekBar = (SeekBar) fontSetting.findViewById(R.id.seekBar);
        seekBar.setPadding((int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 11.1665f), 0, (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 11.1665f), 0);
        // A value other than S, M or L leaves the seek bar at its layout position. The listener is
        // attached only after this, so restoring the position does not write FONT_SIZE back.
        if(fontSize.equals("S")) {
            seekBar.setProgress(0);
        }
        else if(fontSize.equals("M")) {
            seekBar.setProgress(1);
        }
        else if(fontSize.equals("L")) {
            seekBar.setProgress(2);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each position saves its letter and re-renders the content at once. For example,
                // dragging to 2 stores L under FONT_SIZE, which initial reads for the next article
                // page. Positions outside 0 to 2 change nothing.
                switch (progress) {
                    case 0: {
                        fontSize = "S";
                        saveStringData("FONT_SIZE", fontSize);
                        articleContentAdapter.setFontSize(fontSize);
                        break;
                    }
                    case 1: {
                        fontSize = "M";
                        saveStringData("FONT_SIZE", fontSize);
                        articleContentAdapter.setFontSize(fontSize);
                        break;
                    }
                    case 2: {
                        fontSize = "L";
                        saveStringData("FONT_SIZE", fontSize);
                        articleContentAdapter.setFontSize(fontSize);
                        break;
                    }
                    default: {
                        break;
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void setListeners() {

        super.setListeners();

        adapterContainer.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                MInfo data = articleMoreAdapter.getData(position);
                // The new page gets only id, title, cover and date from the related item's MInfo;
                // it fetches the rest by that id in its own initial.
                Article article = new Article();
                article.id = data.id;
                article.title = data.title;
                article.cover = data.cover;
                article.date = data.date;
                Intent intent = new Intent(activity, ArticlePage.class);
                intent.putExtra("ARTICLE", article);
                startActivity(intent);
            }
        });
    }

    public void updateArticle(Article article) {

        // Fields are copied into the existing Article rather than replacing it. This keeps the id
        // from the intent, and lets the star and share handlers, which read this.article, see the
        // new values.
        this.article.title = article.title;
        this.article.cover = article.cover;
        this.article.date = article.date;
        this.article.fragments = article.fragments;
        this.article.infos = article.infos;
        this.article.isFavorited = article.isFavorited;
        this.article.shareLink = article.shareLink;

        // The star is set to isFavorited directly, only when it differs: its click handler would
        // also send a toggle and so undo the stored favourite.
        if(D.getMe() != null && this.article.isFavorited != rightBtn2.isSelected()) {
            rightBtn2.setSelected(this.article.isFavorited);
            rightBtn2.setImageResource(this.article.isFavorited ? R.drawable.star_che : R.drawable.star_nor);
        }

        // Both adapters are given the same Article object and then redrawn in full.
        articleContentAdapter.setData(this.article);
        articleContentAdapter.notifyDataSetChanged();

        articleMoreAdapter.setData(this.article);
        articleMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = ownMap = googleMap;
    }
}
