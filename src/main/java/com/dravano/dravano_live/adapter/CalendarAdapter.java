/*
 * Builds the cells of one month grid and draws each cell as a day number. The constructor runs
 * buildCalendar once, which fills cells with strings of the form "day-COLOUR-month-year". These
 * are grey filler days from the previous month so the 1st lands in its weekday column, then every
 * day of the requested month with today's cell marked ORANGE, then grey days from the next month.
 * getView splits each string back apart, shows a dot for dates listed in eventDates, hides grey
 * cells and reports a tapped date to DateSelectListener.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.DateSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    /**
     * Indexed by DAY_OF_WEEK minus one, so index 0 is Sunday.
     */
    private final String[] dayNames = {"S", "M", "T", "W", "T", "F", "S"};
    /**
     * Maps a zero-based month index to two-digit month text. Every cell string is built from it,
     * so months in cells always have two digits.
     */
    private final String[] monthNumbers = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * February is listed as 28; buildCalendar adds the leap day only for the month being shown.
     */
    private final int[] monthLengths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private final Context context;
    // Each cell is stored as "day-COLOUR-month-year"
    private final List<String> cells;
    private final DateSelectListener selectionListener;
    private int daysInMonth;
    private int currentDay;

    public int getCurrentMonth() {
        return currentMonth;
    }

    private int currentMonth;

    public int getCurrentYear() {
        return currentYear;
    }

    private int currentYear;
    /**
     * The cell layout tapped last, kept so its highlight can be reset on the next tap.
     */
    private RelativeLayout selectedCell = null;
    private List<String> eventDates = new ArrayList<>();


    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
    }

    public void setCurrentYear(int currentYear) {
        this.currentYear = currentYear;
    }

    public void setCurrentWeekDay(int currentWeekDay) {
    }

    /**
     * month is 1-based (1 to 12); a value outside that range runs past the end of monthNumbers in
     * buildCalendar. Today's date is read first so buildCalendar can mark today's cell.
     */
    public CalendarAdapter(Context context, int month, int year, List<String> events, DateSelectListener dateSelectListener) {
        super();
        this.context = context;
        cells = new ArrayList<>();
        eventDates = events;
        selectionListener = dateSelectListener;

        Calendar calendar = Calendar.getInstance();
        setCurrentDay(calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so one is added to compare it with the 1-based month
        // passed in.
        setCurrentMonth(calendar.get(Calendar.MONTH) + 1);
        setCurrentYear(calendar.get(Calendar.YEAR));
        setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));

        buildCalendar(month, year, getCurrentMonth(), getCurrentYear());
    }

    private String getMonthNumber(int monthIdx) {
        return monthNumbers[monthIdx];
    }

    private int getMonthLength(int monthIdx) {
        return monthLengths[monthIdx];
    }

    private String getWeekDay(int dayIdx) {
        return dayNames[dayIdx];
    }

    private void buildCalendar(int month, int year, int currentMonth, int currentYear) {
        // Zero-based index for the lookup tables and for GregorianCalendar. month itself stays
        // 1-based for the comparisons below.
        int idxMonth = month - 1;
        String currentMonthStr = getMonthNumber(idxMonth);
        daysInMonth = getMonthLength(idxMonth);
        Log.d("GridCellAdapter", "Current Month:  " + currentMonthStr + " having " + daysInMonth + " days.");
        // The first day of the shown month; its weekday decides how many previous-month cells come
        // first.
        GregorianCalendar pageCal = new GregorianCalendar(year, idxMonth, 1);
        Log.d("GridCellAdapter", "Gregorian Calendar:= " + pageCal.getTime().toString());
        int prevYear, nextMonth, nextYear;
        int prevMonth;
        int daysInPrevMonth;
        // December and January wrap around. December's next month is index 0 in year + 1, and
        // January's previous month is index 11 in year - 1. Every other month keeps the same year
        // and steps the index by one either way.
        if (idxMonth == 11) {
            prevYear = year;
            nextYear = year + 1;
            prevMonth = 11 - 1;
            nextMonth = 0;
            daysInPrevMonth = getMonthLength(prevMonth);
            Log.d("GridCellAdapter", "*->PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else if (idxMonth == 0) {
            prevYear = year - 1;
            nextYear = year;
            prevMonth = 11;
            nextMonth = 1;
            daysInPrevMonth = getMonthLength(11);
            Log.d("GridCellAdapter", "**--> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else {
            prevYear = year;
            nextYear = year;
            prevMonth = idxMonth - 1;
            nextMonth = idxMonth + 1;
            daysInPrevMonth = getMonthLength(prevMonth);
            Log.d("GridCellAdapter", "***---> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives 0 to 6. That value is
        // both the dayNames index and the number of previous-month cells; a month starting on a
        // Wednesday gives 3.
        int currentWeekDay = pageCal.get(Calendar.DAY_OF_WEEK) - 1;
        Log.d("GridCellAdapter", "Week Day:" + currentWeekDay + " is " + getWeekDay(currentWeekDay));
        Log.d("GridCellAdapter", "No. Trailing space to Add: " + currentWeekDay);
        Log.d("GridCellAdapter", "No. of Days in Previous Month: " + daysInPrevMonth);

        // Only February (month 2) gains the leap day, judged by the shown page's year.
        if (pageCal.isLeapYear(pageCal.get(Calendar.YEAR))) {
            if (month == 2) {
                ++daysInMonth;
            }
        }

        // Trailing Month days
        String monthNumber;
        // Adds the last currentWeekDay days of the previous month in order. With 3 filler cells
        // and a 30-day previous month, the cells read 28, 29 and 30.
        for (int i = 0; i < currentWeekDay; i++) {
            monthNumber = getMonthNumber(prevMonth);
            Log.d("GridCellAdapter", "PREV MONTH:= " + prevMonth + " => " + monthNumber + " " + (daysInPrevMonth - currentWeekDay + 1 + i));
            cells.add(((daysInPrevMonth - currentWeekDay + 1 + i)) + "-GREY-" + getMonthNumber(prevMonth) + "-" + prevYear);
        }

        // Current Month Days
        for (int i = 1; i <= daysInMonth; i++) {

            // Only the cell for today's day, month and year is ORANGE; every other day of the
            // shown month is WHITE.
            if ((i == getCurrentDay()) && (month == this.getCurrentMonth()) && (year == getCurrentYear())) {
                cells.add(i + "-ORANGE-" + getMonthNumber(idxMonth) + "-" + year);
            } else {
                cells.add(i + "-WHITE-" + getMonthNumber(idxMonth) + "-" + year);
            }
        }

        // Leading Month days
        for (int i = 0; i < cells.size() % 7; i++) {
            Log.d("GridCellAdapter", "NEXT MONTH:= " + getMonthNumber(nextMonth));
            cells.add((i + 1) + "-GREY-" + getMonthNumber(nextMonth) + "-" + nextYear);
        }
        Log.d("GridCellAdapter", cells.toString());
    }


    private void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A recycled view is reused as it is, so each visual state set below has to be set again
        // for every position.
        if (view == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.custom_calender_grid_view, viewGroup, false);
        }

        final RelativeLayout cellLayout = view.findViewById(R.id.rl);
        final ImageView dot = view.findViewById(R.id.dot);
        final TextView calendarDay = view.findViewById(R.id.calendar_day_gridcell);


        cellLayout.setClickable(true);
        // The parts are day, colour, two-digit month and year, in the order buildCalendar wrote
        // them.
        String[] splittedStr = cells.get(position).split("-");
        String day = splittedStr[0];
        String month = splittedStr[2];
        String year = splittedStr[3];
        calendarDay.setText(day);
        // The tag keeps the unpadded day, such as "5-03-" followed by the year, and is the text
        // the selection listener receives.
        calendarDay.setTag(day + "-" + month + "-" + year);

        // The padded copy, such as "05-03-" followed by the year, is used only to match
        // eventDates. Event dates must therefore be a two-digit day, a two-digit month and a year
        // joined by hyphens.
        if (day.length() == 1) day = "0" + day;
        if (month.length() == 1) month = "0" + month;
        String curentAppDate = day + "-" + month + "-" + year;

        if (eventDates != null) {
            for (int i = 0; i < eventDates.size(); i++) {
                // A match on a grey filler cell never shows a dot, so an event date is marked only
                // on its own month's page.
                if (curentAppDate.equalsIgnoreCase(eventDates.get(i)) && !splittedStr[1].equalsIgnoreCase("GREY")) {
                    dot.setVisibility(View.VISIBLE);
                    break;
                } else {
                    dot.setVisibility(View.GONE);
                }
            }
        }

        // Grey filler cells keep their place in the grid but show no number and ignore taps.
        if (splittedStr[1].equals("GREY")) {
            cellLayout.setClickable(false);
            calendarDay.setTextColor(Color.TRANSPARENT);
        } else if (splittedStr[1].equals("WHITE")) {
            calendarDay.setTextColor(Color.WHITE);
        } else if (splittedStr[1].equals("ORANGE")) {
            calendarDay.setTextColor(context.getResources().getColor(R.color.white));
            cellLayout.setBackgroundResource(R.drawable.circle_blue_color_border);
        }

        cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("GridCellAdapter", "clicked " + calendarDay.getTag().toString());
                // Rebinding the grid lets each cell reapply its own state before the tapped cell
                // is highlighted below.
                notifyDataSetChanged();


                // The previous choice loses its red border before the tapped cell is remembered
                // and given one.
                if(selectedCell!=null) {
                    Log.e("GridCellAdapter", "if");

                    selectedCell.setBackgroundResource(R.drawable.circle_filled_transparent_color_border);
                    selectedCell=null;

                }
                if(selectedCell==null){
                    Log.e("GridCellAdapter", "else ");
                    selectedCell = cellLayout;
                }

                cellLayout.setBackgroundResource(R.drawable.circle_filled_red_color_border);
                selectionListener.onDateSelected(calendarDay.getTag().toString());
            }
        });


        return view;
    }
}
