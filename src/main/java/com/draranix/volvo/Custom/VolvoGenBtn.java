package com.draranix.volvo.Custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draranix.volvo.R;

/**
 * Two logo images are stacked, and the top one fades in and out until the view leaves its window.
 * The animation starts as soon as the view is built.
 */
public class VolvoGenBtn extends FrameLayout{

    private static final int DURATION = 2000;

    private ImageView low = null, high = null;
    private AnimatorSet set = null;

    public VolvoGenBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        low = new ImageView(context);
        high = new ImageView(context);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        low.setImageResource(R.drawable.lighten_logo_low);
        high.setImageResource(R.drawable.lighten_logo_high);

        addView(low);
        // Added after low, so high draws on top and its alpha controls the glow.
        addView(high);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(high, View.ALPHA, new float[]{0f, 1f}).setDuration(DURATION);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        // REVERSE follows each 2000 ms fade-in with a 2000 ms fade-out, giving a 4 s full cycle.
        alpha.setRepeatMode(ObjectAnimator.REVERSE);
        set = new AnimatorSet();

        set.play(alpha);
        set.start();
    }

    public VolvoGenBtn(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VolvoGenBtn(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The fade repeats without end, so it is cancelled here.
        set.cancel();
    }
}
