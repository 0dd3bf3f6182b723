/*
 * Places each shared widget in a bare Robolectric activity as a caller would, and drives it with
 * synthetic touches, direct calls and draws onto test canvases. The show helper sets the content
 * view and idles the main looper, so layout has run and sizes are known before any assertion. The
 * touch helper builds one MotionEvent at x=100, dispatches it and idles. The frames helper
 * advances the clock in 16 ms steps while drawing the decor view, so animations driven by the
 * clock make progress. Two Canvas subclasses record what a widget draws: one keeps the text
 * strings and counts rounded rectangles, the other sums horizontal translations.
 */
package common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.view.badge.BadgeView;
import common.view.drag.DragLayout;
import common.view.drag.DragRange;
import common.view.drag.DragView;
import common.view.pull.SwipeLayout;
import common.view.scroll.BounceScrollView;
import common.view.slide.SliderLayout;
import common.view.text.EditText;
import common.view.text.Label;

/**
 * The shared widgets placed on a screen as a caller places them, driven by touches and calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Each test gets a new, fully set-up activity from setUp, so no content view carries over
     * between tests.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        activity.setContentView(view);
        // Idling runs the pending layout pass; without it, getWidth and getHeight would still read
        // 0 when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what the badge draws. */
    static class RecordingCanvas extends Canvas {
        /**
         * Holds every string passed to drawText, in call order.
         */
        final List<String> texts = new ArrayList<>();
        /**
         * Counts drawRoundRect calls; the badge's background is expected to take exactly one.
         */
        int pills;

        RecordingCanvas() {
            // The 200x100 bitmap gives the canvas a real size. Only drawText and drawRoundRect are
            // overridden, so any other draw call still paints into this bitmap.
            super(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // The text is recorded and not painted.
            texts.add(text);
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            pills++;
        }
    }

    @Test
    public void badgeDrawsItsCountOnAPill() {
        BadgeView badge = new BadgeView(activity);
        badge.setText("12");
        FrameLayout root = new FrameLayout(activity);
        root.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        show(root);

        RecordingCanvas canvas = new RecordingCanvas();
        // draw is called directly so the recording canvas sees the badge's own drawing, with no
        // parent in between.
        badge.draw(canvas);

        assertEquals(1, canvas.pills);
        // The list's toString gives [12]: exactly one drawText call, carrying the set text.
        assertEquals("[12]", canvas.texts.toString());
        // The pill is at least as wide as it is tall, even for a two-digit count.
        assertTrue(badge.getWidth() >= badge.getHeight());
    }

    private static void touch(View view, int action, float y) {
        // The down time and the event time are the same, so each event looks like a new touch and
        // not part of a timed gesture.
        long now = SystemClock.uptimeMillis();
        // x stays at 100 throughout, so only y carries the pull, scroll or drift.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled only after dispatch has finished reading it.
        event.recycle();
        // Idling runs whatever the touch posted to the main looper, such as header updates, before
        // the next event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingTheLayoutDownAndLettingGoAsksForARefresh() {
        SwipeLayout swipe = new SwipeLayout(activity);
        TextView content = new TextView(activity);
        content.setText("列表");
        swipe.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A one-element array lets the anonymous listener increment a count that the test reads
        // afterwards.
        final int[] refreshes = {0};
        swipe.setOnPullListener(new SwipeLayout.OnPullListener() {
            @Override
            public void onHeaderRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onFooterLoad() {
            }
        });
        show(swipe);

        // a short pull, released below the trigger, asks for nothing
        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        // The moves go to y=30, 70 and 110, a 100 px pull from the y=10 down, which the assertion
        // below shows is short of the refresh trigger.
        for (int y = 30; y <= 110; y += 40) {
            touch(swipe, MotionEvent.ACTION_MOVE, y);
        }
        touch(swipe, MotionEvent.ACTION_UP, 110);
        // Two seconds of idling lets any spring-back finish, so a late refresh call would still be
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, refreshes[0]);

        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        // The moves run from 30 to 1190 in 40 px steps (30 + 40×29 = 1190), far past the point
        // where the header shows its release prompt.
        for (int y = 30; y <= 1200; y += 40) {
            touch(swipe, MotionEvent.ACTION_MOVE, y);
        }
        // The header title is found by the release-prompt text it shows while pulled far enough;
        // the same TextView is checked again after release.
        TextView title = findText(swipe.getHeaderView(), "释放立即刷新");
        touch(swipe, MotionEvent.ACTION_UP, 1200);

        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(1, refreshes[0]);
        // After release, the title that showed the prompt now shows the refreshing text, and
        // exactly one refresh was requested.
        assertEquals("正在刷新…", title.getText().toString());

        // a tap while the refresh runs asks for no second one
        touch(swipe, MotionEvent.ACTION_DOWN, 300);
        // The tap is a down and an up at the same y, with no move between them.
        touch(swipe, MotionEvent.ACTION_UP, 300);
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void tapWhileRefreshingKeepsTheHeaderOpen() {
        SwipeLayout swipe = new SwipeLayout(activity);
        swipe.addView(new TextView(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show(swipe);
        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        for (int y = 30; y <= 1200; y += 40) {
            touch(swipe, MotionEvent.ACTION_MOVE, y);
        }
        touch(swipe, MotionEvent.ACTION_UP, 1200);
        // Two seconds of idling let the header settle at the position it holds while the refresh
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View header = swipe.getHeaderView();
        // The header's bottom edge marks how far open the header stands; it must be above 0 to
        // prove it is open at all.
        int open = header.getBottom();
        assertTrue(open > 0);

        touch(swipe, MotionEvent.ACTION_DOWN, 300);
        touch(swipe, MotionEvent.ACTION_UP, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // An unchanged bottom after the tap and two more seconds shows the tap did not collapse
        // the header.
        assertEquals(open, header.getBottom());
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given string exactly, or null when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the screen frame by frame for a second, as the display would, so scroll animations run. */
    private void frames() {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's size, so the activity must already have been laid out;
        // Bitmap.createBitmap throws on a width or height of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms come to 960 ms, about one second of display time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing the tree makes each view's computeScroll run, which is where scroller-driven
            // positions advance.
            decor.draw(canvas);
        }
    }

    @Test
    public void sliderMovesBetweenItsPages() {
        SliderLayout slider = new SliderLayout(activity);
        LinearLayout pages = new LinearLayout(activity);
        // The first page is 300 px wide and the second 0 px; the slider starts scrolled by 300,
        // the first page's width.
        pages.addView(new TextView(activity), new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
        pages.addView(new TextView(activity), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        slider.addView(pages);
        final List<String> events = new ArrayList<>();
        slider.setOnDragListener(new SliderLayout.DragListener() {
            @Override
            public void onProgress(float progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onOpen() {
                events.add("open");
            }
        });
        show(slider);
        assertEquals(300, slider.getScrollX());
        // The events from the first layout are dropped, so only those caused by close and open are
        // checked.
        events.clear();

        slider.close();
        frames();

        assertEquals(0, slider.getScrollX());
        assertTrue(events.contains("close"));
        // The float 1.0 is concatenated as progress 1.0, the value reported once the slider has
        // closed to scrollX 0.
        assertTrue(events.contains("progress 1.0"));
        assertTrue(slider.isRightViewVisible());

        slider.open();
        frames();
        assertEquals(300, slider.getScrollX());
        assertTrue(events.contains("open"));
        assertFalse(slider.isRightViewVisible());
    }

    @Test
    public void clearIconStaysWhileTextRemainsAndClearsTheField() {
        EditText field = new EditText(activity);
        field.setClearDrawable(new android.graphics.drawable.ColorDrawable(0xFF888888));
        show(field);
        field.requestFocus();

        field.setText("abc");
        // Deleting the last character leaves ab, so the field is still non-empty and the clear
        // icon must stay.
        field.getText().delete(2, 3);
        assertEquals("ab", field.getText().toString());
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // clear icon.
        assertTrue(field.getCompoundDrawables()[2] != null);

        long now = SystemClock.uptimeMillis();
        // One pixel past the start of the right compound padding lands on the icon; for a width of
        // 200 and a total right padding of 40, x is 161.
        float x = field.getWidth() - field.getTotalPaddingRight() + 1;
        // onTouchEvent gets a lone ACTION_UP with no down before it; that alone clears the field.
        field.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, field.getHeight() / 2f, 0));
        assertEquals("", field.getText().toString());
        // With the text now empty, the right-hand icon is gone.
        assertTrue(field.getCompoundDrawables()[2] == null);
    }

    @Test
    public void inputIconFromAResourceIdMakesRoomAndIsCentredWithTheText() {
        EditText field = new EditText(activity);
        field.setText("ab");
        field.setInputDrawable(cn.com.calralia.compositeExam.R.drawable.cert_ic_delete);

        // Index 0 is the left drawable, the input icon loaded from the resource id.
        int iconWidth = field.getCompoundDrawables()[0].getBounds().width();
        assertTrue(iconWidth > 0);
        // The left compound padding equals the padding plus the drawable padding plus the icon
        // width, so the text starts after the icon.
        assertEquals(field.getPaddingLeft() + field.getCompoundDrawablePadding() + iconWidth, field.getCompoundPaddingLeft());

        // text and icon are centred: the shift is in place when the icon is drawn
        final float[] shift = {Float.NaN};
        // The drawable reports a width of 30 and, when drawn, reads the translation summed so far,
        // i.e. the shift in place at the moment the icon is painted.
        field.setInputDrawable(new android.graphics.drawable.ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return 30;
            }

            @Override
            public void draw(Canvas canvas) {
                if (canvas instanceof ShiftCanvas) {
                    shift[0] = ((ShiftCanvas) canvas).dx;
                }
            }
        });
        // Showing the field lays it out, so getWidth below is its real width.
        show(field);
        field.draw(new ShiftCanvas(field.getWidth(), field.getHeight()));

        // For a width of 300, a text width of 20 and a drawable padding of 10: (300 − (20 + 30 +
        // 10)) / 2 = 120, and the expected shift is 120 plus the left padding.
        float centring = (field.getWidth() - (field.getPaint().measureText("ab") + 30 + field.getCompoundDrawablePadding())) / 2;
        assertEquals(centring + field.getPaddingLeft(), shift[0], 0.01f);
    }

    /** Sums the horizontal translations made on it. */
    static class ShiftCanvas extends Canvas {
        /**
         * The sum of every dx passed to translate. restore is not overridden, so translations
         * undone by a restore still count toward it.
         */
        float dx;

        ShiftCanvas(int width, int height) {
            super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void translate(float dx, float dy) {
            this.dx += dx;
            // The real translation still happens, so drawing positions are unchanged.
            super.translate(dx, dy);
        }
    }

    /** Built in code, not inflated: the content is handed over as inflation would. */
    static class Scroll extends BounceScrollView {
        Scroll(Activity activity, View content) {
            super(activity);
            addView(content);
            // onFinishInflate runs after addView, the order inflation uses; a view built in code
            // never gets this call from the framework.
            onFinishInflate();
        }
    }

    @Test
    public void scrollViewDragsItsContentAtTheEdgeAndSpringsBack() {
        TextView content = new TextView(activity);
        content.setText("内容");
        BounceScrollView scroll = new Scroll(activity, content);
        show(scroll);

        touch(scroll, MotionEvent.ACTION_DOWN, 100);
        touch(scroll, MotionEvent.ACTION_MOVE, 130);
        touch(scroll, MotionEvent.ACTION_MOVE, 160);
        touch(scroll, MotionEvent.ACTION_MOVE, 190);
        // The finger travels 90 px downward (100 to 190) at the top edge, yet the content is
        // offset by only 20 px.
        assertEquals(20, content.getTop());
        assertTrue(scroll.isBouncing());

        touch(scroll, MotionEvent.ACTION_UP, 190);
        // On release the content is back at 0 at once, with no frames run, and bouncing has ended.
        assertEquals(0, content.getTop());
        assertFalse(scroll.isBouncing());
    }

    @Test
    public void tapOnAButtonInTheScrollViewClicksItDespiteASmallDrift() {
        Button button = new Button(activity);
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        BounceScrollView scroll = new Scroll(activity, button);
        show(scroll);

        touch(scroll, MotionEvent.ACTION_DOWN, 20);
        touch(scroll, MotionEvent.ACTION_MOVE, 22);
        // The 2 px drift between down and up still ends in one click, so a move that small is not
        // taken as a scroll.
        touch(scroll, MotionEvent.ACTION_UP, 22);

        assertEquals(1, clicks[0]);
    }

    /** A caller's sheet that keeps 80 px showing at the bottom. */
    static class Sheet extends DragView {
        Sheet(Activity activity) {
            super(activity);
        }

        @Override
        protected boolean onReleaseDrag(float fPercent, float yvel) {
            // Release handling returns false; these tests move the sheet by calls, never by
            // dragging.
            return false;
        }

        @Override
        protected DragRange getDragRange() {
            return null;
        }

        @Override
        protected int getMinHeight() {
            // The sheet keeps 80 px showing, so slideToBottom leaves its top at the layout height
            // minus 80.
            return 80;
        }
    }

    @Test
    public void sheetRisesFromHiddenToItsBottomLimitAndSlidesToTheTop() {
        DragLayout layout = new DragLayout(activity);
        layout.addView(new TextView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Sheet sheet = new Sheet(activity);
        layout.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show(layout);
        frames();
        // After the first frames, the sheet's top equals the layout height: it starts fully below
        // the visible area.
        assertEquals(layout.getHeight(), sheet.getTop());

        sheet.slideToBottom();
        frames();
        // For a layout 470 px tall, the top ends at 390.
        assertEquals(layout.getHeight() - 80, sheet.getTop());

        sheet.slideTo(sheet.getTopLimit());
        frames();
        // In a layout that fills the screen, the top limit brings the sheet's top to 0.
        assertEquals(0, sheet.getTop());
    }

    @Test
    public void sheetUnderATitleBarEndsAtTheLayoutBottomWhenSlidToTheTop() {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(new TextView(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        DragLayout layout = new DragLayout(activity);
        Sheet sheet = new Sheet(activity);
        layout.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the layout all the space below the 100 px title.
        column.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        show(column);
        frames();

        sheet.slideTo(sheet.getTopLimit());
        frames();
        // The sheet's bottom meets the layout's own bottom edge, not an edge shifted by the 100 px
        // title above it.
        assertEquals(layout.getHeight(), sheet.getBottom());
    }

    @Test
    public void labelShowsTheIconItsSrcAttributeNames() {
        // The attribute set carries the src attribute as a drawable reference, as an inflated
        // layout would pass it.
        Label label = new Label(activity, Robolectric.buildAttributeSet()
                .addAttribute(cn.com.calralia.compositeExam.R.attr.src, "@drawable/qrcode_scan_line")
                .build());

        android.graphics.drawable.Drawable icon = label.getCompoundDrawables()[0];
        assertTrue(icon instanceof android.graphics.drawable.BitmapDrawable);
        // The src drawable ends up as the left compound drawable, a BitmapDrawable with a bitmap
        // loaded.
        assertTrue(((android.graphics.drawable.BitmapDrawable) icon).getBitmap() != null);
    }
}
