/*
 * A fixed-size vertical tile that shows an integer speed, coloured by band, above an icon chosen
 * by a direction constant. Callers use setSpeed and setDirection. Each setter stores its value and
 * then calls updateUI, which redraws both the background and the icon from the two stored fields.
 * Neither field is applied until the first setter call, because the constructor only builds the
 * two child views.
 */
package com.draranix.volvo.Custom.RoadCondition;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.IntDef;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AvgSpeed extends LinearLayout {
    /**
     * Direction values accepted by setDirection and listed in the Direction annotation.
     */
    public static final int TO_N = 0;
    public static final int TO_S = 1;

    //color
    @SuppressWarnings("FieldCanBeLocal")
    private static final String SPEED_COLOR = "#003057";
    @SuppressWarnings("FieldCanBeLocal")
    private static final String SUCK = "#8000FF"; //0-20
    @SuppressWarnings("FieldCanBeLocal")
    private static final String POOR = "#F16065"; //below 40
    @SuppressWarnings("FieldCanBeLocal")
    private static final String NORMAL_LOW = "#ED9027"; //40-60
    @SuppressWarnings("FieldCanBeLocal")
    private static final String NORMAL_HIGH = "#E6D515"; //60-80
    @SuppressWarnings("FieldCanBeLocal")
    private static final String NICE = "#508F00"; //80 and above
    @SuppressWarnings("FieldCanBeLocal")
    private static final String NO_DATA = "#CCCCCC";//no_data

    /**
     * Text size in scaled pixels (sp) for the speed label.
     */
    private static final int SPEED_SIZE = 20;

    private TextView speedLabel = null;
    private ImageView directionIcon = null;

    private Context context = null;

    //priv va
    private int speed = -1;
    private int direction = TO_N;

    public AvgSpeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20));
        speedLabel = new TextView(context);
        directionIcon = new ImageView(context);

        // The icon gets its own params so that only it carries the top margin under the label.
        LayoutParams speedLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams directionLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        directionLayoutParams.topMargin = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10);

        speedLabel.setLayoutParams(speedLayoutParams);
        directionIcon.setLayoutParams(directionLayoutParams);
        speedLabel.setTextSize(Dimension.SP, SPEED_SIZE);
        speedLabel.setTextColor(Color.parseColor(SPEED_COLOR));
        addView(speedLabel);
        addView(directionIcon);
    }

    public AvgSpeed(Context context) {
        this(context, null);
    }

    public AvgSpeed(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured children are kept, but this view's own size is replaced by fixed 56.666 x
        // 91.666 dip arguments whatever the parent's measure specs ask for.
        setMeasuredDimension((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 56.666F), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 91.666F));
    }

    /**
     * set direction
     *
     * @param direction one of {@link Direction}
     */
    public void setDirection(@Direction int direction) {
        // The icon changes only through updateUI, which also re-applies the speed colour.
        this.direction = direction;
        updateUI();
    }

    /**
     * @param speed speed, negative for no data
     */
    public void setSpeed(int speed) {
        this.speed = speed;
        updateUI();
    }

    private void updateUI() {
        //update bg & speed
        if (speed < 0) {
            setBackgroundColor(Color.parseColor(NO_DATA));
        } else if (speed <= 20) {
            setBackgroundColor(Color.parseColor(SUCK));
        } else if (speed < 40) {
            setBackgroundColor(Color.parseColor(POOR));
        } else if (speed < 60) {
            setBackgroundColor(Color.parseColor(NORMAL_LOW));
        } else if (speed < 80) {
            setBackgroundColor(Color.parseColor(NORMAL_HIGH));
        } else {
            setBackgroundColor(Color.parseColor(NICE));
        }
        // The raw number is shown even in the no-data case, so -1 appears as the label text.
        speedLabel.setText(String.valueOf(speed));

        //update direction
        switch (direction) {
            // An int outside TO_N and TO_S matches no case and leaves the previous icon in place.
            case TO_N:
                directionIcon.setImageResource(R.drawable.to_n);
                break;
            case TO_S:
                directionIcon.setImageResource(R.drawable.to_s);
                break;
        }
    }

    /**
     * set direction
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TO_N, TO_S})
    public @interface Direction {
    }
}
