/*
 * Shows a swipeable guide of three drawable images in a ViewPager, with a done layer shown when
 * the last page is selected and hidden on any other. Pressing done stores NEVER_SHOW_GUIDE and
 * then either just closes, when launched with the FROM_HOME extra, or opens HomePage with AUTH_NOW
 * and closes. onCreate runs findViews, initial and setListeners in that order, since initial needs
 * the pager found earlier and the listeners read fromHome. The inner adapter reads the activity's
 * imgs list, so the page count and the images always match that list.
 */
package com.draranix.volvo.Activity.Guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class GuidePage extends BaseActivity {
    private ViewPager list = null;
    private LinearLayout doneLayer = null;
    private Button done = null;
    private MAdapter listAdapter = null;
    private boolean fromHome = false;
    /**
     * List order is page order; it is filled in the constructor, before onCreate, so the adapter
     * already sees three pages when it is attached.
     */
    private ArrayList<Integer> imgs = new ArrayList<Integer>();

    public GuidePage() {
        imgs.add(R.drawable.guide1);
        imgs.add(R.drawable.guide2);
        imgs.add(R.drawable.guide3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page);

        findViews();
        initial();
        setListeners();
    }

    /**
     * On an OK result for C.REQUEST_GUIDE, closes the guide, first opening HomePage unless
     * launched from home; other request codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case C.REQUEST_GUIDE:
                if (resultCode == RESULT_OK) {
                    if (fromHome) {
                        finish();
                    }
                    else {
                        startActivity(new Intent(activity, HomePage.class));
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        list = findViewById(R.id.list);
        doneLayer = findViewById(R.id.doneLayer);
        done = findViewById(R.id.done);
    }

    @Override
    protected void initial() {
        super.initial();

        // Defaults to false when the extra is absent, so a plain launch ends by opening HomePage.
        fromHome = getIntent().getBooleanExtra("FROM_HOME", false);

        listAdapter = new MAdapter(activity);
        list.setAdapter(listAdapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images, selecting position 2 gives 3 - 1 == 2 and shows the layer;
                // positions 0 and 1 hide it.
                if (imgs.size() - 1 == position) {
                    doneLayer.setVisibility(View.VISIBLE);
                }
                else {
                    doneLayer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before either branch runs, so the flag is stored whether the guide closes
                // or goes on to HomePage.
                saveBooleanData("NEVER_SHOW_GUIDE", true);

                if (fromHome) {
                    finish();
                }
                else {
                    Intent intent = new Intent(activity, HomePage.class);
                    // AUTH_NOW is added only on this path, not when returning to an existing home
                    // screen.
                    intent.putExtra("AUTH_NOW", true);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    /**
     * Builds one ImageView per page; since instantiateItem returns the view itself as the page
     * key, isViewFromObject compares by identity and destroyItem removes that same view.
     */
    private class MAdapter extends PagerAdapter {
        private Context context = null;

        public MAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the drawable resource id into the view after it is added to the pager,
            // so the page appears before its image.
            GlideApp.with(context).load(imgs.get(position)).into(img);
            container.addView(img);
            return img;
        }
    }

}
