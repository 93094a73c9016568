/*
 * Drives the date and list pickers directly: DateTimePickerDialog through its Builder,
 * CommonPickerListView on a hand-built endless adapter, and OkDatePickerDialog through its
 * ISelectCallBack. Each dialog is shown and the main looper drained so layout and posted scrolling
 * run before views are read. Callbacks log strings into calls, which is compared at the end to fix
 * their order.
 */
package com.yy.appbase.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appbase.R;
import com.yy.base.env.RuntimeContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds the row afresh through the adapter with no convertView, so rows outside the visible
     * window can be read too; each row keeps its text in R.id.tv.
     */
    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void dateTimePickerPadsListsAndReadsBackTheLastDate() {
        DateTimePickerDialog.Builder builder = new DateTimePickerDialog.Builder(activity);
        builder.setLastDate("2000-03-07");
        builder.setPositiveButton((d, which) -> calls.add("sure " + which));
        DateTimePickerDialog dialog = builder.create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        ListView years = dialog.findViewById(R.id.year_listView);
        ListView months = dialog.findViewById(R.id.month_listView);
        ListView days = dialog.findViewById(R.id.day_listView);
        // Years run from 1900 to the current year inclusive, hence the +1. Each list then adds one
        // blank row at each end, so 12 months give 14 rows and 31 days give 33.
        int yearCount = Calendar.getInstance().get(Calendar.YEAR) - 1900 + 1;
        assertEquals(yearCount + 2, years.getCount());
        // Blank rows at both ends let the first and last real values reach the centre of the three
        // visible rows.
        assertEquals("", row(years, 0));
        assertEquals("1900", row(years, 1));
        assertEquals("", row(years, yearCount + 1));
        assertEquals(14, months.getCount());
        assertEquals("", row(months, 13));
        assertEquals(33, days.getCount());
        // the chosen date sits in the second (centre) row of each list
        assertEquals("2000-03-07", builder.getStr());
        View second = years.getChildAt(1);
        assertEquals("2000", ((TextView) second.findViewById(R.id.tv)).getText().toString());
        // The second child starts a third of the way down, so the list shows three rows of equal
        // height.
        assertEquals(years.getHeight() / 3, second.getTop());

        dialog.findViewById(R.id.sure).performClick();
        // The sure button passes BUTTON_POSITIVE as which to the positive listener.
        assertEquals("[sure " + DialogInterface.BUTTON_POSITIVE + "]", calls.toString());

        DateTimePickerDialog.Builder spaced = new DateTimePickerDialog.Builder(activity);
        // Spaces around the dashes are accepted, and getStr returns the date without them.
        spaced.setLastDate("1999 - 12 - 31");
        spaced.create().show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1999-12-31", spaced.getStr());
    }

    /** A list without an end, as the picker's callers give it: row i shows i % 10. */
    private static ListAdapter endless() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // Integer.MAX_VALUE rows; getSelectedPosition(10) later maps a row back into 0..9.
                return Integer.MAX_VALUE;
            }

            @Override
            public Object getItem(int position) {
                return position % 10;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                // Rows are 30 px high, so five of them exactly fill the 150 px height used by
                // layout.
                tv.setLayoutParams(new ListView.LayoutParams(100, 30));
                tv.setText(String.valueOf(position % 10));
                return tv;
            }
        };
    }

    /**
     * Measures and lays out at a fixed 100 x 150 px without a window, so children exist for
     * getChildAt. It is called again after each selection change to apply it.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 100, 150);
    }

    @Test
    public void commonPickerListWrapsAroundAndReadsItsAttrs() {
        CommonPickerListView list = new CommonPickerListView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pickerShowCount, "5")
                .addAttribute(R.attr.pickerCenterTextColor, "#ff0000")
                .build());
        list.setAdapter(endless());
        layout(list);
        // Each target, including both ends of the 0..9 cycle, reads back from
        // getSelectedPosition(10) after a relayout.
        for (int target : new int[]{4, 0, 9}) {
            list.setTransSelection((long) target, 10);
            layout(list);
            assertEquals(target, list.getSelectedPosition(10));
        }
        // five rows shown: the target is the third visible row, coloured as the centre
        list.setTransSelection(4L, 10);
        layout(list);
        // 1073741820 is a multiple of 10. The first visible row is 1073741822 and the third (child
        // 2) is 1073741824, whose value mod 10 is the target 4.
        assertEquals(1073741820 + 4 - 2, list.getFirstVisiblePosition());
        TextView centre = (TextView) list.getChildAt(2);
        assertEquals("4", centre.getText().toString());
        assertEquals(0xffff0000, centre.getCurrentTextColor());
        // Rows away from the centre use the txt_color_four colour.
        assertEquals(activity.getColor(R.color.txt_color_four), ((TextView) list.getChildAt(1)).getCurrentTextColor());

        // default: three rows, the target one below the top
        CommonPickerListView plain = new CommonPickerListView(activity);
        plain.setAdapter(endless());
        layout(plain);
        plain.setTransSelection(9L, 10);
        layout(plain);
        // In the default three-row list the centre is child 1, and it shows the target 9.
        assertEquals("9", ((TextView) plain.getChildAt(1)).getText().toString());
        assertEquals(9, plain.getSelectedPosition(10));
    }

    /**
     * Each call shows a fresh dialog whose callback logs "year/month/day" or "cancel".
     */
    private OkDatePickerDialog datePicker() {
        OkDatePickerDialog dialog = new OkDatePickerDialog(activity, 0, new OkDatePickerDialog.ISelectCallBack() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calls.add(year + "/" + month + "/" + dayOfMonth);
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void okDatePickerPassesOneBasedMonthAndCancels() {
        OkDatePickerDialog dialog = datePicker();
        dialog.setLastDate("2001-03-05");
        // The month is passed 1-based: "2001-03-05" arrives as 3, unlike DatePicker's 0-based
        // month.
        dialog.findViewById(R.id.date_picker_ok).performClick();
        assertFalse(dialog.isShowing());
        // no date given: it opens on 1 January 2000
        datePicker().findViewById(R.id.date_picker_ok).performClick();
        OkDatePickerDialog cancelled = datePicker();
        cancelled.findViewById(R.id.date_picker_cancel).performClick();
        assertFalse(cancelled.isShowing());
        // The set date comes first, then the default date, then the cancel.
        assertEquals("[2001/3/5, 2000/1/1, cancel]", calls.toString());
    }

    @Test
    public void okDatePickerRefusesAFutureDateUnlessAllowed() {
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        OkDatePickerDialog dialog = datePicker();
        // Setting a future date shows no toast yet; the check happens on ok.
        dialog.setLastDate(nextYear + " - 02 - 01");
        assertNull(ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.date_picker_ok).performClick();
        // A date a year ahead is refused on ok: a toast appears, no callback runs, and the dialog
        // still closes.
        assertEquals(activity.getString(R.string.toast_after_now), ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
        assertFalse(dialog.isShowing());

        dialog = datePicker();
        // setCanChooseFuture(true) lets the same date through to onDateSet.
        dialog.setCanChooseFuture(true);
        dialog.setLastDate(nextYear + "-02-01");
        dialog.findViewById(R.id.date_picker_ok).performClick();
        assertEquals("[" + nextYear + "/2/1]", calls.toString());
    }
}
