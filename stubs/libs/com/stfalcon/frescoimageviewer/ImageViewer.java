// Stand-in for the Fresco image viewer library's ImageViewer, which is not served here: show()
// opens a full-screen dialog with the image at the start position, loaded with Glide, and the
// overlay view, if any, on top of it.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageViewer {
    private final Dialog dialog;

    private ImageViewer(Builder builder) {
        Context context = builder.context;

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only the image at startPosition is shown, loaded with Glide, so the other URLs are never
        // displayed; the real library shows all of them in a swipeable pager, loaded with Fresco.
        Glide.with(context).load(builder.urls.get(builder.startPosition)).into(imageView);

        FrameLayout layout = new FrameLayout(context);
        layout.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.overlayView != null) {
            layout.addView(builder.overlayView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        dialog = new Dialog(context, builder.hideStatusBar
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(layout);
        if (builder.hideStatusBar && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public ImageViewer show() {
        dialog.show();
        return this;
    }

    public static class Builder {
        private final Context context;
        private final List<String> urls;
        private int startPosition;
        private boolean hideStatusBar = true;
        private View overlayView;

        public Builder(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        public Builder setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder hideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder setOverlayView(View overlayView) {
            this.overlayView = overlayView;
            return this;
        }

        public ImageViewer show() {
            return new ImageViewer(this).show();
        }
    }
}
