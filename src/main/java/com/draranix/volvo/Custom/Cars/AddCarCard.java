/*
 * Builds a fixed card that stacks an image over a centred caption as the tile for adding another
 * car; unlike CarCard it has no setters, so its picture and text are set once in the constructor.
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

public class AddCarCard extends LinearLayout{

    private ImageView carImg = null;
    private TextView carPlateLabel = null;

    public AddCarCard(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.drawable.add_car_bg);
        setOrientation(VERTICAL);

        carImg = new ImageView(context);
        carPlateLabel = new TextView(context);

        addView(carImg);
        addView(carPlateLabel);

        // carImg was added without explicit params, so LinearLayout supplied default
        // LinearLayout.LayoutParams. Casting and editing that same object applies the margins (20,
        // 40, 20 and 0 dip as passed to T.applyDimension) before the first layout pass.
        LayoutParams params = (LayoutParams) carImg.getLayoutParams();
        params.setMargins((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 40f),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 0f));

        carPlateLabel.setGravity(Gravity.CENTER);

        // The two-argument getColor exists only from API 23 (M), so older devices fall back to the
        // deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            carPlateLabel.setTextColor(context.getResources().getColor(R.color.carPlate, null));
        else
            carPlateLabel.setTextColor(context.getResources().getColor(R.color.carPlate));
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to keep
        // it from being scaled a second time.
        carPlateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.carCardLabel));

        params = (LayoutParams) carPlateLabel.getLayoutParams();
        params.setMargins((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 30f),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 30f));

        GlideApp.with(context).load(R.drawable.add_car).into(carImg);
        carPlateLabel.setText("新增其他愛車資料");

    }

    public AddCarCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AddCarCard(Context context) {
        this(context, null);
    }
}
