/*
 * Stand-in for SimpleTooltip (io.github.douglasjunior.androidSimpleTooltip; no registry serves it):
 * shows an inflated layout in a focusable PopupWindow beside an anchor view. No arrow, overlay or
 * animation is drawn (the app turns all three off).
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final PopupWindow popupWindow;
    private final View anchorView;
    private final View contentView;
    private final int gravity;
    private final int focusViewId;
    private boolean dismissed;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        focusViewId = builder.focusViewId;
        contentView = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            contentView.setOnClickListener(v -> dismiss());
        }
        OnDismissListener listener = builder.onDismissListener;
        popupWindow.setOnDismissListener(() -> {
            dismissed = true;
            if (listener != null) {
                listener.onDismiss(this);
            }
        });
    }

    public PopupWindow getPopUpWindow() {
        return popupWindow;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Shows once the anchor is in a window; a tooltip dismissed before that never shows. */
    public void show() {
        if (!anchorView.isAttachedToWindow()) {
            anchorView.post(this::show);
            return;
        }
        if (dismissed || popupWindow.isShowing()) {
            return;
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int[] at = new int[2];
        anchorView.getLocationOnScreen(at);
        int x = at[0] + (anchorView.getWidth() - width) / 2;
        int y = at[1] + (anchorView.getHeight() - height) / 2;
        switch (Gravity.getAbsoluteGravity(gravity, anchorView.getLayoutDirection())) {
            case Gravity.TOP:
                y = at[1] - height;
                break;
            case Gravity.BOTTOM:
                y = at[1] + anchorView.getHeight();
                break;
            case Gravity.LEFT:
                x = at[0] - width;
                break;
            case Gravity.RIGHT:
                x = at[0] + anchorView.getWidth();
                break;
            default:
                break;
        }
        // a popup that clips to the screen (PopupWindow's default) is kept inside it, as the window manager does
        View screen = anchorView.getRootView();
        x = Math.max(0, Math.min(x, screen.getWidth() - width));
        y = Math.max(0, Math.min(y, screen.getHeight() - height));
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        View focus = focusViewId == 0 ? null : contentView.findViewById(focusViewId);
        if (focus != null) {
            focus.requestFocus();
        }
    }

    public void dismiss() {
        dismissed = true;
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int gravity = Gravity.BOTTOM;
        private int layoutId;
        private int focusViewId;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder animated(boolean animated) {
            return this;
        }

        public Builder animationDuration(long duration) {
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            dismissOnInsideTouch = dismiss;
            return this;
        }

        /**
         * layoutId: the tooltip's layout; textViewId: a text view in it (0 = none; the app sets
         * its texts itself); focusViewId: the view that takes focus when the tooltip shows.
         */
        public Builder contentView(int layoutId, int textViewId, int focusViewId) {
            this.layoutId = layoutId;
            this.focusViewId = focusViewId;
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        /**
         * The library's build() rejects a missing context or anchor view with an
         * IllegalArgumentException. This stub checks neither, so a tooltip built without an anchor
         * only fails once show() calls into that anchor.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
