/*
 * Shows a vertical coupon carousel: a ViewPager of coupon cards on top and a row of indicator dots
 * below. Coupons arrive through setDatas. Each page shows a drawable for not-started or archived
 * coupons, or a freshly generated QR bitmap for available ones. Whenever the shown coupon changes,
 * by swipe or by new data, an available coupon starts a one-second Timer countdown. Its ticks go
 * through mHandler to onTimeChangedListener; any other status stops the timer and reports -1. Page
 * changes go to onPageSelectedListener, with force true only when they come from setDatas.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draranix.volvo.Entity.ICouponContent;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CouponBanner extends LinearLayout {
    private BannerPager bannerPager = null;
    private MIndicator mIndicator = null;
    private onPageSelectedListener onPageSelectedListener = null;
    private onTimeChangedListener onTimeChangedListener = null;
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Moves timer ticks off the Timer's background thread onto the looper of the thread that built
     * this Handler, so listeners run there. what 1 carries the remaining seconds in obj; what 2
     * means the countdown was cleared and is reported as -1.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(onTimeChangedListener != null) {
                        onTimeChangedListener.onTimeChanged((Integer) msg.obj);
                    }
                    break;
                case 2:
                    if(onTimeChangedListener != null) {
                        onTimeChangedListener.onTimeChanged(-1);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Builds both children in code and links them, so the pager can move the dot highlight itself
     * on page changes.
     */
    public CouponBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerPager = new BannerPager(context);
        mIndicator = new MIndicator(context);
        setOrientation(VERTICAL);
        addView(bannerPager);
        addView(mIndicator);
        // setIndicator sizes the dots from the adapter count, which is 0 at this point; setDatas
        // resizes them later.
        bannerPager.setIndicator(mIndicator);
    }

    public CouponBanner(Context context){
        this(context, null);
    }

    public CouponBanner(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public void showIndicator(boolean isShow){
        mIndicator.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setDatas(ArrayList<ICouponContent> datas){
        bannerPager.setDatas(datas);
    }

    /**
     * A new TimerTask is made for every start, because a TimerTask that was already scheduled
     * cannot be scheduled again. number starts at 301 and is decremented before sending, so the
     * listener sees 300, 299, … 0 and finally -1, one value per second. After -1 the task cancels
     * itself: 302 ticks in all.
     */
    private void createTask(){
        task = new TimerTask() {
            private int number = 60 * 5 + 1;
            @Override
            public void run() {
                --number;
                Message message = new Message();
                message.what = 1;
                message.obj = number;
                mHandler.sendMessage(message);
                if(number < 0){
                    cancel();
                }
            }
        };
    }

    /**
     * Restarts the countdown from 300. Any running Timer is cancelled first, so moving between two
     * available coupons never leaves two tick streams running. The first tick fires at once (delay
     * 0), then every 1000 ms.
     */
    private void start(){
        if(timer != null){
            try {
                timer.cancel();
                timer = null;
            }catch (Exception e){
                L.e(e);
            }
        }
        timer = new Timer();
        createTask();
        timer.schedule(task, 0, 1000);
    }

    /**
     * Cancelling the Timer also drops its scheduled task; with no timer running, nothing happens.
     */
    private void stop(){
        if(timer != null){
            try {
                timer.cancel();
                timer = null;
            }catch (Exception e){
                L.e(e);
            }
        }
    }

    /**
     * Posts what 2 through the same Handler as the ticks, so the -1 reaches the listener on the
     * same thread and after any ticks already in the queue.
     */
    private void clean(){
        Message message = new Message();
        message.what = 2;
        mHandler.sendMessage(message);
    }

    /**
     * ViewPager over the coupon list. The adapter reads iCouponContents directly, so the list is
     * only swapped in setDatas, which also notifies the adapter.
     */
    private class BannerPager extends ViewPager{
        private Context context = null;
        private List<ICouponContent> iCouponContents = new ArrayList<>();
        private MIndicator mIndicator = null;
        private MAdapter mAdapter = new MAdapter();
        public BannerPager(@NonNull Context context) {
            this(context, null);
        }

        public BannerPager(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            // Height 0 with weight 820, against the indicator's weight 200, gives the pager
            // 820/1020 (about 80%) of the banner's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 820;
            setLayoutParams(layoutParams);
            setAdapter(mAdapter);
            addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Runs on a swipe and whenever the current item changes. It moves the dot
                // highlight and reports the coupon with force false. It then starts the countdown
                // for an available coupon, or stops it and sends -1 otherwise.
                @Override
                public void onPageSelected(int position) {
                    if(mIndicator != null) {
                        mIndicator.setIndex(position);
                    }
                    if(onPageSelectedListener != null) {
                        onPageSelectedListener.onPageSelected(iCouponContents.get(position), position, false);
                    }
                    if(iCouponContents.size() > position && iCouponContents.get(position).status == ICouponContent.STATUS.AVALIABLE){
                        start();
                    }else{
                        stop();
                        clean();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        public int getCount() {
            return iCouponContents.size();
        }

        public void setIndicator(MIndicator mIndicator){
            this.mIndicator = mIndicator;
            this.mIndicator.setSize(mAdapter.getCount());
        }

        /**
         * Replaces the coupon list and keeps the current page while it is still in range. Showing
         * page 3, new data of 4 coupons keeps page 3; new data of 2 resets to 0. A null list
         * becomes empty. The dots are rebuilt before setIndex so the highlight uses the new size.
         * The countdown is then started or cleared for that page.
         */
        public void setDatas(ArrayList<ICouponContent> iCouponContents){
            int index = 0;
            if(this.iCouponContents != null){
                index = getCurrentItem();
            }
            this.iCouponContents = iCouponContents;
            if(this.iCouponContents == null){
                this.iCouponContents = new ArrayList<>();
            }
            if(index >= this.iCouponContents.size()){
                index = 0;
            }
            // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
            // rebuild its pages, regenerating QR bitmaps from the new data.
            mAdapter.notifyDataSetChanged();
            if(onPageSelectedListener != null && this.iCouponContents.size() > index) onPageSelectedListener.onPageSelected(this.iCouponContents.get(index), index, true);
            mIndicator.setSize(this.iCouponContents.size());
            mIndicator.setIndex(index);
            // When index differs from the current item, ViewPager also calls onPageSelected. That
            // repeats the indicator, listener and timer steps, with force false.
            setCurrentItem(index);
            if(this.iCouponContents.size() > index && this.iCouponContents.get(index).status == ICouponContent.STATUS.AVALIABLE){
                start();
            }else{
                stop();
                clean();
            }
        }

        /**
         * Builds one coupon_card page per coupon. imgPool maps a coupon id to the last QR bitmap
         * made for it, so a rebuilt page can recycle the one it replaces.
         */
        private class MAdapter extends PagerAdapter {
            private LinkedHashMap<Integer, Bitmap> imgPool = new LinkedHashMap<>();
            @Override
            public int getCount() {
                return iCouponContents.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the page layout itself as the key object, so an identity
                // check matches a page to its view.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated with no parent; container.addView below attaches it.
                RelativeLayout layout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.coupon_card, null);
                ImageView imgView = layout.findViewById(R.id.content);
                Bitmap bitmap = null;
                ICouponContent iCouponContent = iCouponContents.get(position);
                switch (iCouponContent.status){
                    case NOT_START:
                        // Glide loads the drawable into imgView; nothing is stored in imgPool for
                        // this status.
                        GlideApp.with(context).load(R.drawable.coupon_not_start).into(imgView);
                        break;
                    case AVALIABLE:
                        // The QR bitmap is built from the coupon's hashCode field. It is square:
                        // 166.6666666f is passed with the DIP unit to T.applyDimension and
                        // truncated to int for both sides.
                        bitmap = new QrCodeGenerator.Coupon.Builder()
                                .hashCode(iCouponContent.hashCode)
                                .width((int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 166.6666666f))
                                .height((int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 166.6666666f))
                                .generate();
                        // drop the previous QR bitmap of this coupon before replacing it
                        if(imgPool.containsKey(iCouponContent.id)) imgPool.get(iCouponContent.id).recycle();
                        imgPool.put(iCouponContent.id, bitmap);
                        imgView.setImageBitmap(bitmap);
                        break;
                    case ARCHIVED:
                        GlideApp.with(context).load(R.drawable.coupon_archived).into(imgView);
                        break;
                }
                container.addView(layout);
                return layout;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        }
    }

    /**
     * Horizontal row of dot ImageViews, one per coupon, with the dot at current drawn as selected.
     * Weight 200 against the pager's 820 gives it the remaining height; its top padding comes from
     * T.applyDimension with 20 DIP.
     */
    private class MIndicator extends LinearLayout{
        private int size = 0;
        private List<ImageView> dots = null;
        private Context context = null;
        private int current = 0;
        public MIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context = context;
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 200;
            setLayoutParams(layoutParams);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setPadding(0, (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20), 0, 0);
            initDots();
        }

        public MIndicator(@NonNull Context context){
            this(context, null);
        }

        public MIndicator(@NonNull Context context, @Nullable AttributeSet attrs){
            this(context, attrs, -1);
        }

        /**
         * Rebuilds the dots from scratch for size and then selects dot 0. With size 0 or less the
         * row stays empty, and setIndex ignores every non-negative index because each one is >=
         * size.
         */
        private void initDots(){
            removeAllViews();
            if(size <= 0) return;
            dots = new ArrayList<>();
            for(int i = 0; i < size; ++i){
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.indicator_normal);
                addView(imageView);
                dots.add(imageView);
            }
            current = 0;
            setIndex(0);
        }

        /**
         * Resets the previous dot before highlighting the new one, so one dot is highlighted at a
         * time. Indexes at or beyond size are ignored: setIndex(4) with 3 dots does nothing.
         */
        public void setIndex(int index){
            if(index >= size) return;
            dots.get(current).setImageResource(R.drawable.indicator_normal);
            current = index;
            dots.get(current).setImageResource(R.drawable.indicator_selected);
        }

        public void setSize(int size){
            this.size = size;
            initDots();
        }
    }

    public void setOnPageSelectedListener(onPageSelectedListener onPageSelectedListener){
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public void setOnTimeChangedListener(onTimeChangedListener onTimeChangedListener){
        this.onTimeChangedListener = onTimeChangedListener;
    }

    /**
     * force is true when the call comes from setDatas and false when it comes from a page
     * selection in the pager.
     */
    public interface onPageSelectedListener{
        void onPageSelected(ICouponContent iCouponContent, int index, boolean force);
    }

    /**
     * left counts down in seconds from 300 to 0 for an available coupon; -1 means the countdown
     * finished or was cleared.
     */
    public interface onTimeChangedListener{
        void onTimeChanged(int left);
    }
}
