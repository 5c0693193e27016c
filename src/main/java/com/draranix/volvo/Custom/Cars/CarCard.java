/*
 * Builds a card that shows one car's picture above its plate number, and setImg and setCarPlate
 * let a list or screen refill it after construction. The constructor lays out a fixed 300 by
 * 160.667 dip image box and a centred label. It then calls both setters, so the card starts with
 * the placeholder image and a default plate text.
 */
package com.draranix.volvo.Custom.Cars;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class CarCard extends LinearLayout{

    private ImageView carImg = null;
    private TextView carPlateLabel = null;

    private String img = null;
    private String carPlate = null;

    /**
     * Kept so setImg can start a Glide load after construction.
     */
    private Context context = null;

    public CarCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        setBackgroundResource(R.drawable.car_card_bg);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 0f));

        carImg = new ImageView(context);
        carPlateLabel = new TextView(context);

        // An explicit size keeps every card the same shape whatever picture arrives. The ids let
        // other code find the image and the label by R.id.img and R.id.label.
        carImg.setLayoutParams(new LayoutParams((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 300f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 160.667f)));
        carImg.setId(R.id.img);
        carPlateLabel.setId(R.id.label);
        addView(carImg);
        addView(carPlateLabel);

        carPlateLabel.setGravity(Gravity.CENTER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            carPlateLabel.setTextColor(context.getResources().getColor(R.color.carPlate, null));
        else
            carPlateLabel.setTextColor(context.getResources().getColor(R.color.carPlate));
        carPlateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.carCardLabel));

        LayoutParams params = (LayoutParams) carPlateLabel.getLayoutParams();
        params.setMargins((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f));

        // img is still null at this point, so this first call passes a null source to Glide.
        setImg(img);
        setCarPlate("AUC-6888");

    }

    public CarCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CarCard(Context context) {
        this(context, null);
    }

    /**
     * Stores the source and starts an asynchronous Glide load into carImg, with car_holder as the
     * placeholder while it loads. A later call starts a new load into the same view.
     */
    public void setImg(String img) {
        this.img = img;
        GlideApp.with(context).load(img).placeholder(R.drawable.car_holder).into(carImg);
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
        carPlateLabel.setText(carPlate);
    }
}
