/*
 * TextView with a left compound icon that can come from the custom assets or src attributes, from
 * an asset name or from a Drawable. The icon is sized to 0.9 of the text size with a gap of half
 * the text size. It can be hidden through alpha while keeping its space, and an ACTION_UP over it
 * goes to a separate click listener. A MARQUEE ellipsize makes isFocused report true, and the
 * extended top and bottom padding report 0.
 */
package common.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import common.AppResources;

import library.image.ImageUtils;

public class Label extends AppCompatTextView {

    private View.OnClickListener clickListener;

    private boolean marqueeEnabled = false;

    private boolean drawableVisible = true;

    public Label(Context context) {
        super(context);
        loadAttributes(null);
    }

    public Label(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public Label(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Re-applies any left drawable already set through TextView attributes so it gets the same
        // sizing and gap.
        setDrawableLeft(getDrawableLeft());

        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.View);
        String assetsName = ta.getString(AppResources.Styleable.View_assets);
        int resourceId = ta.getResourceId(AppResources.Styleable.View_src, 0);
        // An assets name wins over a src resource id; with neither, the icon stays as it was.
        if (TextUtils.isEmpty(assetsName) == false) {
            /* load assets image */
            Bitmap bitmap = ImageUtils.obtain(getContext()).assets(assetsName).load();
            setDrawableLeft(new BitmapDrawable(bitmap));
        } else if (resourceId != 0) {
            /* load resource image */
            Bitmap bitmap = ImageUtils.obtain(getContext()).resource(resourceId).load();
            setDrawableLeft(new BitmapDrawable(bitmap));
        }
        ta.recycle();
    }

    private void scaleDrawableBounds(Drawable drawable, float scaleFactor) {
        int textDrawableWidth = drawable == null ? 0 : (int) getTextSize();
        if (drawable != null) {
            textDrawableWidth = (int) (textDrawableWidth * scaleFactor);
            drawable.setBounds(0, 0, textDrawableWidth, textDrawableWidth);
        }
    }

    public void setDrawableLeft(String assetsName) {
        // The image load is tagged with this view.
        Bitmap bitmap = ImageUtils.obtain(getContext()).tag(Label.this).assets(assetsName).load();
        setDrawableLeft(new BitmapDrawable(bitmap));
    }

    public void setDrawableLeft(Drawable drawable) {
        if (drawable != null) {
            // A hidden icon gets alpha 0 instead of being removed, so the text keeps its offset.
            drawable.setAlpha(drawableVisible ? 255 : 0);

            scaleDrawableBounds(drawable, 0.9f);
            // The division follows the cast, so a text size of 31.5 gives a gap of 15.
            setCompoundDrawablePadding((int) getTextSize() / 2);
            setCompoundDrawables(drawable, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(null, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
        }
    }

    public Drawable getDrawableLeft() {
        return getCompoundDrawables()[0];
    }

    /**
     * Updates the flag used by later setDrawableLeft calls as well as the current icon.
     */
    public void setDrawableLeftVisible(boolean visible) {
        drawableVisible = visible;
        Drawable drawable = getDrawableLeft();
        if (drawable != null) {
            drawable.setAlpha(visible ? 255 : 0);
        }
    }

    public void setHintSize(int size) {
        SpannableString string = new SpannableString(getHint());
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size, true);
        string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(string));
    }

    @Override
    public boolean isFocused() {
        // TextView runs its marquee for a focused view, so reporting focus while MARQUEE is set
        // lets it scroll without real focus.
        return marqueeEnabled || super.isFocused();
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // A null argument clears the flag, since MARQUEE.equals(null) is false.
        marqueeEnabled = TextUtils.TruncateAt.MARQUEE.equals(where);
        super.setEllipsize(where);
    }

    @Override
    public int getExtendedPaddingBottom() {
        return 0;
    }

    @Override
    public int getExtendedPaddingTop() {
        return 0;
    }

    private boolean isTouchOnDrawable(MotionEvent e) {
        // The icon area spans from the left padding to the total left padding, which covers the
        // icon and its gap.
        return getDrawableLeft() != null && e.getX() >= getPaddingLeft() && e.getX() <= getTotalPaddingLeft();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the UP is consumed; DOWN and MOVE still reach TextView, and without a listener the
        // icon area behaves like the rest of the text.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null && isTouchOnDrawable(event)) {
            clickListener.onClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setDrawableLeftOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
