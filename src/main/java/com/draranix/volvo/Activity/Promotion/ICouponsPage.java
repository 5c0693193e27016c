/*
 * Lists i-coupons and lets each one be opened or deleted. The list is requested with
 * FetchICouponList every time the page resumes, and a receiver registered on the shared action is
 * given this page, while updateList replaces the adapter's data. Tapping a row, or the content
 * action of a swiped row, opens ICouponPage with that coupon. The swipe delete action refuses
 * coupons with an available count above zero. Otherwise it asks for confirmation, removes the row
 * at once and sends DeleteICoupon in the background. Two header frames open the accessory page and
 * a dialog that explains the coupons.
 */
package com.draranix.volvo.Activity.Promotion;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draranix.volvo.Activity.AccessoryPage;
import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.IcouponsAdapter;
import com.draranix.volvo.Api.DeleteICoupon;
import com.draranix.volvo.Api.FetchICouponList;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.SingleBtnDialog;
import com.draranix.volvo.Entity.ICoupon;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchICouponListReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class ICouponsPage extends BaseActivity {

    private FrameLayout availableProduct = null;

    private FrameLayout couponDetail = null;

    private LRecyclerView list = null;

    /**
     * The dialogs are held in fields so that their own button listeners can dismiss them.
     */
    private SingleBtnDialog couponDetailDialog = null;

    private SingleBtnDialog hasAvailableDialog = null;

    private DoubleBtnDialog deleteCouponDialog = null;

    private LinearLayoutManager linearLayoutManager = null;

    private IcouponsAdapter icouponsAdapter = null;

    private LRecyclerViewAdapter adapterContainer = null;

    private FetchICouponListReceiver fetchICouponListReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icoupons_page);
        findViews();
        initial();
        setListeners();

        // The receiver is given this page before registering, and the back-reference is cleared
        // again in onDestroy before unregistering.
        fetchICouponListReceiver = new FetchICouponListReceiver();
        fetchICouponListReceiver.iCouponsPage = this;
        IntentFilter fetchICouponListFilter = new IntentFilter();
        fetchICouponListFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchICouponListReceiver, fetchICouponListFilter);
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate reloads the list each time the page comes back to
        // the front, not only on first open.
        super.onResume();
        // Fetch ICoupons.
        new FetchICouponList().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(fetchICouponListReceiver != null) {
                fetchICouponListReceiver.iCouponsPage = null;
                unregisterReceiver(fetchICouponListReceiver);
                fetchICouponListReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        availableProduct = findViewById(R.id.availableProduct);
        couponDetail = findViewById(R.id.couponDetail);
        list = findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("I-Coupon");
        // Linear layout manager.
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // List.
        list.setLayoutManager(linearLayoutManager);
        // Adapter.
        icouponsAdapter = new IcouponsAdapter(activity);
        adapterContainer = new LRecyclerViewAdapter(icouponsAdapter);
        list.setAdapter(adapterContainer);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        availableProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToPage = new Intent(activity, AccessoryPage.class);
                startActivity(goToPage);
            }
        });
        couponDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and replaces the field, which its listener
                // reads to dismiss it.
                couponDetailDialog = new SingleBtnDialog.Builder(activity)
                        .title("禮券說明")
                        .message(getString(R.string.couponNotification3))
                        .listener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                couponDetailDialog.dismiss();
                            }
                        }).build();
                couponDetailDialog.show();
            }
        });
        icouponsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                toContent(icouponsAdapter.getData(position));
            }
        });
        icouponsAdapter.setOnMenuListener(new IcouponsAdapter.onSwipeListener() {
            @Override
            public void onDelete(int position) {
                ICoupon iCoupon = icouponsAdapter.getData(position);
                // A coupon with any available count left cannot be deleted, so only a notice is
                // shown; a coupon with a count of 0 or less goes to the confirm dialog.
                if(iCoupon.avaliableCount > 0) {
                    hasAvailableDialog = new SingleBtnDialog.Builder(activity)
                            .title("貼心提醒")
                            .message(getString(R.string.couponNotification1))
                            .listener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hasAvailableDialog.dismiss();
                                }
                            }).build();
                    hasAvailableDialog.show();
                } else {
                    deleteCouponDialog = new DoubleBtnDialog.Builder(activity)
                            .title("貼心提醒")
                            .message(getString(R.string.couponNotification2))
                            .confirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The isShowing check means that only the first confirm tap
                                    // while the dialog is open removes and deletes the coupon.
                                    if(deleteCouponDialog != null && deleteCouponDialog.isShowing()) {
                                        deleteCouponDialog.dismiss();
                                        // Remove data.
                                        int id = icouponsAdapter.getData(position).id;
                                        icouponsAdapter.getDataList().remove(position);
                                        icouponsAdapter.notifyItemRemoved(position);
                                        // Rows after the removed one are rebound so their
                                        // positions stay correct. Example: removing position 1 of
                                        // 5 leaves 4 and refreshes 3 rows from position 1, while
                                        // removing the last row needs no refresh.
                                        if (position != icouponsAdapter.getDataList().size()) {
                                            icouponsAdapter.notifyItemRangeChanged(position, icouponsAdapter.getDataList().size() - position);
                                        }
                                        // Delete i-coupon.
                                        new DeleteICoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
                                    }
                                }
                            })
                            .cancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(deleteCouponDialog != null && deleteCouponDialog.isShowing()) {
                                        deleteCouponDialog.dismiss();
                                    }
                                }
                            }).build();
                    deleteCouponDialog.show();
                }
            }

            @Override
            public void onContent(int position) {
                // The content action of a swiped row opens the same page as a plain item click.
                toContent(icouponsAdapter.getData(position));
            }
        });
    }

    private void toContent(ICoupon iCoupon) {
        Intent goToPage = new Intent(activity, ICouponPage.class);
        // The coupon goes as a parcelable under ICOUPON, the key that ICouponPage reads.
        goToPage.putExtra("ICOUPON", iCoupon);
        startActivity(goToPage);
    }

    public void updateList(ArrayList<ICoupon> iCoupons) {
        icouponsAdapter.setDataList(iCoupons);
    }

}
