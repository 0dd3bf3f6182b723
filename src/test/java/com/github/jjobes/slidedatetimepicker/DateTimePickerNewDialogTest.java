/*
 * Shows the slide date-time picker dialog through its builder on a bare Robolectric activity and
 * checks what tapping OK hands back. A result reaches the test either as a DateTimePickerEntity
 * posted on the default EventBus, collected by the subscriber method, or through a listener set on
 * the builder. With a listener that returns true, the bus stays empty. The show helper builds and
 * shows the dialog, idles the main looper, finds the fragment by its tag and returns the dialog's
 * decor view. Other cases cover a start date after the end date, a dialog restored from saved
 * state, and the 12/24-hour clock.
 */
package com.github.jjobes.slidedatetimepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The picker dialog as a caller opens it: the picked date comes back on EventBus when OK is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerNewDialogTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<DateTimePickerEntity> results = new ArrayList<>();
    private Activity activity;

    /**
     * Appends every entity posted on the default bus while this instance is registered; tests
     * expecting no bus result assert the list is still empty.
     */
    @Subscribe
    public void onPicked(DateTimePickerEntity entity) {
        results.add(entity);
    }

    @Before
    public void setUp() {
        // Registration has to come before any dialog is shown, since a plain post is not delivered
        // to a subscriber that registers later.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The default bus is process-wide; without this, a finished test instance would stay
        // registered and collect posts made by later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * end is optional and is only passed on when non-null; the range test is the only caller that
     * sets it.
     */
    private View show(String showType, Calendar initial, Calendar end) {
        DateTimePickerNewDialog.Builder builder = new DateTimePickerNewDialog.Builder(activity.getFragmentManager())
                .setShowType(showType)
                .setInitialDate(initial.getTime());
        if (end != null) {
            builder.setEndDate(end.getTime());
        }
        builder.build().show();
        // The show commits a fragment transaction that has not run yet; idling the main looper
        // runs it, so the tag lookup below finds the fragment instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(SlideDateTimeDialogNewFragment.TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT);
        assertNotNull(dialog);
        // The decor view is the root of the dialog's whole window, so findViewById reaches every
        // picker and button in it.
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void okReturnsTheDateChosenOnThePicker() {
        // The initial date is 10 January, and the picker is then moved to 3 June, so the assertion
        // tells the picker's value apart from the initial date.
        View root = show(DateTimePickerNewDialog.DATE, new GregorianCalendar(2024, Calendar.JANUARY, 10), null);

        ((CustomDatePicker) root.findViewById(R.id.datePicker)).updateDate(2024, Calendar.JUNE, 3);
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        // The posted date reads 2024-06-03 because Calendar months are zero-based, so JUNE (5) is
        // shown as 06.
        assertEquals("2024-06-03", results.get(0).getDateStr());
    }

    @Test
    public void okCallsTheListenerGivenToTheBuilder() {
        final List<Date> picked = new ArrayList<>();
        // The dialog is built inline rather than through show, because a listener has to be set on
        // the builder.
        new DateTimePickerNewDialog.Builder(activity.getFragmentManager())
                .setShowType(DateTimePickerNewDialog.DATE)
                .setInitialDate(new GregorianCalendar(2024, Calendar.JANUARY, 10).getTime())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public boolean onDateTimeSet(Context context, Date date, Date endDate) {
                        picked.add(date);
                        return true;
                    }

                    @Override
                    public void onDateTimeCancel() {
                    }
                })
                .build().show();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(SlideDateTimeDialogNewFragment.TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT);
        View root = dialog.getDialog().getWindow().getDecorView();

        ((CustomDatePicker) root.findViewById(R.id.datePicker)).updateDate(2024, Calendar.JUNE, 3);
        root.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        // The comparison is on whole Date values, so hour, minute, second and millisecond must
        // match too; the initial date has them all at zero.
        assertEquals(new GregorianCalendar(2024, Calendar.JUNE, 3).getTime(), picked.get(0));
        // With the listener returning true, the dialog posts nothing on the bus.
        assertTrue(results.isEmpty());
    }

    @Test
    public void betweenRangeEndsOnTheEndDateAndRefusesAStartAfterIt() {
        // The show type is passed as the literal string date_between, and the end date is 20
        // March.
        View root = show("date_between", new GregorianCalendar(2024, Calendar.MARCH, 1),
                new GregorianCalendar(2024, Calendar.MARCH, 20));
        CustomDatePicker endPicker = (CustomDatePicker) root.findViewById(R.id.end_datePicker);
        // the end page opens on the end date, not on the start date
        assertEquals(20, endPicker.getDayOfMonth());

        ((CustomDatePicker) root.findViewById(R.id.datePicker)).updateDate(2024, Calendar.APRIL, 1);
        root.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        // With the end moved to 5 April, after the 1 April start, the same OK now posts one entity
        // carrying both dates.
        endPicker.updateDate(2024, Calendar.APRIL, 5);
        root.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-04-01", results.get(0).getDateStr());
        assertEquals("2024-04-05", results.get(0).getEndDateStr());
    }

    @Test
    public void dialogRestoredInANewProcessStillReturnsTheDate() throws Exception {
        // The controller is kept, not only its activity, because saving instance state goes
        // through it.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        activity = first.get();
        show(DateTimePickerNewDialog.DATE, new GregorianCalendar(2024, Calendar.MAY, 7), null);
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        // a new process starts without the listener that newInstance had set
        Field listener = SlideDateTimeDialogNewFragment.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Passing null as the target works only because mListener is a static field; a null on an
        // instance field would throw.
        listener.set(null, null);

        // setup(saved) builds a new activity from the bundle, and its fragment manager recreates
        // the dialog fragment under the same tag.
        activity = Robolectric.buildActivity(Activity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(SlideDateTimeDialogNewFragment.TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT);
        dialog.getDialog().getWindow().getDecorView().findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The restored dialog still posts on the bus, carrying the initial date of 7 May set
        // before the save.
        assertEquals("2024-05-07", results.get(0).getDateStr());
    }

    @Test
    public void timeTabFollowsTheDeviceClockUnlessTheCallerChooses() {
        // Writing 24 into the system 12/24 setting makes the first dialog, which is given no
        // explicit choice, show 21:05.
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
        Calendar initial = new GregorianCalendar(2024, Calendar.MARCH, 1, 21, 5);

        View root = show(DateTimePickerNewDialog.TIME, initial, null);
        assertEquals("21:05", ((TextView) root.findViewById(R.id.tabText)).getText().toString());
        // The first dialog is cancelled and the looper idled before the second is built, so the
        // later tag lookup deals with the second dialog.
        root.findViewById(R.id.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // setIs24HourTime(false) overrides the device setting, so the same 21:05 shows as 9:05 PM.
        new DateTimePickerNewDialog.Builder(activity.getFragmentManager())
                .setShowType(DateTimePickerNewDialog.TIME)
                .setInitialDate(initial.getTime())
                .setIs24HourTime(false)
                .build().show();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(SlideDateTimeDialogNewFragment.TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT);
        TextView tab = (TextView) dialog.getDialog().getWindow().getDecorView().findViewById(R.id.tabText);
        assertEquals("9:05 PM", tab.getText().toString());
    }
}
