/*
 * Glide target that sets a GIF's loop count before showing it. It can also fade in a second
 * ImageView 800 ms after the image is set.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renralin.appsol.water.intake.reminder.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GifDrawableImageViewTarget extends ImageViewTarget<Drawable> {

    /**
     * Passed to GifDrawable.setLoopCount; every constructor overwrites this -1 default.
     */
    private int mLoopCount = -1;
    private ImageView myView;

    public GifDrawableImageViewTarget(ImageView view, int loopCount) {
        super(view);
        this.mLoopCount = loopCount;
        myView = null;
    }

    public GifDrawableImageViewTarget(ImageView view, int loopCount, ImageView myView) {
        super(view);
        this.mLoopCount = loopCount;
        this.myView = myView;
    }

    /**
     * Leaves myView null, so no delayed fade runs, and passes waitForLayout on to Glide's
     * ImageViewTarget.
     */
    public GifDrawableImageViewTarget(ImageView view, int loopCount, boolean waitForLayout) {
        super(view, waitForLayout);
        this.mLoopCount = loopCount;
    }

    @Override
    protected void setResource(Drawable resource) {
        // Non-GIF drawables skip the loop count and are shown as they are.
        if (resource instanceof GifDrawable) {
            ((GifDrawable) resource).setLoopCount(mLoopCount);
        }
        view.setImageDrawable(resource);
        if (myView != null) {
            // Posts on the main looper, and each setResource call schedules its own fade-in of
            // myView.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                myView.setVisibility(View.VISIBLE);
                myView.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in_out));
            }, 800);
        }

    }
}
