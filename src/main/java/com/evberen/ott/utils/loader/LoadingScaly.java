package com.evberen.ott.utils.loader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: a row of dots that grow and shrink one after another while the view is
 * shown.
 */
public class LoadingScaly extends View {

    private static final int DOT_COUNT = 3;
    private static final int DURATION_MS = 900;
    private static final float MIN_SCALE = 0.4f;

    private final Convertor convertor = new ConvertorImpl();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;
    private float dotGap;
    private ValueAnimator animator;
    private float phase;

    public LoadingScaly(Context context) {
        super(context);
        init();
    }

    public LoadingScaly(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingScaly(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        dotRadius = convertor.convertDotSize(DotSize.SMALL) * density / 2f;
        dotGap = dotRadius;
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (DOT_COUNT * 2 * dotRadius + (DOT_COUNT - 1) * dotGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = DOT_COUNT * 2 * dotRadius + (DOT_COUNT - 1) * dotGap;
        float x = (getWidth() - rowWidth) / 2f + dotRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // each dot peaks one step after the one before it
            float local = (phase - (float) i / DOT_COUNT + 1f) % 1f;
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (float) Math.sin(Math.PI * local);
            canvas.drawCircle(x, y, dotRadius * scale, paint);
            x += 2 * dotRadius + dotGap;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
