/*
 * Builds one screen from the shared widgets in code and drives it with touches, slider calls and a
 * sheet slide, printing what each widget reports. It then opens the date-time picker dialog, picks
 * a date and presses OK; the subscriber prints what arrives over EventBus. Each interaction is
 * followed by frames(), which advances the main looper in 16 ms steps and draws the decor view, so
 * posted work and animations run. The activity field is shared by run and frames. Nothing is
 * asserted: the printed lines are the result.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.DateTimePickerEntity;
import com.github.jjobes.slidedatetimepicker.DateTimePickerNewDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import common.view.text.Button;
import common.view.text.EditText;
import common.view.text.Label;
import common.view.text.MarqueeTextView;

/**
 * The shared widgets and the date-time picker used as a caller uses them (README, "Library example"):
 * one screen with a badge, a pull-to-refresh list in a bounce scroll view, the text views, a slider
 * and a drag sheet; then the picker dialog. Prints what each one does.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    /** A bottom sheet: the caller's DragView, brought up to 80 px above the bottom and dragged to the top. */
    public static class Sheet extends DragView {
        public Sheet(Activity activity) {
            super(activity);
        }

        @Override
        protected boolean onReleaseDrag(float fPercent, float yvel) {
            return false;
        }

        @Override
        protected DragRange getDragRange() {
            return null;
        }

        /**
         * The only override here that returns a real value; the sheet's top printed after
         * slideToBottom can be read against this 80 and the root height.
         */
        @Override
        protected int getMinHeight() {
            return 80;
        }
    }

    /** Built in code, not inflated: the content is handed over as inflation would. */
    public static class Scroll extends BounceScrollView {
        public Scroll(Activity activity) {
            super(activity);
        }

        /**
         * Overridden only to widen access to public, so run can call it after addView, because no
         * inflater calls it for a view built in code.
         */
        @Override
        public void onFinishInflate() {
            super.onFinishInflate();
        }
    }

    /**
     * Set at the start of run and read by frames to reach the decor view.
     */
    private Activity activity;

    /**
     * Receives the picker's result only while run has this instance registered on the default bus.
     */
    @Subscribe
    public void onDatePicked(DateTimePickerEntity entity) {
        System.out.println("picker: " + entity.getDateStr());
    }

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        // badge
        BadgeView badge = new BadgeView(activity);
        // Its size is printed after the first frames, once layout has run.
        badge.setText("3");

        // text views inside a bounce scroll view, inside the pull-to-refresh layout
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        Label label = new Label(activity);
        label.setText("考试通知");
        // The printed icon check shows whether this path actually produced a left drawable.
        label.setDrawableLeft("widget/images/pull/refresh_arrow.png");
        EditText input = new EditText(activity);
        input.setHint("请输入姓名");
        MarqueeTextView marquee = new MarqueeTextView(activity);
        marquee.setText("本周六上午九点开始综合考试，请提前到场");
        Button button = new Button(activity);
        button.setText("提交");
        form.addView(label);
        form.addView(input);
        form.addView(marquee);
        form.addView(button);
        Scroll scroll = new Scroll(activity);
        scroll.addView(form);
        // Called by hand once the form is added, as inflation would call it after the children
        // exist.
        scroll.onFinishInflate();
        SwipeLayout swipe = new SwipeLayout(activity);
        // Match-parent in both directions, so the scroll view fills the pull layout.
        swipe.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipe.setOnPullListener(new SwipeLayout.OnPullListener() {
            @Override
            public void onHeaderRefresh() {
                System.out.println("pull: onHeaderRefresh");
            }

            @Override
            public void onFooterLoad() {
                System.out.println("pull: onFooterLoad");
            }
        });

        // slider: a menu page on the left, the main page on the right
        SliderLayout slider = new SliderLayout(activity);
        LinearLayout pages = new LinearLayout(activity);
        TextView menu = new TextView(activity);
        menu.setText("菜单");
        TextView main = new TextView(activity);
        main.setText("主页");
        pages.addView(menu, new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
        pages.addView(main, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        slider.addView(pages);
        slider.setOnDragListener(new SliderLayout.DragListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onClose() {
                // This listener labels close as showing the menu; the scrollX printed after each
                // call shows where the slider actually ended up.
                System.out.println("slider: onClose (menu shown)");
            }

            @Override
            public void onOpen() {
                System.out.println("slider: onOpen");
            }
        });

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(badge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the pull layout all the height left after the badge
        // and the 120 px slider.
        column.addView(swipe, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        column.addView(slider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));

        // drag layout: the column, with a sheet over it
        DragLayout root = new DragLayout(activity);
        root.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Sheet sheet = new Sheet(activity);
        TextView sheetText = new TextView(activity);
        sheetText.setText("详情");
        sheet.addView(sheetText);
        // Added after the column, so the sheet is drawn on top of it.
        root.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        activity.setContentView(root);
        // The first frames lay out and draw the screen, so the badge size printed next is a
        // measured value.
        frames();
        System.out.println("badge: \"" + badge.getText() + "\" " + badge.getWidth() + "x" + badge.getHeight() + " px");
        System.out.println("label: " + label.getText() + ", icon " + (label.getCompoundDrawables()[0] != null));

        // pull the list down and let go
        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        // The moves run from y 30 to 1190 in 40 px steps, 30 moves in all, and the finger lifts at
        // 1200, a drag of about 1190 px down from the first touch at 10.
        for (int y = 30; y <= 1200; y += 40) {
            touch(swipe, MotionEvent.ACTION_MOVE, y);
        }
        touch(swipe, MotionEvent.ACTION_UP, 1200);

        // show the slider's menu, then the main page again
        System.out.println("slider: scrollX " + slider.getScrollX());
        // Each call is followed by frames, so any scrolling animation can finish before scrollX is
        // read again.
        slider.close();
        frames();
        System.out.println("slider: scrollX " + slider.getScrollX());
        slider.open();
        frames();
        System.out.println("slider: scrollX " + slider.getScrollX());

        // slide the sheet down to its bottom limit
        sheet.slideToBottom();
        frames();
        // Printing the sheet's top against the root height shows how far slideToBottom moved it.
        System.out.println("sheet: top " + sheet.getTop() + " of " + root.getHeight());

        // the date picker: results come on EventBus
        EventBus.getDefault().register(this);
        // The bus registration just above comes before the dialog opens, so the result posted on
        // OK reaches onDatePicked. The dialog uses the framework fragment manager and is found by
        // its fragment tag below.
        new DateTimePickerNewDialog.Builder(activity.getFragmentManager())
                .setShowType(DateTimePickerNewDialog.DATE)
                .setInitialDate(new GregorianCalendar(2024, Calendar.MAY, 20).getTime())
                .build()
                .show();
        // These frames let the fragment transaction run and the dialog appear before its views are
        // looked up.
        frames();
        // The decor view of the fragment's dialog window holds both the date picker and the OK
        // button.
        View dialog = ((android.app.DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("tagSlideDateTimeDialogFragment")).getDialog().getWindow().getDecorView();
        ((android.widget.DatePicker) dialog.findViewById(com.github.jjobes.slidedatetimepicker.R.id.datePicker))
                .updateDate(2024, Calendar.JUNE, 1);
        // The picker's date is changed first, so pressing OK reports that changed date rather than
        // the initial one.
        dialog.findViewById(com.github.jjobes.slidedatetimepicker.R.id.okButton).performClick();
        frames();
        // Unregisters so the default bus, which outlives this test, keeps no reference to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends one touch at x 100 and the given y, with down time and event time both set to now. It
     * then idles the main looper so work posted by the touch handling runs before the next event.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        // The event came from the pool through obtain, so it is returned once dispatched.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen frame by frame for a second, as the display would. */
    private void frames() {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a size of 0, so before the first layout the canvas is kept
        // at least 1x1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each advance the clock by 960 ms, roughly one second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }
}
