/*
 * Shows a date-picker dialog with its own OK and cancel buttons and reports the chosen date
 * through an ISelectCallBack. The constructor inflates the layout, initialises the DatePicker,
 * collects its NumberPicker wheels into mPickers, and then recolours and re-spaces those wheels.
 * setLastDate can move the picker to a parsed "yyyy-MM-dd" date. onClick reads the picker on OK,
 * may refuse the date when mCanChooseFuture is false, and dismisses the dialog after every click.
 */
package com.yy.appbase.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.yy.appbase.R;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.ui.dialog.frame.YYDialog.YYAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class OkDatePickerDialog extends YYAlertDialog implements
        DatePicker.OnDateChangedListener, View.OnClickListener {
    /**
     * Adds onCancel to the platform date-set listener, so one callback object receives both the
     * picked date and a press of the cancel button.
     */
    public interface ISelectCallBack extends DatePickerDialog.OnDateSetListener {
        void onCancel();
    }

    private HDatePicker mDatePicker;

    private static final String TAG = "OkDatePickerDialog";
    private ArrayList<NumberPicker> mPickers;

    private YYTextView okBtn;
    private YYTextView cancelBtn;
    private ISelectCallBack mDateSetListener;

    private static final int DEFAULT_THEME = AlertDialog.THEME_HOLO_LIGHT;

    /**
     * When false, an OK press on a date for which DateUtils.before returns true shows a toast and
     * skips onDateSet.
     */
    private boolean mCanChooseFuture = false;

    /**
     * @param context    The context the dialog is to run in.
     * @param callBack   How the parent is notified that the date is set.
     */
    public OkDatePickerDialog(Context context,
                              int themeResId,
                              @Nullable ISelectCallBack callBack) {
        // Starts the picker at 1 January 2000 because no Calendar is passed; setLastDate can move
        // it to another date afterwards.
        this(context, themeResId,
                callBack, null, 2000, Calendar.JANUARY, 1);
    }

    /**
     * @param context    The context the dialog is to run in.
     * @param themeResId the resource ID of the theme against which to inflate
     *                   this dialog, or {@code 0} to use the holo light theme
     * @param callBack   How the parent is notified that the date is set.
     * @param calendar   The Calendar view to set the year, month, and day.
     * @param year       The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth  The initial day of the dialog.
     */
    private OkDatePickerDialog(@NonNull Context context,
                               @StyleRes int themeResId,
                               @Nullable ISelectCallBack callBack,
                               @Nullable Calendar calendar,
                               int year,
                               int monthOfYear,
                               int dayOfMonth) {
        // A theme id of 0 is replaced with the holo light theme before the dialog is built.
        super(context, resolveDialogTheme(context, themeResId));

        final Context themeContext = getContext();
        mDateSetListener = callBack;
        // Only IllegalArgumentException is caught; if it is thrown partway through, the fields
        // assigned after that point stay null.
        try {
            // 渲染布局
            final LayoutInflater inflater = LayoutInflater.from(themeContext);
            View mContentView = inflater.inflate(R.layout.okdate_picker_dialog, null, false);
            setView(mContentView);
            // setup date
            if (calendar != null) {
                year = calendar.get(Calendar.YEAR);
                monthOfYear = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            }
            // 选择器
            mDatePicker = mContentView.findViewById(R.id.date_picker);
            okBtn = mContentView.findViewById(R.id.date_picker_ok);
            cancelBtn = mContentView.findViewById(R.id.date_picker_cancel);
            // 设置点击事件
            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);

            // Registers this dialog as the picker's date-change listener, so wheel changes arrive
            // in onDateChanged.
            mDatePicker.init(year, monthOfYear, dayOfMonth, this);

            // 找到滚轮对象
            findNumberPicker();

            setDividerColor(ResourceUtils.getColor(R.color.date_packer_ok));
            setPickerMargin(ResourceUtils.getDimen(R.dimen.dialog_data_pick_topmargin),
                    ResourceUtils.getDimen(R.dimen.dialog_data_pick_leftmargin));
        } catch (IllegalArgumentException e) {
            MLog.error(TAG, "OkDatePickerDialog init error : " + e.toString());
            ToastUtils.showToast(context, R.string.tips_unknown_error);
        }

    }

    public void setCanChooseFuture(boolean canChooseFuture) {
        mCanChooseFuture = canChooseFuture;
    }

    public void setLastDate(String date) {
        Date birth = DateUtils.getDateFromStr(date, "yyyy-MM-dd");
        // A null result means the first pattern failed, so the spaced pattern " - " is tried next;
        // if both fail, the picker keeps its date.
        if(birth == null) {
            //check 兼容解决日期格式可能存在分隔符前后空格的问题
            birth = DateUtils.getDateFromStr(date, "yyyy - MM - dd");
        }
        Calendar calendar = Calendar.getInstance();
        if (calendar != null && birth != null) {
            calendar.setTime(birth);
            int year = calendar.get(Calendar.YEAR);
            int monthOfYear = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so a string such as "1990-03-15" initialises the
            // picker with month 2.
            mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        }

    }
    /**
     * 利用反射获取DatePicke控件中的numberPicker组件
     */
    private void findNumberPicker(){
        mPickers = new ArrayList<>();
        try {
            // On API 21 and later, the wheels are taken from the picker's view tree: first child,
            // then that child's first child, and each of its children cast to NumberPicker in
            // layout order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LinearLayout llFirst = (LinearLayout) mDatePicker.getChildAt(0);
                LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
                for (int i = 0; i < mSpinners.getChildCount(); i++) {
                    NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
                    mPickers.add(i, picker);
                }
            } else {
                Class<?> clazz;
                Field fd;
                Field fm;
                Field fy;
                Object daySpinner = null;
                Object monthSpinner = null;
                Object yearSpinner = null;
                clazz = DatePicker.class;
                 // Below API 21, the day, month and year wheels are read from private DatePicker
                 // fields by reflection; a missing field throws and is logged below, which leaves
                 // mPickers empty.
                 fd = clazz.getDeclaredField("mDayPicker");
                 fm = clazz.getDeclaredField("mMonthPicker");
                 fy = clazz.getDeclaredField("mYearPicker");
                if(fd!=null&& fm !=null && fy !=null){
                    fd.setAccessible(true);
                    fm.setAccessible(true);
                    fy.setAccessible(true);
                    daySpinner = fd.get(mDatePicker);
                    monthSpinner = fm.get(mDatePicker);
                    yearSpinner = fy.get(mDatePicker);
                }
                // The day wheel is hidden in this branch, but it is still added to mPickers, so it
                // is styled along with the others.
                if (daySpinner != null && monthSpinner != null && yearSpinner != null) {
                    ((View) daySpinner).setVisibility(View.GONE);
                    if (daySpinner instanceof NumberPicker && monthSpinner instanceof NumberPicker && yearSpinner instanceof NumberPicker) {
                        mPickers.add((NumberPicker) daySpinner);
                        mPickers.add((NumberPicker) monthSpinner);
                        mPickers.add((NumberPicker) yearSpinner);
                    }
                }
            }

        }catch (Exception ex){
            // Any failure in either branch is only logged, so later styling simply skips the
            // wheels that were not found.
            MLog.error(TAG, ex);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void setPickerMargin(int topMargin , int leftMargin){

        for(NumberPicker picker:mPickers){
            if(picker!=null){
                LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) picker.getLayoutParams();
                // Left and right margins are zeroed, and the bottom margin is half the top; for
                // example, topMargin 20 gives a bottom margin of 10.
                lps.setMargins(0,topMargin,0,topMargin/2);
                // Start and end margins exist only from API 17, so older devices get no horizontal
                // spacing.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    lps.setMarginStart(leftMargin);
                    lps.setMarginEnd(leftMargin);
                }
                picker.setLayoutParams(lps);
            }

        }

    }

    public void setDividerColor(int color) {
        for (int i = 0; i < mPickers.size(); i++) {
            NumberPicker picker = mPickers.get(i);
            try {
                // Replaces each wheel's private selection divider with a plain ColorDrawable of
                // the given colour; a failure is printed and that wheel keeps its divider.
                Field pf = NumberPicker.class.getDeclaredField("mSelectionDivider");
                pf.setAccessible(true);
                pf.set(picker, new ColorDrawable(color));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ResourceType")
    static @StyleRes
    int resolveDialogTheme(@NonNull Context context, @StyleRes int themeResId) {
        // 0 stands for "no theme given" and maps to DEFAULT_THEME; any other id passes through
        // unchanged.
        if (themeResId == 0) {
            return DEFAULT_THEME;
        } else {
            return themeResId;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Re-applies the changed date through init, keeping this dialog as the listener.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The keys "y", "MMMM" and "d" must match the ones read in onRestoreInstanceState.
        state.putInt("y", mDatePicker.getYear());
        state.putInt("MMMM", mDatePicker.getMonth());
        state.putInt("d", mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The month comes back zero-based, exactly as it was stored from getMonth.
        final int year = savedInstanceState.getInt("y");
        final int month = savedInstanceState.getInt("MMMM");
        final int day = savedInstanceState.getInt("d");
        mDatePicker.init(year, month, day, this);
    }

    public void cancel() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.date_picker_ok) {
            if (mDateSetListener != null) {
                mDatePicker.clearFocus();
                // The callback receives a one-based month, unlike DatePicker; January becomes 1,
                // and the string is built unpadded, for example "2000-1-1".
                int month = mDatePicker.getMonth() + 1;
                String birthday = mDatePicker.getYear() +"-" + month +"-"+ mDatePicker.getDayOfMonth();
                // The date is refused only when future dates are disallowed and DateUtils.before
                // accepts the string; in that case the toast is shown instead of the callback.
                if(DateUtils.before(birthday) && !mCanChooseFuture) {
                    ToastUtils.showToast(getContext(), ResourceUtils.getString(R.string.toast_after_now),
                            Toast.LENGTH_SHORT);
                } else {
                    mDateSetListener.onDateSet(mDatePicker, mDatePicker.getYear(), month,
                            mDatePicker.getDayOfMonth());
                }
            }
        } else if (id == R.id.date_picker_cancel) {
            if (mDateSetListener != null) {
                mDatePicker.clearFocus();
                mDateSetListener.onCancel();
            }
        }
        // Runs for every click, so the dialog closes even after the refusal toast, and even when
        // no listener is set.
        cancel();
    }

}
