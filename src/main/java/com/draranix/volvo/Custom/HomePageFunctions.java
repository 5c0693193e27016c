/*
 * Builds a home-screen block of function shortcuts: a horizontally paged strip of icon buttons
 * with a row of page dots underneath. The outer vertical LinearLayout creates the pager and the
 * indicator, then pairs them. Pairing sizes the indicator to the pager's page count and lets page
 * changes move the selected dot. The pager holds a fixed list of FunctionObject entries, each an
 * icon plus a click action, and its adapter slices that list into pages of three, building one
 * MItem row per page whenever the ViewPager asks for one.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Activity.BuyCarPage;
import com.draranix.volvo.Activity.Dealers.SearchPointsPage;
import com.draranix.volvo.Activity.DrivingHelper.HelperMenuPage;
import com.draranix.volvo.Activity.Environment.EnvironmentPage;
import com.draranix.volvo.Activity.GcStationPage;
import com.draranix.volvo.Activity.Golf.GolfsPage;
import com.draranix.volvo.Activity.Map.ParkingLotsMapPage;
import com.draranix.volvo.Activity.Metro.MetroPage;
import com.draranix.volvo.Activity.PayPage;
import com.draranix.volvo.Activity.RoadsPage;
import com.draranix.volvo.Activity.VLife.VLifeListPage;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;
import java.util.List;

public class HomePageFunctions extends LinearLayout {

    private HomePageFunctionsPager homePageFunctionsPager = null;
    private MIndicator mIndicator = null;

    public HomePageFunctions(final Context context){
        this(context, null);
    }

    public HomePageFunctions(final Context context, final AttributeSet attrs){
        this(context, attrs, -1);
    }

    /**
     * Order matters here: both children are created before being added, and the pager is added
     * first so it sits above the dots. Pairing comes last because setIndicator reads the adapter's
     * count, and the adapter only exists once the pager constructor has finished.
     */
    public HomePageFunctions(final Context context, final AttributeSet attrs, final int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // View
        this.homePageFunctionsPager = new HomePageFunctionsPager(context);
        this.mIndicator = new MIndicator(context);

        // UI
        this.setOrientation(LinearLayout.VERTICAL);

        this.addView(this.homePageFunctionsPager);
        this.addView(this.mIndicator);

        // Pairing
        this.homePageFunctionsPager.setIndicator(this.mIndicator);
    }

    private class HomePageFunctionsPager extends ViewPager {

        /**
         * Page size is used both to count pages in MAdapter.getCount and to pick the slice each
         * page shows. MItem also builds exactly this many slots, so changing it changes both the
         * page count and how the row width is split.
         */
        private static final int ITEM_PER_PAGE = 3;

        private Context context = null;

        /**
         * Shortcut entries in display order; the adapter reads them by index, so an entry's
         * position in this list decides which page and slot it lands on.
         */
        private List<FunctionObject> functions = null;
        private MAdapter mAdapter = null;

        /**
         * Stays null until setIndicator is called; the page-change listener checks for null, so
         * swipes before pairing are ignored.
         */
        private MIndicator mIndicator = null;

        public HomePageFunctionsPager(Context context) {
            this(context, null);
        }

        public HomePageFunctionsPager(final Context context, final AttributeSet attrs){
            super(context, attrs);

            this.context = context;

            this.functions = new ArrayList<>();
            // This entry does not open a screen directly: it shows a confirmation dialog, and only
            // the dialog's positive action sets up the call.
            this.functions.add(new FunctionObject("客服中心", R.drawable.mp_icon_01, false, new OnClickListener() {
                @Override
                public void onClick(View v) {

                    BaseActivity.showAlertDialog(null, "0800-000-123", "通話", null, new Runnable() {
                        @Override
                        public void run() {

                            // The handler is stored on BaseActivity before
                            // checkCallPhonePermission runs, so it is already installed when the
                            // check runs. Only a message with what == 1 places the call. Android
                            // requires the CALL_PHONE permission for ACTION_CALL, which dials
                            // without a further user step.
                            BaseActivity.phoneHandler = new Handler() {
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    super.handleMessage(msg);
                                    if(msg.what == 1)
                                    {
                                        BaseActivity.hitGa("public_button_click", "public_button_name", "客服中心");
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:0800-000-123"));
                                        context.startActivity(intent);
                                    }
                                }
                            };
                            BaseActivity.checkCallPhonePermission(); // 檢查權限是否允許
                        }
                    });
                }
            }));
            // The remaining entries share one pattern: log a public_button_click analytics event
            // named by the entry's label, then start an explicit Intent for the target activity
            // using the context captured from the constructor.
            this.functions.add(new FunctionObject("購車資訊", R.drawable.mp_icon_02, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "購車資訊");
                    Intent intent = new Intent(context, BuyCarPage.class);
                    context.startActivity(intent);
                }
            }));
            this.functions.add(new FunctionObject("V-Life", R.drawable.vlife_icon, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "V-Life");
                    Intent intent = new Intent(context, VLifeListPage.class);
                    context.startActivity(intent);
                }
            }));
            this.functions.add(new FunctionObject("尋找經銷商", R.drawable.mp_icon_03, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "尋找經銷商");
                    Intent intent = new Intent(context, SearchPointsPage.class);
                    context.startActivity(intent);
                }
            }));
            this.functions.add(new FunctionObject("充電加油站", R.drawable.mp_icon_05, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "充電加油站");
                    Intent intent = new Intent(context, GcStationPage.class);
                    context.startActivity(intent);
                }
            }));
            this.functions.add(new FunctionObject("停車場", R.drawable.mp_icon_07, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "停車場");
                    Intent intent = new Intent(context, ParkingLotsMapPage.class);
                    context.startActivity(intent);
                }
            }));
            this.functions.add(new FunctionObject("高爾夫球場", R.drawable.mp_icon_09, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "高爾夫球場");
                    Intent intent = new Intent(context, GolfsPage.class);
                    context.startActivity(intent);
                }
            }));
            this.functions.add(new FunctionObject("即時路況", R.drawable.mp_icon_11, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "即時路況");
                    Intent intent = new Intent(context, RoadsPage.class);
                    context.startActivity(intent);
                }
            }));
            this.functions.add(new FunctionObject("環境即時通", R.drawable.mp_icon_10, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "環境即時通");
                    Intent intent = new Intent(context, EnvironmentPage.class);
                    context.startActivity(intent);
                }
            }));
            this.functions.add(new FunctionObject("行車幫手", R.drawable.mp_icon_04, true, new OnClickListener(){
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "行車幫手");
                    Intent intent = new Intent(context, HelperMenuPage.class);
                    context.startActivity(intent);
                }
            }));
            this.functions.add(new FunctionObject("行動繳費", R.drawable.mp_icon_06, true, new OnClickListener(){
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "行動繳費");
                    Intent intent = new Intent(context, PayPage.class);
                    context.startActivity(intent);

                }
            }));
            this.functions.add(new FunctionObject("交通時刻表", R.drawable.mp_icon_12, true, new OnClickListener(){
                @Override
                public void onClick(View v) {
                    BaseActivity.hitGa("public_button_click", "public_button_name", "交通時刻表");
                    Intent intent = new Intent(context, MetroPage.class);
                    context.startActivity(intent);
                }
            }));

            // The adapter must exist before setAdapter below, and before setIndicator, which calls
            // its getCount.
            this.mAdapter = new MAdapter();
            this.mIndicator = null;

            // UI
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            // Height 0 with weight 1 lets the pager take all the vertical space the parent
            // LinearLayout has left after the indicator's wrap-content height.
            layoutParams.weight = 1f;
            this.setLayoutParams(layoutParams);

            this.setAdapter(this.mAdapter);

            // Event
            this.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position is the zero-based page index, which matches a dot index because the
                    // indicator gets one dot per adapter page.
                    if (HomePageFunctionsPager.this.mIndicator != null) HomePageFunctionsPager.this.mIndicator.setIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        /**
         * Replaces any earlier indicator and immediately rebuilds its dots to match the page
         * count, with the first dot selected. With twelve entries and three per page, that is
         * ceil(12/3) = 4 dots.
         */
        public void setIndicator(final MIndicator mIndicator){
            this.mIndicator = mIndicator;
            this.mIndicator.setSize(mAdapter.getCount());
        }

        /**
         * One page: a horizontal row of ITEM_PER_PAGE equal-width slots, each holding a full-size
         * ImageView that setElement fills by slot index.
         */
        private class MItem extends LinearLayout {

            private List<ImageView> elements = null;

            public MItem(Context context){
                this(context, null);
            }

            public MItem(Context context, AttributeSet attrs){
                this(context, attrs, -1);
            }

            public MItem(Context context, AttributeSet attrs, int defStyleAttr){
                super(context, attrs, defStyleAttr);
                this.setOrientation(HORIZONTAL);

                this.elements = new ArrayList<>();

                for (int i=0; i<ITEM_PER_PAGE; i++) {
                    FrameLayout slot = new FrameLayout(context);
                    LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1f;
                    // The margin alternates by slot parity: slots 0 and 2 get a top margin that
                    // pushes them down, while slot 1 gets a bottom margin that lifts it, giving
                    // the row a zigzag.
                    int staggerMargin = (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10);

                    switch (i % 2){
                        case 0:
                            layoutParams.topMargin = staggerMargin;
                            break;
                        case 1:
                            layoutParams.bottomMargin = staggerMargin;
                            break;
                    }
                    slot.setLayoutParams(layoutParams);

                    ImageView e = new ImageView(context);
                    e.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    slot.addView(e);
                    this.addView(slot);

                    this.elements.add(e);
                }
            }

            /**
             * index selects the slot and must be in 0 to ITEM_PER_PAGE - 1; otherwise the list
             * lookup throws IndexOutOfBoundsException.
             */
            public void setElement(String name, int resId, boolean circleBackground, int index, OnClickListener listener){
                this.elements.get(index).setImageResource(resId);
                this.elements.get(index).setOnClickListener(listener);
            }

        }

        private class MAdapter extends PagerAdapter{

            @Override
            public int getCount() {
                // Float division followed by ceil rounds up, so a partial last page still counts:
                // 12 entries give 4 pages, 13 would give ceil(4.33) = 5, and an empty list gives
                // 0.
                return (int)(Math.ceil(functions.size() / (float)ITEM_PER_PAGE));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return (view == object);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are discarded when they leave the ViewPager's offscreen range, and
                // instantiateItem rebuilds them from scratch when they are needed again.
                container.removeView( (View)object );
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MItem mItem = new MItem(HomePageFunctionsPager.this.context);

                // Example: position 3 gives start 9 and end min(12, 12) = 12, so slots 0 to 2 show
                // entries 9 to 11. With a shorter list, end clamps to the list size and the
                // remaining slots keep an empty ImageView with no listener.
                int start = position * ITEM_PER_PAGE;
                int end = Math.min(start+ITEM_PER_PAGE, HomePageFunctionsPager.this.functions.size());
                for (int i=start, index = 0; i<end; i++, index++){
                    FunctionObject functionObject = HomePageFunctionsPager.this.functions.get(i);
                    mItem.setElement(functionObject.name, functionObject.icon, functionObject.showBackground, index, functionObject.listener);
                }

                // The pager adapter contract requires adding the view to the container here; the
                // returned view is then the object passed back to isViewFromObject and
                // destroyItem.
                container.addView(mItem);

                return mItem;
            }
        }

        /**
         * Plain holder for one shortcut; instantiateItem reads its fields directly.
         */
        private class FunctionObject{
            private String name = null;
            private int icon = -1;
            private boolean showBackground = false;
            private OnClickListener listener = null;

            public FunctionObject(String name, int icon, boolean showBackground, OnClickListener listener){
                this.name = name;
                this.icon = icon;
                this.showBackground = showBackground;
                this.listener = listener;
            }
        }
    }

    /**
     * Row of page dots centered in its layout; setIndex moves the selected drawable from one dot
     * to another, tracked by current.
     */
    private class MIndicator extends LinearLayout {

        private int size = 0;

        private List<ImageView> dots = null;

        private Context context = null;
        /**
         * Index of the dot currently drawn as selected; setIndex resets this dot before moving to
         * the new one.
         */
        private int current = 0;

        public MIndicator(Context context){
            this(context, null);
        }

        public MIndicator(Context context, AttributeSet attrs){
            this(context, attrs, -1);
        }

        public MIndicator(Context context, AttributeSet attrs, int defStyleAttr){
            super(context, attrs, defStyleAttr);
            this.context = context;

            this.setGravity(Gravity.CENTER);

            this.initDots();
        }

        private void initDots(){
            // Old dots are cleared first, so repeated setSize calls never pile up views. With size
            // 0, the state at construction, the row stays empty and the dot list is not created.
            this.removeAllViews();
            if (this.size <= 0) return;

            this.dots = new ArrayList<>();
            for (int i=0; i<this.size; i++){
                ImageView dot = new ImageView(this.context);
                dot.setImageResource(R.drawable.indicator_normal);
                this.addView(dot);

                this.dots.add(dot);
            }

            // A freshly built row starts with the first page marked, matching a ViewPager that
            // shows page 0.
            this.setIndex(0);
        }

        /**
         * Two-step swap: the previous dot goes back to the normal drawable, then the dot at the
         * new index gets the selected one, leaving a single highlighted dot.
         */
        public void setIndex(int current){
            if (current <= this.size){
                this.dots.get(this.current).setImageResource(R.drawable.indicator_normal);
                this.current = current;
                this.dots.get(this.current).setImageResource(R.drawable.indicator_selected);
            }
        }

        public void setSize(int size){
            this.size = size;
            this.initDots();
        }

    }

}
