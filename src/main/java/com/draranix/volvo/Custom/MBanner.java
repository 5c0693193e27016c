/*
 * Stacks a swipeable image pager above a row of page dots and can advance the pager on its own.
 * BannerPager holds the banner entries, and its adapter builds one ImageView per entry; tapping a
 * page opens that entry's link with an ACTION_VIEW intent. When a page is selected, the pager
 * moves the selected dot in MIndicator. start() runs a Timer that every 3 seconds sends the next
 * page index to mHandler, which changes the page on the handler's thread; stop() cancels it.
 * setDatas replaces the entries and resizes the dots to match.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draranix.volvo.Entity.Banner;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MBanner extends LinearLayout {
  private BannerPager bannerPager = null;
  private MIndicator mIndicator = null;
  private boolean swipeable = false;

  private Timer timer = null;
  private TimerTask task = null;
  /**
   * The no-argument Handler binds to the looper of the thread that builds this view, normally the
   * UI thread for an inflated view, so the page change requested from the Timer thread runs there
   * rather than on the Timer thread.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // The task from createTask sends only what 1, with obj holding the boxed index of the next
      // page.
      if (msg.what == 1) {
        int current = (int) msg.obj;
        bannerPager.setCurrentItem(current);
      }
    }
  };

  /**
   * The order matters: the indicator must be attached before anything resizes dots, because
   * BannerPager.setDatas calls it without a null check.
   */
  public MBanner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    bannerPager = new BannerPager(context);
    mIndicator = new MIndicator(context);

    setOrientation(VERTICAL);
    addView(bannerPager);
    addView(mIndicator);

    // The pager starts with three built-in entries, so the indicator first gets three dots.
    bannerPager.setIndicator(mIndicator);

    // Attributes are read by position in the MBanner styleable array: index 0 controls dot
    // visibility and index 1 controls swiping, and both default to true when unset. swipeable is
    // read only here, at construction.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MBanner, 0, defStyleAttr);
    boolean showIndicator = attributes.getBoolean(0, true);
    swipeable = attributes.getBoolean(1, true);

    showIndicator(showIndicator);

    attributes.recycle();
  }

  public MBanner(Context context) {
    this(context, null);
  }

  public MBanner(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public void showIndicator(boolean showIndicator) {
    mIndicator.setVisibility(showIndicator ? VISIBLE : GONE);
  }

  public void setDatas(ArrayList<Banner> datas) {
    bannerPager.setDatas(datas);
  }

  /**
   * A fresh TimerTask is built for each start, because Java does not allow a TimerTask to be
   * scheduled a second time.
   */
  private void createTask() {
    task = new TimerTask() {
      @Override
      public void run() {
        int currentItem = bannerPager.getCurrentItem();
        int adapterCount = bannerPager.getCount();
        // With no entries the tick does nothing, which also avoids a modulo by zero below.
        if (adapterCount <= 0) {
          return;
        }

        // Wraps to the first page after the last: with 3 pages, current 2 gives (2 + 1) % 3 = 0.
        int nextItem = (currentItem + 1) % adapterCount;
        Message message = new Message();
        message.what = 1;
        message.obj = nextItem;
        mHandler.sendMessage(message);
      }
    };
  }

  /**
   * Restarts the cycle: any running timer is cancelled first, so repeated calls never leave two
   * timers advancing the pager. The first advance comes 3000 ms after the call, then every 3000
   * ms.
   */
  public void start() {
    if (timer != null) {
      try {
        timer.cancel();
        timer = null;
      }
      catch (Exception ex) {
        L.e(ex);
      }
    }

    timer = new Timer();
    createTask();
    timer.schedule(task, 3000, 3000);
  }

  /**
   * Does nothing if start was never called or stop already ran.
   */
  public void stop() {
    if (timer != null) {
      try {
        timer.cancel();
        timer = null;
      }
      catch (Exception ex) {
        L.e(ex);
      }
    }
  }

  /**
   * Holds the entry list that the adapter, the timer task and the dots all read. Touches can be
   * turned off through the outer swipeable flag.
   */
  private class BannerPager extends ViewPager {
    private MAdapter mAdapter = null;
    private MIndicator mIndicator = null;

    private Context context = null;
    private List<BannerObject> banners = null;

    public BannerPager(Context context, AttributeSet attrs) {
      super(context, attrs);

      banners = new ArrayList<>();
      // These three entries show until setDatas runs. Each uses the same string as image and link,
      // with -1 as the resource.
      banners.add(new BannerObject("http://image.u-car.com.tw/articleimage_721075.jpg", -1,
          "http://image.u-car.com.tw/articleimage_721075.jpg"));
      banners.add(new BannerObject("http://image.u-car.com.tw/articleimage_718928.jpg", -1,
          "http://image.u-car.com.tw/articleimage_718928.jpg"));
      banners.add(new BannerObject("http://i.imgur.com/EHNoR1H.jpg", -1, "http://i.imgur.com/EHNoR1H.jpg"));

      mAdapter = new MAdapter();
      // The dots stay detached until setIndicator; the page listener below checks for null until
      // then.
      mIndicator = null;

      this.context = context;

      // Zero height with weight 1 makes the pager take whatever vertical space the dot row leaves
      // in the vertical MBanner.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
      params.weight = 1;
      setLayoutParams(params);
      setAdapter(mAdapter);
      addOnPageChangeListener(new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
          if (mIndicator != null) {
            mIndicator.setIndex(position);
          }
        }
      });
    }

    public BannerPager(Context context) {
      this(context, null);
    }

    public int getCount() {
      return banners.size();
    }

    public void setIndicator(MIndicator mIndicator) {
      this.mIndicator = mIndicator;
      mIndicator.setSize(mAdapter.getCount());
    }

    /**
     * Rebuilds the list from scratch, copying each Banner's image, imageRes and link. A null
     * argument leaves the list empty, which gives zero pages and no dots. Because getItemPosition
     * returns POSITION_NONE, the notify rebuilds every page.
     */
    public void setDatas(ArrayList<Banner> datas) {
      banners = new ArrayList<>();

      if (datas != null) {
        for (int a = 0; a < datas.size(); a++) {
          Banner o = datas.get(a);
          banners.add(new BannerObject(o.image, o.imageRes, o.link));
        }
      }

      mAdapter.notifyDataSetChanged();
      mIndicator.setSize(banners.size());
    }

    /**
     * With swiping off, the pager neither intercepts nor consumes touches, so no drag happens but
     * taps still reach the page views and their click listeners. Timer-driven page changes are not
     * affected.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
      if (swipeable) {
        return super.onInterceptTouchEvent(event);
      }
      else {
        return false;
      }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      if (swipeable) {
        return super.onTouchEvent(event);
      }
      else {
        return false;
      }
    }

    private class MAdapter extends PagerAdapter {
      @Override
      public int getCount() {
        return banners.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches only itself.
        return view == object;
      }

      // Pages built before setDatas are rebuilt from the new list instead of keeping the old image.
      @Override
      public int getItemPosition(Object object) {
        return POSITION_NONE;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // img becomes either the image URL string or, when that is empty, the boxed resource id;
        // both go through the same Glide load below.
        Object img = banners.get(position).img;

        // fall back to the bundled resource when there is no image url
        if (T.isNullOrEmpty(banners.get(position).img)) {
          img = banners.get(position).imgRes;
        }

        GlideApp.with(context).load(img).into(view);

        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The link is read when the tap happens, using the position this page was built for. A
            // null or empty link makes the tap do nothing.
            String url = banners.get(position).link;

            if (!T.isNullOrEmpty(url)) {
              if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
              }

              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(url));
              D.c.startActivity(intent);
            }
          }
        });

        container.addView(view);
        return view;
      }
    }

    /**
     * A page shows img when it is non-empty, otherwise imgRes; -1 is used for imgRes when no
     * resource is given.
     */
    private class BannerObject {
      private int id = -1;
      private String img = null;
      private int imgRes = -1;
      private String link = null;

      public BannerObject(String img, int imgRes, String link) {
        this.img = img;
        this.imgRes = imgRes;
        this.link = link;
      }
    }
  }

  /**
   * A centered row with one dot per page; the dot at current uses the selected drawable and the
   * others use the normal one.
   */
  private class MIndicator extends LinearLayout {
    private int size = 0;
    private List<ImageView> dots = null;
    private Context context = null;
    private int current = 0;

    public MIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      this.context = context;
      setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      setBackgroundResource(R.color.indicatorBg);
      // Adds 5 dp of padding above and below the dots.
      setPadding(0, (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5), 0, (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5));

      initDots();
    }

    public MIndicator(Context context) {
      this(context, null);
    }

    public MIndicator(Context context, AttributeSet attrs) {
      this(context, attrs, -1);
    }

    /**
     * Rebuilds the row on every call. With a size of zero or less the row is just left empty.
     * Otherwise it adds size dots, resets the selection to the first dot and marks it.
     */
    private void initDots() {
      removeAllViews();

      if (size <= 0) {
        return;
      }

      dots = new ArrayList<>();

      for (int a = 0; a < size; a++) {
        ImageView dot = new ImageView(context);
        dot.setImageResource(R.drawable.indicator_normal);
        addView(dot);

        dots.add(dot);
      }

      current = 0;
      setIndex(0);
    }

    /**
     * Swaps the highlight: with current at 0, setIndex(2) sets dot 0 back to normal, then marks
     * dot 2 as selected and stores 2.
     */
    public void setIndex(int index) {
      if (index <= size) {
        dots.get(current).setImageResource(R.drawable.indicator_normal);
        current = index;
        dots.get(current).setImageResource(R.drawable.indicator_selected);
      }
    }

    /**
     * A new size always rebuilds the dots and moves the selection back to the first one.
     */
    public void setSize(int size) {
      this.size = size;
      initDots();
    }
  }
}
