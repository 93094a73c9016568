/*
 * Builds a centred, screen-wide dialog whose three scrolling lists let the user pick a year, month
 * and day, then reads the pick back as a "yyyy-MM-dd" string. setLastDate has to run before
 * create, because create fills the lists and scrolls each one to the stored year, month and day.
 * Each list starts and ends with an empty string, so index i holds the value that follows first
 * visible position i-1. After create, getStr reads the first visible position of each list back
 * into a date string. The confirm and cancel buttons only forward clicks to the listeners given to
 * the Builder.
 */
package com.yy.appbase.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appbase.R;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.ScreenUtils;
import com.yy.framework.core.ui.dialog.frame.YYDialog.YYDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimePickerDialog extends YYDialog {

    /**
     * First year offered in the year list; it maps list positions to years both when scrolling to
     * a date and when reading it back.
     */
    private static final int startYear = 1900;

    public DateTimePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 时间选择框
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        /**
         * 根据末期时间显示滚动到末期时间的位置
         */
        private int year, month, day;
        /**
         * 年列表
         */
        private ArrayList yearList;
        /**
         * 月列表
         */
        private ArrayList monthList;
        /**
         * 日列表
         */
        private ArrayList dayList;
        /**
         * These three lists are found in create and read again by getStr, so getStr is only usable
         * after create.
         */
        ListView mListViewYear;
        ListView mListViewMonth;
        ListView mListViewDay;

        /**
         * Number of real years, from startYear up to the current year inclusive; the year list
         * holds this many entries plus two empty pads.
         */
        int intervalYear;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置确定点击的监听器
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消的监听器
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Inflates the picker layout into a dialog as wide as the screen and wires the buttons. A
         * button click does not dismiss the dialog: the listener gets the dialog and
         * BUTTON_POSITIVE or BUTTON_NEGATIVE and must close it itself. A button whose listener is
         * null gets no click handler at all.
         */
        public DateTimePickerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DateTimePickerDialog dialog = new DateTimePickerDialog(context,
                    R.style.Theme_AppCompat_Dialog);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = ScreenUtils.getInstance().getWidthPixels();
            dialogWindow.setAttributes(params);
            View layout = inflater.inflate(R.layout.time_picker_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            if (positiveButtonClickListener != null) {
                layout.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        positiveButtonClickListener
                                .onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (negativeButtonClickListener != null) {
                layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeButtonClickListener
                                .onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            mListViewYear = layout.findViewById(R.id.year_listView);
            mListViewMonth = layout.findViewById(R.id.month_listView);
            mListViewDay = layout.findViewById(R.id.day_listView);
            // Needs the list fields assigned just above, and uses the year, month and day stored
            // by setLastDate.
            initListViews();
            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * 初始化三个ListView
         */
        private void initListViews() {
            // The year list always ends at the current year, so it grows by one entry each new
            // year.
            Calendar calendar = Calendar.getInstance();
            intervalYear = calendar.get(Calendar.YEAR) - startYear + 1;
            yearList = new ArrayList();
            monthList = new ArrayList();
            dayList = new ArrayList();
            getContent(yearList, monthList, dayList);

            mListViewYear.setAdapter(new MyAdapter(yearList));
            // Because of the leading pad, scrolling the top row to year - startYear puts that year
            // in the next row: for 1990 the top position is 90, and index 91 holds "1990".
            mListViewYear.setSelection(year - startYear);
            MyAdapter dayAdapter = new MyAdapter(dayList);
            mListViewMonth.setAdapter(new MyAdapter(monthList));
            // month is the zero-based Calendar month, which already equals the top position that
            // puts it in the next row. For March, month is 2, and index 3 holds "3".
            mListViewMonth.setSelection(month);
            mListViewDay.setAdapter(dayAdapter);
            // For day 15 the top position is 14, and index 15 holds "15".
            mListViewDay.setSelection(day - 1);
        }

        /**
         * Shows each list entry as text in a recycled row view. A view given back by the ListView
         * keeps its ViewHolder in its tag, so the row is only inflated once.
         */
        private class MyAdapter extends BaseAdapter {

            private ArrayList list;

            public MyAdapter(ArrayList list) {
                this.list = list;
            }

            public int getCount() {
                return list.size();
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.layout_picker_list_item, null);
                    holder.textView = convertView.findViewById(R.id.tv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Appending an empty string turns any entry into a String, and the pad entries
                // show as blank rows.
                holder.textView.setText(list.get(position) + "");
                return convertView;
            }
        }

        public class ViewHolder {
            TextView textView;
        }

        /**
         * 每列出现的数据在前后都加了一个空串，平时填充数据占位用，即每一行在屏幕中看到的都是空串，这样就可以避免直接和上下边界相邻比较生硬。
         */
        private void getContent(List yearList, List monthList, List dayList) {
            // Real years fill indexes 1 to intervalYear, so index i holds startYear + i - 1;
            // indexes 0 and intervalYear + 1 are pads.
            for (int i = 0; i < (intervalYear + 2); i++) {
                String my = "";
                if (i != 0 && i != intervalYear + 1) {
                    my = String.valueOf(startYear + i - 1);
                }
                yearList.add(i, my);
            }
            // Fourteen slots: a pad, the months 1 to 12, and a closing pad.
            for (int i = 0; i < 14; i++) {
                String mm = "";
                if (i != 0 && i != 13) {
                    mm = i + "";
                }
                monthList.add(i, mm);
            }
            // Always 31 days plus two pads, whatever the month; getStr caps the day at the month's
            // length, so 02-31 reads back as 02-28 or 02-29.
            for (int i = 0; i < 33; i++) {
                String md = "";
                if (i != 0 && i != 32) {
                    md = i + "";
                }
                dayList.add(i, md);
            }
        }

        /**
         * Each value is first visible position + offset, mirroring the setSelection calls in
         * initListViews. Month and day get a leading zero below 10, so month 3 and day 7 give "03"
         * and "07".
         */
        public String getStr() {
            int year = mListViewYear.getFirstVisiblePosition() + startYear;
            int month = mListViewMonth.getFirstVisiblePosition() + 1;
            Calendar calendar = Calendar.getInstance();
            // Day 1 is used only so that getActualMaximum can return the length of the chosen
            // month in the chosen year.
            calendar.set(year, month - 1, 1);
            int day = Math.min(mListViewDay.getFirstVisiblePosition() + 1,
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            String m = "";
            String d = "";
            if (month < 10)
                m = "0" + String.valueOf(month);
            else
                m = String.valueOf(month);
            if (day < 10)
                d = "0" + String.valueOf(day);
            else
                d = String.valueOf(day);

            return String.valueOf(year) + "-" + m + "-" + d;
        }

        /**
         * Parses the date as "yyyy-MM-dd", and tries the spaced "yyyy - MM - dd" form if that
         * fails. If both fail, year, month and day keep their earlier values. month is stored
         * zero-based, as Calendar returns it.
         */
        public void setLastDate(String date) {
            Date birth = DateUtils.getDateFromStr(date, "yyyy-MM-dd");
            if (birth == null) {
                birth = DateUtils.getDateFromStr(date, "yyyy - MM - dd");
            }
            Calendar calendar = Calendar.getInstance();
            // 根据传入的日期初始化年月日
            if (calendar != null && birth != null) {
                calendar.setTime(birth);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DATE);
            }
        }
    }
}
