/*
 * A bottom popup with five scroll pickers for year, month, day, hour and minute, which hands the
 * chosen moment to an OnDateSelectListener as text. initViews sets maxYear to the current year and
 * fills the picker lists. Scroll-end callbacks store each picked value as a string, and a year or
 * month change resizes the day list to that month's length. setDate moves the pickers to a parsed
 * date and fills any still-blank field with a default; tapping rlBottom formats the selection for
 * the listener. setYears can swap in a caller's year list or hide the year picker.
 */
package com.evvilio.eshop.widget.bottompop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.DateUtils;
import com.evvilio.eshop.widget.EasyPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatePopWindow extends BasePopupWindow {
    public interface OnDateSelectListener {
        void onDateSelected(String dateStr);
    }

    /**
     * Pattern that setDate uses to parse its input; it is static, so changing it affects every
     * instance.
     */
    public static String dateFormat = DateUtils.minuteDatePattern;
    @BindView(R.id.tvSubject)
    protected TextView tvSubject;
    @BindView(R.id.epvYear)
    protected EasyPickerView epvYear;
    @BindView(R.id.epvMonth)
    protected EasyPickerView epvMonth;
    @BindView(R.id.epvDay)
    protected EasyPickerView epvDay;
    @BindView(R.id.epvHour)
    protected EasyPickerView epvHour;
    @BindView(R.id.epvMinute)
    protected EasyPickerView epvMinute;

    /**
     * Selected values as unpadded strings, such as month "3"; initWindow pads them to two digits.
     */
    private String selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    private ArrayList<String> years, months, days, hours, minutes;
    /**
     * Last year in the default list. Only initPickers reads it, during initViews, so setting it
     * later does not rebuild the years.
     */
    public int maxYear;
    private OnDateSelectListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.pop_date_bottom;
    }

    public DatePopWindow(Activity context) {
        super(context);
    }

    /**
     * Sends "year-MM-dd HH:mm" to the listener without dismissing: month "3", day "7", hour "9"
     * and minute "5" give "-03-07 09:05" after the year. Each selected field must be non-null
     * here, which setDate ensures by filling blanks.
     */
    private void initWindow(){
        if (listener != null){
            String day = selectedDay.length() < 2 ? "0" + selectedDay : selectedDay;
            String month = selectedMonth.length() < 2 ? "0" + selectedMonth : selectedMonth;
            String hour = selectedHour.length() < 2 ? "0" + selectedHour : selectedHour;
            String minute = selectedMinute.length() < 2 ? "0" + selectedMinute : selectedMinute;
            listener.onDateSelected(selectedYear + "-" + month + "-" + day + " " + hour + ":" + minute);
        }
    }

    private void initPickers() {
        years = new ArrayList<String>();
        months = new ArrayList<String>();
        days = new ArrayList<String>();
        hours = new ArrayList<String>();
        minutes = new ArrayList<String>();

        // Years run from 1900 up to maxYear inclusive, so position p holds year 1900 + p; setDate
        // computes its index as the year minus the first entry.
        for (int i = 1900; i <= maxYear; i++) {
            years.add(String.valueOf(i));
        }

        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }

        // Starts with 31 days; the month and year pickers trim or extend this list to the month's length.
        for (int i = 1; i <= 31; i++) {
            days.add(String.valueOf(i));
        }

        // Hours and minutes start at 0, so each position equals its value.
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }

        for (int i = 0; i < 60; i++) {
            minutes.add(String.valueOf(i));
        }

        epvYear.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrolling(int position) {

            }

            @Override
            public void onScrollEnd(int position) {
                if (position >= 0 && position < years.size()) {
                    selectedYear = years.get(position);
                    // A year change can alter the length of February only, but the day list is
                    // recomputed for whichever month is selected; an unset month gives index -1
                    // and skips the update.
                    int monthPosition = months.indexOf(selectedMonth);
                    if (monthPosition >= 0) {
                        updateDays(monthPosition);
                    }
                }
            }
        });

        epvMonth.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrolling(int position) {

            }

            @Override
            public void onScrollEnd(int position) {
                if (position >= 0 && position < months.size()) {
                    selectedMonth = months.get(position);
                    // The month position is 0-based like Calendar.MONTH, so it is passed straight
                    // to updateDays.
                    updateDays(position);
                }
            }
        });


        epvDay.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrolling(int position) {

            }

            @Override
            public void onScrollEnd(int position) {
                if (position >= 0 && position < days.size()) {
                    selectedDay = days.get(position);
                }
            }
        });

        epvHour.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrolling(int position) {

            }

            @Override
            public void onScrollEnd(int position) {
                if (position >= 0 && position < hours.size()) {
                    selectedHour = hours.get(position);
                }
            }
        });

        epvMinute.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrolling(int position) {

            }

            @Override
            public void onScrollEnd(int position) {
                if (position >= 0 && position < minutes.size()) {
                    selectedMinute = minutes.get(position);
                }
            }
        });

        epvYear.setDataList(years);
        epvMonth.setDataList(months);
        epvDay.setDataList(days);
        epvHour.setDataList(hours);
        epvMinute.setDataList(minutes);
    }

    /**
     * Finds the month's last day by moving to the 1st, adding one month and stepping back one day.
     * For February in a leap year, March 1 minus one day gives 29. With no selected year, the
     * current year is used.
     */
    private void updateDays(int position) {
        Calendar cal = Calendar.getInstance();
        if (!AppUtils.isBlank(selectedYear)) {
            cal.set(Calendar.YEAR, Integer.parseInt(selectedYear));
        }
        cal.set(Calendar.MONTH, position);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        int endDate = cal.get(Calendar.DAY_OF_MONTH);

        // Grows the list; going from 28 to 31 adds "29", "30" and "31", then reloads the picker.
        if (days.size() < endDate) {
            for (int i = days.size() + 1; i <= endDate; i++) {
                days.add(String.valueOf(i));
            }

            epvDay.resetDataList(days);
        } else if (days.size() > endDate) {
            int deltaValue = days.size() - endDate;

            for (int i = 0; i < deltaValue; i++) {
                days.remove(days.size() - 1);
            }

            epvDay.resetDataList(days);
        }
    }

    /**
     * ivClose and view_dismiss close the popup; rlBottom sends the date and leaves the popup open.
     */
    @OnClick({R.id.ivClose, R.id.view_dismiss, R.id.rlBottom})
    public void functions(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
            case R.id.view_dismiss:
                this.dismiss();
                break;
            case R.id.rlBottom:
                this.initWindow();
                break;
        }
    }

    @Override
    public float getBackgroundAlpha() {
        return 0.5f;
    }

    @Override
    protected void initViews() {
        // maxYear must be set before initPickers, which reads it for the year range.
        maxYear = Calendar.getInstance().get(Calendar.YEAR);
        initPickers();
    }

    /**
     * 设置显示的时间
     * @param dateStr 显示的时间
     */
    public void setDate(String dateStr){
        if (!AppUtils.isBlank(dateStr)){
            // A string that fails to parse leaves the calendar at the current time, so the pickers
            // move to now.
            Date date = DateUtils.parseDate(dateFormat, dateStr);
            Calendar cal = Calendar.getInstance();
            if (date != null){
                cal.setTime(date);
            }

            selectedYear = String.valueOf(cal.get(Calendar.YEAR));
            selectedMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
            selectedDay = String.valueOf(cal.get(Calendar.DATE));
            selectedHour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            selectedMinute = String.valueOf(cal.get(Calendar.MINUTE));

            // The index is the year minus the list's first year: 1985 with a list starting at 1900
            // gives 85. Month, hour and minute use their Calendar values as indices, and the day
            // is shifted down by one.
            int yearIndex = AppUtils.isListEmpty(years) ? 0 : cal.get(Calendar.YEAR) - Integer.parseInt(years.get(0));
            int monthIndex = cal.get(Calendar.MONTH);
            int dayIndex = cal.get(Calendar.DAY_OF_MONTH) - 1;
            int hourIndex = cal.get(Calendar.HOUR_OF_DAY);
            int minuteIndex = cal.get(Calendar.MINUTE);

            // With no year list (picker hidden), the year stays the date's own.
            if (!AppUtils.isListEmpty(years)) {
                epvYear.moveTo(yearIndex);
            }
            epvMonth.moveTo(monthIndex);
            epvDay.moveTo(dayIndex);
            epvHour.moveTo(hourIndex);
            epvMinute.moveTo(minuteIndex);
        }

        // Fallbacks apply only to fields that are still blank: the last year in the list, and the
        // first month, day, hour and minute.
        if(AppUtils.isBlank(selectedYear)){
            selectedYear = years.get(years.size()-1);
        }
        if(AppUtils.isBlank(selectedMonth)){
            selectedMonth = months.get(0);
        }
        if(AppUtils.isBlank(selectedDay)){
            selectedDay = days.get(0);
        }
        if(AppUtils.isBlank(selectedHour)){
            selectedHour = hours.get(0);
        }
        if(AppUtils.isBlank(selectedMinute)){
            selectedMinute = minutes.get(0);
        }
    }

    /**
     * A non-empty list replaces the picker data. A null or empty one hides the year picker and
     * clears selectedYear, after which updateDays falls back to the current year.
     */
    public DatePopWindow setYears(ArrayList<String> years) {
        this.years = years;
        if (years != null && years.size() != 0){
            epvYear.setVisibility(View.VISIBLE);
            epvYear.setDataList(years);
        }else{
            epvYear.setVisibility(View.GONE);
            selectedYear = null;
        }
        return this;
    }

    public DatePopWindow setListener(OnDateSelectListener listener) {
        this.listener = listener;
        return this;
    }
}
