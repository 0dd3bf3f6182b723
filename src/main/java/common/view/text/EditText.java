/*
 * EditText with an optional left icon, centred together with the text, and a clear icon on the
 * right that shows only while the field is focused, enabled and non-empty; lifting a finger on
 * that icon's area empties the text. Icons arrive as a Drawable, Bitmap or Integer resource id.
 * They are sized as squares from the text size and installed in the compound drawables, with the
 * other slots kept. onTextChanged, onFocusChanged and setEnabled each call setClearable to keep
 * the clear icon in step, and every text change is forwarded to TextChangeListener.
 */
package common.view.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import library.utils.Logger;

public class EditText extends AppCompatEditText {

    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private TextChangeListener textChangeListener;

    public EditText(Context context) {
        super(context);
        init();
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // disable input suggestions
        setInputType(getInputType() | 0x80000);
    }

    public void setHintSize(int size) {
        SpannableString string = new SpannableString(getHint());
        // One AbsoluteSizeSpan covers the whole current hint; its size is in dip because the
        // second argument is true.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size, true);
        string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(string));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        //取得左侧的Drawable
        if (drawables != null) {
            // Offset centering text, icon and padding: width 600, text 200, icon 40, padding 20
            // gives 170; it is applied before super draws.
            Drawable dLeft = drawables[0];
            if (dLeft != null) {
                // The full text is measured as one line, so wide text makes the offset negative:
                // width 600 with text 700, icon 40 and padding 20 shifts the drawing left by 80.
                float textLen = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = 0;
                drawableWidth = dLeft.getIntrinsicWidth();
                float llllen = textLen + drawableWidth + drawablePadding;
                canvas.translate((this.getWidth() - llllen) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // The clear icon is only re-evaluated while focused; onFocusChanged keeps it hidden on
        // unfocused fields.
        if (isFocused()) {
            boolean show = text.length() > 0;
            setClearable(show);
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChange(text);
        }
    }

    public void setOnTextChanged(TextChangeListener textChanged) {
        this.textChangeListener = textChanged;
    }

    /**
     * Converts a Drawable, Bitmap or Integer resource id; any other type, null, or a failed
     * resource lookup (logged) yields null.
     */
    private Drawable toDrawable(Object target) {
        if (target != null) {
            if (target instanceof Drawable == false) {
                if (target instanceof Bitmap) {
                    return new BitmapDrawable((Bitmap) target);
                } else if (target instanceof Integer) {
                    try {
                        int id = Integer.parseInt(String.valueOf(target));
                        return getResources().getDrawable(id);
                    } catch (Exception ex) {
                        Logger.debug(ex);
                    }
                }
            } else {
                return (Drawable) target;
            }
        }

        return null;
    }

    private void scaleDrawable(Drawable drawable, float scaleFactor) {
        // Sets square bounds with side textSize × scaleFactor, so text size 40 at 0.6 gives 24 ×
        // 24; null drawables are skipped.
        int textDrawableWidth = drawable == null ? 0 : (int) getTextSize();
        if (drawable != null) {
            textDrawableWidth = (int) (textDrawableWidth * scaleFactor);
            drawable.setBounds(0, 0, textDrawableWidth, textDrawableWidth);
        }
    }

    public void setInputDrawable(Object drawable) {
        // Replaces only the left compound slot and sets the icon gap to half the text size; a null
        // conversion removes the left icon.
        leftDrawable = toDrawable(drawable);
        scaleDrawable(leftDrawable, 1);
        setCompoundDrawables(leftDrawable, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
        setCompoundDrawablePadding((int) (getTextSize() / 2));
    }

    public void setClearDrawable(Object drawable) {
        rightDrawable = toDrawable(drawable);
        // setClearable already scales by 0.7 and the 0.6 scale runs after it, so with text size 40
        // the icon is 24 px after this call and 28 px after the next setClearable.
        setClearable(getText().length() > 0);
        scaleDrawable(rightDrawable, 0.6f);
        setCompoundDrawablePadding((int) (getTextSize() / 2));
    }

    private void setClearable(boolean clearable) {
        // The icon shows only when asked for and the view is enabled; the stored icon is rescaled
        // either way, and the other three slots are kept.
        Drawable drawable = (clearable == false || isEnabled() == false) ? null : rightDrawable;
        scaleDrawable(rightDrawable, 0.7f);
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setClearable(getText().length() > 0);
        } else {
            // Losing focus always hides the clear icon.
            setClearable(false);
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // An empty field never shows the clear icon; otherwise the icon follows the new enabled
        // state.
        if (TextUtils.isEmpty(getText())) {
            setClearable(false);
        } else {
            setClearable(enabled);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit zone is the band between the right drawable's outer edge and the right
                // padding: width 600, padding 10 and total right padding 58 accept x in (542,
                // 590). The event still reaches super either way.
                boolean touchable = event.getX() > getWidth() - getTotalPaddingRight()
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public Drawable getDrawable_L() {
        return leftDrawable;
    }

    public void setDrawable_L(Drawable drawable_l) {
        this.leftDrawable = drawable_l;
    }

    public Drawable getDrawable_R() {
        return rightDrawable;
    }

    /**
     * Takes effect at the next setClearable call, which also scales it.
     */
    public void setDrawable_R(Drawable drawable_r) {
        this.rightDrawable = drawable_r;
    }

    public interface TextChangeListener {
        void onTextChange(CharSequence text);
    }
}
