/*
 * Covers a feature's screen with a blurred snapshot and a centered action button until the feature
 * is subscribed. attach builds the two views in code and adds them to the container. It then
 * starts a blur of the source view, whose bitmap fills the background, and a one-second tick on
 * the main thread. destroy stops the tick and removes the views. The button click forwards the
 * feature id to onSelected and handleKeyAction. A feature that is already subscribed gets no
 * overlay at all.
 */
package com.brirovia.fortune.face.feature.engine.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.engine.gates.FeatureSubscription;
import com.brirovia.fortune.face.feature.utils.BlurUtils;
import com.brirovia.fortune.face.feature.utils.DisplayUtils;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OverlayView {

    private FrameLayout container;
    private TextView actionButton;
    private ImageView backgroundImage;
    private boolean enabled = true;
    private boolean touchBlocked;
    private Context context;
    /**
     * The 1-second tick started by attach; null until it has subscribed.
     */
    private Disposable tickDisposable;

    public void onShow() {

    }

    /**
     * Init控件
     *
     * @param container 想要加载的view容器
     * @param context   主体要依附的context
     * @param featureId 模块序号
     */
    public void attach(View container, Context context, final int featureId) {
        // Returning here leaves every field unset, which is why destroy checks for null.
        if (FeatureSubscription.isSubscribed(featureId)) {
            return;
        }
        this.context = context;
        // The field takes the child with id g_ of the passed view. The parameter of the same name
        // stays the outer view and is the one given the touch listener below.
        this.container = container.findViewById(R.id.g_);
        final ViewGroup blurSrc = container.findViewById(R.id.ga);
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        actionButton = new TextView(context);
        // lp is kept so that its gravity and top margin, set later, reach the button through
        // addView.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionButton.setLayoutParams(lp);
        actionButton.setTextSize(18f);
        actionButton.setTextColor(ContextCompat.getColor(context, R.color.bm));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ts), null);
        actionButton.setCompoundDrawablePadding(ScreenUtils.dpToPx(24f));
        actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.fd));
        actionButton.setPadding(ScreenUtils.dpToPx(48f), ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(24f), ScreenUtils.dpToPx(10f));
        actionButton.setText(R.string.mo);
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSelected(featureId);
                handleKeyAction(featureId);
            }
        });

        // TouchBlocker returns true while touchBlocked is false, so touches that reach the outer
        // view are consumed there rather than passed up.
        container.setOnTouchListener(new TouchBlocker());
        //拦截所有点击事件
        if (!touchBlocked) {
            this.container.addView(backgroundImage);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            // A top margin of half the screen height puts the button's top edge at mid-screen; for
            // example, a 1920 px screen gives 960 px.
            lp.topMargin = DisplayUtils.getScreenHeight(backgroundImage.getContext()) / 2;
            this.container.addView(actionButton, lp);
            actionButton.setVisibility(View.VISIBLE);

            // The blurred bitmap arrives through onNext. Errors are ignored, so on failure the
            // background stays empty while the button still shows.
            BlurUtils.blurWhenDrawn(blurSrc, 12, new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Bitmap value) {

                    showBlur(value);
                }

                private void showBlur(Bitmap value) {
                    backgroundImage.setImageBitmap(value);
                    if (blurSrc.getVisibility() != View.VISIBLE) {
                        blurSrc.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

        // Runs until destroy disposes it. interval never completes on its own, so without destroy
        // it keeps calling onTick after the screen is gone.
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSchedulers.SimpleSubscriber<Long>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Long number) {
                        onTick(number);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved here because subscribe is given an observer and returns no
                        // Disposable to keep.
                        tickDisposable = d;
                    }
                });
    }

    /**
     * Undoes attach: stops the tick and removes the blurred background and the button. Does
     * nothing when attach returned early (feature subscribed).
     */
    public void destroy() {
        // Nulling the disposable makes a second destroy leave the tick alone.
        if (tickDisposable != null) {
            tickDisposable.dispose();
            tickDisposable = null;
        }
        // removeView on a view that is not a child does nothing, which covers the case where
        // touchBlocked kept the views from being added.
        if (container != null) {
            container.removeView(backgroundImage);
            container.removeView(actionButton);
        }
    }

    private void onTick(Long number) {
    }

    private void onSelected(int featureId) {
    }

    private void handleKeyAction(int featureId) {
        switch (featureId) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            case 11:
                break;
            default:
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    class TouchBlocker implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return !touchBlocked;
        }
    }
}
