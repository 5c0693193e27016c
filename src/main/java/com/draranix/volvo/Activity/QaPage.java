/*
 * Runs a paged questionnaire whose questions are fetched for the "TYPE" intent extra, then posts
 * the collected answers with that same type. updateQas loads the question list into the adapter.
 * Every page change, whether from the prev/next buttons, the flow button or the adapter's
 * answer-selected callback, goes through setCurrentItem, and onPageSelected routes it into
 * updatePager. The prev/next buttons keep their intended enabled state in their view tags. The
 * scroll-state listener applies those tags only once the pager is idle.
 */
package com.draranix.volvo.Activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draranix.volvo.Adapter.QaAdapter;
import com.draranix.volvo.Api.FetchQas;
import com.draranix.volvo.Api.PostAnswers;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.MViewPagerScroller;
import com.draranix.volvo.Custom.QaViewPager;
import com.draranix.volvo.Entity.Qa;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchQasReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Page 0 is an intro page, and question pages follow it, so page index minus one gives the index
 * into the adapter's data list.
 */
public class QaPage extends BaseActivity {

    private QaViewPager pager=null;
    private LinearLayout progressWrapper=null;
    private ImageView prev=null;
    private TextView progressText=null;
    private ProgressBar progressBar=null;
    private ImageView next=null;
    private TextView flowBtn=null;

    private QaAdapter qaAdapter=null;

    private FetchQasReceiver fetchQasReceiver=null;

    private DoubleBtnDialog doubleBtnDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_page);
        findViews();
        initial();
        setListeners();
        // The receiver holds a back reference to this page and listens for VVReceiver.NAME_FILTER.
        // RoadPage and RoadsPage register for that same action.
        fetchQasReceiver=new FetchQasReceiver();
        fetchQasReceiver.qaPage=this;
        IntentFilter filter=new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchQasReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The back reference is cleared before unregistering, and any exception from unregistering
        // is caught and printed so that destroy still completes.
        try{
            if(fetchQasReceiver!=null){
                fetchQasReceiver.qaPage=null;
                unregisterReceiver(fetchQasReceiver);
                fetchQasReceiver=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.pager=(QaViewPager)this.findViewById(R.id.pager);
        this.progressWrapper=(LinearLayout)this.findViewById(R.id.progressWrapper);
        this.prev=(ImageView)this.findViewById(R.id.prev);
        this.progressText=(TextView)this.findViewById(R.id.progressText);
        this.progressBar=(ProgressBar)this.findViewById(R.id.progressBar);
        this.next=(ImageView)this.findViewById(R.id.next);
        this.flowBtn=(TextView)this.findViewById(R.id.flowBtn);
    }

    @Override
    protected void initial() {
        super.initial();
        this.setNavBackBtn();
        this.setNavTitle("出口民調");
        this.setNavRightBtn(R.drawable.exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleBtnDialog=new DoubleBtnDialog.Builder(activity)
                        .message("您尚未完成問卷填寫，是否要退出")
                        .confirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog only acts while it is still showing, so a second tap
                                // after dismissal does nothing.
                                if(doubleBtnDialog!=null && doubleBtnDialog.isShowing()){
                                    doubleBtnDialog.dismiss();
                                    QaPage.this.finish();
                                }
                            }
                        })
                        .cancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(doubleBtnDialog!=null && doubleBtnDialog.isShowing()){
                                    doubleBtnDialog.dismiss();
                                }
                            }
                        })
                        .build();
                doubleBtnDialog.show();
            }
        });

        qaAdapter=new QaAdapter(activity);
        pager.setAdapter(qaAdapter);
        pager.setPagingEnabled(false);
        // The tags must hold a Boolean before any scroll-state change arrives, because the IDLE
        // handler unboxes them into setEnabled.
        prev.setTag(false);
        prev.setImageResource(R.drawable.previous_dis);
        prev.setEnabled(false);
        next.setTag(false);
        next.setImageResource(R.drawable.next_dis);
        next.setEnabled(false);
        // Swaps ViewPager's private mScroller field for an MViewPagerScroller through reflection.
        // If the field lookup or assignment fails, the error is logged and the default scroller
        // remains.
        this.changePagerScroller();
        // The questionnaire type travels with the fetch here and with PostAnswers on the last
        // page.
        new FetchQas().execute(this.getIntent().getStringExtra("TYPE"));
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state){
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    // Both buttons are disabled while a page change animates, so taps mid-scroll
                    // are ignored. IDLE then restores each button from its tag.
                    case ViewPager.SCROLL_STATE_SETTLING:
                        prev.setEnabled(false);
                        next.setEnabled(false);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        prev.setEnabled((Boolean)prev.getTag());
                        next.setEnabled((Boolean)next.getTag());
                        break;
                }
            }
        });

        qaAdapter.setOnSelectChangedListener(new QaAdapter.OnSelectChangedListener() {
            @Override
            public void OnSelectChanged(int position) {
                // Picking an answer marks next as allowed in its tag and shows its normal icon,
                // but leaves it disabled while the auto-advance below scrolls. The IDLE state then
                // enables it from the tag.
                next.setTag(true);
                next.setImageResource(R.drawable.next_nor);
                next.setEnabled(false);
                // Auto-advance only happens when another page exists. For example, with 5 pages
                // and the current page at 4, 4+1 is not less than 5, so the pager stays put.
                if( pager.getCurrentItem() + 1 < qaAdapter.getCount()){
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound keeps the pager from moving before page 0.
                if( pager.getCurrentItem()-1 >= 0){
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( pager.getCurrentItem()+1 < qaAdapter.getCount()){
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
    }

    private void changePagerScroller(){
        try {
            Field f=ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            MViewPagerScroller scroller=new MViewPagerScroller(pager.getContext());
            f.set(pager,scroller);
        }catch (Exception e){
            L.e(e);
        }
    }


    private void updatePager(int position){
        // On the intro page this is -1, and only DATA pages use it. For example, page 3 shows
        // question index 2.
        final int dataPosition=position-1;
        switch (qaAdapter.getPageType(position)){
            case FIRST:
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.GONE);
                flowBtn.setVisibility(View.VISIBLE);
                flowBtn.setText("問卷開始");
                flowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts at the first question, page 1, when there are any questions; with
                        // an empty list it stays on the intro page.
                        pager.setCurrentItem(qaAdapter.getDatas().size()>0?1:0);
                    }
                });
                break;
            case DATA:
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                flowBtn.setVisibility(View.GONE);
                // Continuing the page 3 example, the text reads "3/n" and the progress is 3, out
                // of the maximum that updateQas set to the question count.
                progressText.setText(String.format("%d/%d",dataPosition+1,qaAdapter.getDatas().size()));
                progressBar.setProgress(dataPosition+1);
                // A background thread waits 300 ms, then posts the tag and icon updates to the UI
                // thread. The buttons' enabled state itself is applied later by the IDLE handler,
                // which reads these tags.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Going back is allowed from every question except the first.
                                prev.setTag(dataPosition>0);
                                prev.setImageResource(dataPosition>0?R.drawable.previous_nor:R.drawable.previous_dis);
                                int nextNorIcon=R.drawable.next_nor;
                                // Short-answer questions can always move on. Any other category
                                // allows next only when the adapter reports an answer for this
                                // index.
                                switch(qaAdapter.getDatas().get(dataPosition).category){
                                    case SHORTANSWER:
                                        next.setTag(true);
                                        next.setImageResource(nextNorIcon);
                                        break;
                                    default:
                                        next.setTag(qaAdapter.hasAns(dataPosition));
                                        next.setImageResource(qaAdapter.hasAns(dataPosition)?nextNorIcon:R.drawable.next_dis);
                                        break;
                                }
                            }
                        });

                    }
                }).start();

                break;
            case LAST:
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                flowBtn.setVisibility(View.VISIBLE);
                flowBtn.setText("回首頁");
                flowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the answers and finishes at once, without waiting for the
                        // request's result.
                        new PostAnswers().execute(QaPage.this.getIntent().getStringExtra("TYPE"),qaAdapter.getAnswers());
                        QaPage.this.finish();
                    }
                });
                break;
        }
    }

    /**
     * A null or empty list gives a count of 0, which shows "0/0" with a progress maximum of 0.
     * With 8 questions it shows "1/8", maximum 8, progress 1. The list, possibly null, is handed
     * to the adapter either way.
     */
    public void updateQas(ArrayList<Qa> datas){
        int count=0;
        if(datas!=null && datas.size()>0){
            count=datas.size();
        }
        progressText.setText(String.format("%d/%d",count>0?1:0,count));
        progressBar.setMax(count);
        progressBar.setProgress(count>0?1:0);
        qaAdapter.setDatas(datas);
        qaAdapter.notifyDataSetChanged();
        // Sets up the intro page's controls directly, since loading data is not itself a
        // page-change event.
        this.updatePager(0);
    }



}
