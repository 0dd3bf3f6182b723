/*
 * Default pull header that shows a rotating arrow, a spinning loading icon or a result icon beside
 * a title on a light gray background. The parent constructor builds the icons and title through
 * onCreateContent, and each state hook then sets the title text and calls showOnly to choose which
 * icon is visible. Images come from app assets through ImageUtils, tagged with this view so that
 * detaching cancels loads still pending. Animations keep their end angle, so the arrow stays
 * flipped between hold and pull.
 */
package common.view.pull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.AppResources;
import library.image.ImageUtils;
import library.utils.DisplayUtil;

public class PullHeaderView extends IPullView {

    private ImageView arrowView;

    private ImageView resultView;

    private ImageView loadingView;

    private TextView titleView;

    public PullHeaderView(Context context) {
        super(context);
        // Runs after the parent constructor has already built the content.
        this.initView();
    }

    public PullHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public PullHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    private void initView() {
        this.setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Tagging the request with this view lets onDetachedFromWindow cancel it by the same tag.
     */
    private Drawable loadAsset(String asset) {
        Bitmap bitmap = ImageUtils.obtain(this.getContext())
                .tag(this)
                .assets(asset)
                .load();
        return new BitmapDrawable(bitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageUtils.cancel(this);
    }

    @Override
    protected void onCreateContent(LinearLayout content) {
        arrowView = new ImageView(this.getContext());
        resultView = new ImageView(this.getContext());
        loadingView = new ImageView(this.getContext());
        titleView = new TextView(this.getContext());

        arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        resultView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadingView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        arrowView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        arrowView.setImageDrawable(loadAsset("widget/images/pull/refresh_arrow.png"));
        loadingView.setImageDrawable(loadAsset("widget/images/pull/refreshing.png"));

        int arrowWidth = DisplayUtil.dp2px(16.0);
        // The arrow's square box is 1.5 times the icon width: if dp2px(16) gives 32 px, the
        // loading and result icons get 32 by 32 and the arrow 48 by 48.
        int arrowHeight = (int) (arrowWidth * 1.5f);
        ViewGroup.MarginLayoutParams iconLayoutParams = new ViewGroup.MarginLayoutParams(arrowWidth, arrowWidth);
        ViewGroup.MarginLayoutParams arrowLayoutParams = new ViewGroup.MarginLayoutParams(arrowHeight, arrowHeight);
        ViewGroup.MarginLayoutParams titleLayoutParams = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        content.addView(arrowView, arrowLayoutParams);
        content.addView(loadingView, iconLayoutParams);
        content.addView(resultView, iconLayoutParams);
        content.addView(titleView, titleLayoutParams);

        int minHeight = DisplayUtil.dp2px(58.0);
        int padding = DisplayUtil.dp2px(20.0);
        content.setMinimumHeight(minHeight);
        // The side padding is half the icon width, which keeps the title off the icon next to it.
        titleView.setPadding(arrowWidth / 2, 0, arrowWidth / 2, 0);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        // The 20 dp padding on each side adds to the measured height, and SwipeLayout replaces the
        // 58 dp trigger with that measured height once it is known.
        content.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected int getMinHeight() {
        // Zero makes the parent fall back to triggerHeight as the minimum height.
        return 0;
    }

    @Override
    protected boolean isContentPinned() {
        // False makes SwipeLayout move the content along with this header instead of holding it in
        // place.
        return false;
    }

    @Override
    protected void onAutoLoad2() {
        titleView.setText(AppResources.StringResources.widget_loading);
        // Auto load uses the same spinner as refresh, with its own loading text.
        this.showOnly(loadingView);
    }

    @Override
    protected void onHide2() {
        // Animations are cleared before hiding, so a fillAfter angle left on the arrow does not
        // carry into the next pull.
        arrowView.clearAnimation();
        resultView.clearAnimation();
        loadingView.clearAnimation();
        arrowView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onPull2(float percentage) {
        titleView.setText(AppResources.StringResources.widget_pull_to_refresh);
        this.showOnly(arrowView);
        // rotate the arrow back only when coming from another state
        if (this.getLastState() != 0) {
            // Coming from hold this plays 180 back to 0 over 200 ms, and coming from hidden it
            // plays the same turn, ending upright.
            arrowView.startAnimation(createRotation(180, 0, 200, false));
        }
    }

    @Override
    protected void onHold2() {
        titleView.setText(AppResources.StringResources.widget_release_to_refresh);
        this.showOnly(arrowView);
        // The hold state is set with null data, so further moves past the trigger post nothing and
        // this flip is not restarted.
        arrowView.startAnimation(createRotation(0, 180, 200, false));
    }

    @Override
    protected void onRefresh2() {
        titleView.setText(AppResources.StringResources.widget_refreshing);
        // The arrow's flipped angle is dropped so that a later pull starts upright.
        arrowView.clearAnimation();
        this.showOnly(loadingView);
    }

    @Override
    protected void onFinish2() {
        // The title keeps whatever text it had, and the failure icon is shown.
        this.showOnly(resultView);
        resultView.setImageDrawable(loadAsset("widget/images/pull/refresh_failed.png"));
    }

    @Override
    protected void onFinishWithResult(boolean success) {
        // The result flag chooses both the text and the icon.
        String text = success? this.getContext().getString(AppResources.StringResources.widget_refresh_succeed):
                this.getContext().getString(AppResources.StringResources.widget_refresh_failed);
        titleView.setText(text);
        this.showOnly(resultView);
        resultView.setImageDrawable(loadAsset(success ? "widget/images/pull/refresh_succeed.png" : "widget/images/pull/refresh_failed.png"));
    }

    /**
     * Makes the given view the only visible icon. Passing any other view, such as the title, hides
     * all three.
     */
    private void showOnly(View view) {
        if (view == this.arrowView) {
            if (this.arrowView.getVisibility() != View.VISIBLE) {
                this.arrowView.setVisibility(View.VISIBLE);
            }
        } else {
            // The arrow is hidden without clearing its animation, so its end angle is still there
            // if it comes back.
            this.arrowView.setVisibility(View.GONE);
        }

        if (view == this.resultView) {
            if (this.resultView.getVisibility() != View.VISIBLE) {
                this.resultView.setVisibility(View.VISIBLE);
            }
        } else {
            this.resultView.setVisibility(View.GONE);
        }

        if (view == this.loadingView) {
            if (this.loadingView.getVisibility() != View.VISIBLE) {
                this.loadingView.setVisibility(View.VISIBLE);
                // The spinner starts only when the view turns visible, so repeated refresh or
                // auto-load calls do not restart it. It turns 360 degrees every 1500 ms for as
                // long as it stays shown.
                this.loadingView.startAnimation(createRotation(0, 360, 1500, true));
            }
        } else {
            // Clearing stops the endless rotation while the spinner is hidden.
            this.loadingView.clearAnimation();
            this.loadingView.setVisibility(View.GONE);
        }
    }

    private static Animation createRotation(int from, int to, int duration, boolean looping) {
        // Rotates about the view's own centre, and the linear interpolator keeps the spinner
        // turning at an even speed.
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(looping ? Animation.INFINITE : 0);
        animation.setDuration(duration);
        // Keeps the end angle after the animation stops, which is what lets the arrow stay
        // flipped.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

}
