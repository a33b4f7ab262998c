/*
 * Shows a month and day picker in a dialog and turns the chosen date into an "MM-DD" string plus a
 * 1-based sign number for a SelectListener. Day labels "1" to "31" are built once, and the day
 * wheel is cut to the selected month's length on setup and after every wheel change. Sign
 * boundaries start from a built-in table of cusp days, which is overwritten with start days from
 * the sign list in the activity's ZodiacSelectViewModel. A year wheel is filled but hidden, and
 * its selected item is still parsed when the day count is worked out. The confirm button reports
 * to the SelectListener, while the close button and a cancel report to the DismissListener.
 */
package com.brirovia.fortune.face.feature.activity.zodiacselected;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.engine.helpers.LanguageHelper;
import com.brirovia.fortune.face.feature.engine.viewmodel.ZodiacSelectViewModel;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;
import com.brirovia.fortune.face.feature.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BirthdayPickerDialog extends DialogFragment implements View.OnClickListener {
    private WheelView dayWheel;
    private List<String> dayItems;
    private int defaultYearIndex;
    private WheelView monthWheel;
    private WheelView.OnWheelChangedListener wheelListener;
    private WheelView yearWheel;
    private DismissListener dismissListener;
    private SelectListener selectListener;
    // Day of the month on which each sign starts; index 0 is the sign starting in March
    private int[] cuspDays;
    private int currentMonth;
    private int currentDay;

    public BirthdayPickerDialog() {
        this.cuspDays = new int[]{19, 18, 20, 19, 20, 20, 22, 22, 22, 22, 21, 21};
        // Index into the year list: since the list starts at 1900, index 99 selects 1999.
        this.defaultYearIndex = 99;
        // MONTH is 0-based.
        this.currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        this.currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        this.wheelListener = new WheelListener();
    }

    // Returns the 1-based sign number for a 1-based month and a day of the month
    private int getSignIndex(int month, int day) {
        int prev;
        // Maps March (3) to 0 through December (12) to 9, then January to 10 and February to 11,
        // matching the order of cuspDays.
        int signIndex = month > 2 ? month - 3 : month + 9;
        // A date before the cusp day still belongs to the previous sign. For example, month 1 day
        // 10 gives index 10, and 10 < 21, so the index becomes 9 and the result is 10. Month 3 day
        // 5 gives 0, and 5 < 19, so -1 wraps to 11 and the result is 12.
        if (day < this.cuspDays[signIndex]) {
            prev = signIndex - 1;
            if (prev < 0) {
                prev += 12;
            }
            signIndex = prev;
        }
        return signIndex + 1;
    }

    private void initYearWheel() {
        List<String> years = new ArrayList<>();
        int year = 1900;
        // The list runs from 1900 to the current year inclusive.
        while (year <= Calendar.getInstance().get(Calendar.YEAR)) {
            years.add(String.valueOf(year));
            year++;
        }
        this.yearWheel.setItems(years);
        this.yearWheel.setSelection(this.defaultYearIndex);
        this.yearWheel.setOnWheelViewListener(this.wheelListener);
        // The wheel is hidden but still holds a selection that getSelectedMaxDay parses, so it
        // must be filled before the day wheel is sized.
        this.yearWheel.setVisibility(View.GONE);
    }

    private int getDaysInMonth(int month, int year) {
        // The month is 1-based: February gives 29, April, June, September and November give 30,
        // and all other months give 31.
        if (month == 2) {
            return 29;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        } else {
            return 31;
        }
    }

    private void initMonthWheel() {
        List<String> months = new ArrayList();
        Calendar cal = Calendar.getInstance();
        // The day is pinned to 1 so that setting a month cannot roll over; on the 31st, a lenient
        // Calendar set to February would move into March.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            cal.set(Calendar.MONTH, i);
            // %tb formats the abbreviated month name in the app's chosen locale.
            months.add(String.format(LanguageHelper.getLocale(getContext()), "%tb", new Object[]{cal}));
        }
        this.monthWheel.setItems(months);
        this.monthWheel.setOnWheelViewListener(this.wheelListener);
    }

    private int getSelectedMaxDay() {
        // The month wheel index is 0-based, so 1 is added. The year text must parse as an integer,
        // or parseInt throws.
        return getDaysInMonth(this.monthWheel.getSelectedIndex() + 1, Integer.parseInt(yearWheel.getSelectedItem()));
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or a tap outside the dialog ends here and reports false, while the close
        // button reports true.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qh:
                if (this.selectListener != null) {
                    this.yearWheel.getSelectedItem();
                    // Wheel indexes are 0-based, so month 3 day 5 gives "03-05" and month 11 day
                    // 12 gives "11-12".
                    int month = this.monthWheel.getSelectedIndex() + 1;
                    int day = this.dayWheel.getSelectedIndex() + 1;
                    this.selectListener.onDateSelected(new StringBuilder().append(month < 10 ? "0" : "").append(month).append(day < 10 ? "-0" : "-").append(day).toString(), getSignIndex(month, day));
                }
                dismiss();
                return;
            case R.id.qi:
                if (this.dismissListener != null) {
                    this.dismissListener.onDismiss(true);
                }
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The labels run from "1" to "31". The day wheel shows a prefix sublist whose length is
        // the selected month's day count.
        this.dayItems = new ArrayList();
        for (int day = 1; day < 32; day++) {
            this.dayItems.add(String.valueOf(day));
        }
        assert getContext() != null;
        // The view model is scoped to the activity, so this sees the same sign list the activity
        // loaded, and each update rewrites cuspDays.
        ViewModelProviders.of(getActivity()).get(ZodiacSelectViewModel.class)
                .getSigns().observe(this, new DaysObserver());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FEATURE_NO_TITLE must be requested before the content is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.fragment_data_picker, container, false);
        this.dayWheel = contentView.findViewById(R.id.qk);
        this.yearWheel = contentView.findViewById(R.id.ql);
        this.monthWheel = contentView.findViewById(R.id.qj);
        initYearWheel();
        initMonthWheel();
        // The month is selected before the day list is sized, because getSelectedMaxDay reads the
        // month wheel. The current day then picks index currentDay - 1.
        this.monthWheel.setSelection(this.currentMonth);
        this.dayWheel.setItems(this.dayItems.subList(0, getSelectedMaxDay()));
        this.dayWheel.setSelection(this.currentDay - 1);
        contentView.findViewById(R.id.qh).setOnClickListener(this);
        contentView.findViewById(R.id.qi).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // The width is 80% of the screen, and the height wraps the content.
            window.setLayout((int) (ScreenUtils.screenWidth * 0.8d), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface SelectListener {
        /**
         * birthday is "MM-DD", and signIndex is the 1-based value from getSignIndex.
         */
        void onDateSelected(String birthday, int signIndex);
    }

    public interface DismissListener {
        /**
         * cancel is true for the close button and false when the dialog is cancelled.
         */
        void onDismiss(boolean cancel);
    }

    class DaysObserver implements Observer<List<HoroscopeEntity>> {
        DaysObserver() {
        }

        @Override
        public void onChanged(@Nullable List<HoroscopeEntity> horoscopeEntities) {
            onSignsLoaded(horoscopeEntities);
        }

        public void onSignsLoaded(@Nullable List<HoroscopeEntity> signs) {
            if (signs != null) {
                for (int index = 0; index < signs.size(); index++) {
                    // Entry i of the list replaces cusp day i, so the list must follow the
                    // March-first order that getSignIndex assumes. A null list leaves the table
                    // unchanged.
                    BirthdayPickerDialog.this.cuspDays[index] = (signs.get(index)).getStartDay();
                }
            }
        }
    }

    class WheelListener implements WheelView.OnWheelChangedListener {
        WheelListener() {
        }

        @Override
        public void onWheelChanged(int position, String item) {
            // Fires for both the year and the month wheels, and re-cuts the day list to the
            // selected month's length.
            dayWheel.setItems(dayItems.subList(0, getSelectedMaxDay()));
        }
    }
}
