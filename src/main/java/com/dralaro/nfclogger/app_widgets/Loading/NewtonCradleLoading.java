package com.dralaro.nfclogger.app_widgets.Loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.dralaro.nfclogger.R;

/**
 * Five balls in a row; the outer two swing out in turn, like a Newton's cradle.
 */
public class NewtonCradleLoading extends LinearLayout {

    private final View ballOne;
    private final View ballFive;

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.app_widgets_loading, this, true);
        ballOne = findViewById(R.id.ball_one);
        ballFive = findViewById(R.id.ball_five);
    }

    public void start() {
        float swing = 2 * ballOne.getLayoutParams().width;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(1200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float sin = (float) Math.sin((float) animation.getAnimatedValue());
            ballOne.setTranslationX(Math.min(sin, 0f) * swing);
            ballFive.setTranslationX(Math.max(sin, 0f) * swing);
        });
        animator.start();
    }
}
