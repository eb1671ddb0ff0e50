/*
 * Robolectric tests of three shared helpers: the DateTime formatter and parsers, the interstitial
 * gate in AdsUtils, and BaseViewModel's clean-up when its store is cleared. The DateTime tests
 * write a timestamp, with getFullTime or with the FULL pattern, and feed that text back into the
 * parsers, so the format written and the format read must stay in step. Expected values come from
 * Calendar.getInstance(), so the tests compare against the real clock rather than a fixed moment.
 * Each test builds its own objects and shares no state with the others.
 */
package com.vu.nguyen.fakechatmessageprank.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vu.nguyen.fakechatmessageprank.Ads.AdsUtils;
import com.vu.nguyen.fakechatmessageprank.base.BaseViewModel;
import com.vu.nguyen.fakechatmessageprank.utils.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import io.reactivex.rxjava3.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Builds timestamps in the same "EEE, MMM d, yyyy at hh:mm aaa" shape that the parsers accept,
     * for any chosen day. Locale.ENGLISH keeps names such as "Feb" and "Wed" in English whatever
     * the device locale is.
     */
    static final SimpleDateFormat FULL = new SimpleDateFormat("EEE, MMM d, yyyy 'at' hh:mm aaa", Locale.ENGLISH);

    @Test
    public void whatGetFullTimeWritesTheParsersReadBack() {
        DateTime dateTime = new DateTime(RuntimeEnvironment.getApplication());
        String now = dateTime.getFullTime();
        Calendar calendar = Calendar.getInstance();
        // The list holds day, month, year and hour in that order. The month is compared with
        // Calendar.MONTH, so it is zero-based, and the hour with HOUR_OF_DAY, so it is 24-hour
        // even though the text itself uses hh with AM/PM.
        List<Integer> numbers = dateTime.getDateNumber(now);
        assertEquals(calendar.get(Calendar.DATE), (int) numbers.get(0));
        assertEquals(calendar.get(Calendar.MONTH), (int) numbers.get(1));
        assertEquals(calendar.get(Calendar.YEAR), (int) numbers.get(2));
        assertEquals(calendar.get(Calendar.HOUR_OF_DAY), (int) numbers.get(3));
        assertTrue(dateTime.distanceTime(now));
        // getMonthName takes the same zero-based month index, so 1 gives "Feb".
        assertEquals("Feb", dateTime.getMonthName(1));
    }

    @Test
    public void unparseableTimesAreReadAsNow() {
        DateTime dateTime = new DateTime(RuntimeEnvironment.getApplication());
        // Text that cannot be parsed is read as the current moment, so index 0 holds today's day
        // of the month.
        assertEquals(Calendar.getInstance().get(Calendar.DATE), (int) dateTime.getDateNumber("bad").get(0));
        assertEquals(dateTime.getTimeOrDate("bad"), dateTime.getTimeOrDateMessageShow("bad"));
    }

    @Test
    public void getTimeOrDateShowsTimeTodayWeekdayThisWeekAndDateBefore() {
        DateTime dateTime = new DateTime(RuntimeEnvironment.getApplication());
        String now = dateTime.getFullTime();
        // A time from today is shown as only the part after " at ", for example "09:05 AM".
        assertEquals(now.substring(now.indexOf(" at ") + 4), dateTime.getTimeOrDate(now));
        Calendar calendar = Calendar.getInstance();
        // A time three days back is expected to show as its weekday abbreviation.
        calendar.add(Calendar.DAY_OF_YEAR, -3);
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(calendar.getTime()),
                dateTime.getTimeOrDate(FULL.format(calendar.getTime())));
        // Last year's dates are shown as dates, even near today's day of the year.
        calendar.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("MMM d", Locale.ENGLISH).format(calendar.getTime()),
                dateTime.getTimeOrDate(FULL.format(calendar.getTime())));
        // getTimeOrDateMessageShow differs from getTimeOrDate for older dates: it adds the time of
        // day after the month and day.
        calendar.add(Calendar.DAY_OF_YEAR, 3);
        assertEquals(new SimpleDateFormat("MMM d 'at' hh:mm aaa", Locale.ENGLISH).format(calendar.getTime()),
                dateTime.getTimeOrDateMessageShow(FULL.format(calendar.getTime())));
        // Day 1 of last year must give "Jan 1", which checks that the year is compared and not
        // only the day of the year.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        assertEquals("Jan 1", dateTime.getTimeOrDate(FULL.format(calendar.getTime())));
    }

    @Test
    public void getWeekDayNameOfABadDateIsMon() {
        DateTime dateTime = new DateTime(RuntimeEnvironment.getApplication());
        // Day-month-year text gives a title-case weekday. Text that cannot be parsed gives
        // upper-case "MON" instead, so callers can't rely on the case of the result.
        assertEquals("Wed", dateTime.getWeekDayName("16-12-2026"));
        assertEquals("MON", dateTime.getWeekDayName("not a date"));
    }

    @Test
    public void interstitialsWaitSixtySecondsAfterOneIsShown() {
        AdsUtils ads = new AdsUtils();
        // A fresh AdsUtils allows an interstitial. setLastShowInter closes the gate, and
        // getDiffTime reports the 60-second wait.
        assertTrue(ads.canShowInter());
        ads.setLastShowInter();
        assertFalse(ads.canShowInter());
        assertEquals(60, ads.getDiffTime());
    }

    @Test
    public void baseViewModelClearsItsDisposables() {
        ViewModelStore store = new ViewModelStore();
        // The model is created through a provider backed by the store, so store.clear() runs the
        // model's clearing hook.
        BaseViewModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(BaseViewModel.class);
        Disposable disposable = Disposable.empty();
        model.disposable.add(disposable);
        // Clearing disposes every Disposable added to model.disposable and then sets the field to
        // null, so nothing may be added to it after the model is cleared.
        store.clear();
        assertTrue(disposable.isDisposed());
        assertNull(model.disposable);
    }
}
