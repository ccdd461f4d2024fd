/*
 * Shows a bottom-anchored dialog with an hour wheel and a minute wheel, plus a text line holding
 * the given startTime string. The constructor only stores the starting selection and the upper
 * limits. onCreate then inflates and binds the views, and initView builds the wheel adapters from
 * those stored values. The hour wheel runs from 0 to startHour; the minute wheel is capped at
 * startMinute while the hour equals startHour. Confirm hands the listener hour*60+minute as a
 * decimal string and then dismisses; cancel only dismisses.
 */
package com.app.shanghai.metro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shanghai.library.widget.wheel.MyWheelView;
import com.app.shanghai.library.widget.wheel.NumericWheelAdapter;
import com.app.shanghai.metro.R;

import java.util.Calendar;

/**
 * 提醒时间选择弹出框
 */
public class ReminderTimePickerDialog extends Dialog {

    /**
     * Receives the chosen time as a count of minutes, e.g. "75" for hour 1 and minute 15.
     */
    public interface OnDateChoiceListener {
        void onDateTimeChoice(String value);
    }

    /**
     * Current selection, seeded by the constructor and kept up to date by the wheel listeners;
     * because both wheels start at 0, a value doubles as its wheel index.
     */
    private int mHour;
    private int mMinute;
    private Calendar mDate;

    @BindView(R.id.wheel_hour)
    MyWheelView mWheelHour;
    @BindView(R.id.wheel_minute)
    MyWheelView mWheelMinute;
    @BindView(R.id.tv_content_time)
    TextView mTvContentTime;
    
    NumericWheelAdapter hourAdapter;
    NumericWheelAdapter minuteAdapter;
     String startTime;

    private OnDateChoiceListener mOnDateChoiceListener;
    /**
     * Highest selectable hour, and the highest minute allowed when that hour is selected.
     */
    private int startHour = 0,startMinute = 0;

    public ReminderTimePickerDialog(Context context, int startHour, int startMinute, int hour, int minute,  String startTime, OnDateChoiceListener listener) {
        super(context, 604766378);
        mOnDateChoiceListener = listener;
        initDate(hour, minute, startTime);
        this.startHour = startHour;
        this.startMinute  = startMinute;
    }

    /**
     * Stores values only; the views do not exist until onCreate, so nothing is shown here.
     */
    private void initDate(int hour, int minute,  String startTime) {
        this.startTime = startTime;
        mHour = hour;
        mMinute = minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(604242156);
        // Binding has to follow setContentView, because it looks up the wheels and the text view
        // inside the inflated layout.
        ButterKnife.bind(this);
        Window window = getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width, wraps
        // its height and sits at the bottom.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.BOTTOM);
        initView();
    }

    private void initView() {
         hourAdapter = new NumericWheelAdapter(0,startHour);
        mWheelHour.setViewAdapter(hourAdapter);
        mWheelHour.setCyclic(false);
        mWheelHour.setCurrentItem(mHour);
        // minuteAdapter is assigned only below, so this listener must not run before then. At
        // startHour, here and when the dialog opens, the minutes are cut to 0..startMinute; any
        // other hour allows 0..59.
        mWheelHour.addChangingListener((wheel, oldValue, newValue) -> {
            mHour = newValue;
            if (newValue == startHour) {
                minuteAdapter.setMaxValue(startMinute);
            }else{
                minuteAdapter.setMaxValue(59);
            }
            mWheelMinute.setViewAdapter(minuteAdapter);
        });

        // Initial minute cap, e.g. startHour 5, startMinute 30: hour 5 gives 0..30, hour 3 gives
        // 0..59.
        minuteAdapter = new NumericWheelAdapter(0,mHour == startHour ? startMinute : 59);
        mWheelMinute.setViewAdapter(minuteAdapter);
        mWheelMinute.setCyclic(false);
        mWheelMinute.setCurrentItem(mMinute);
        mWheelMinute.addChangingListener((wheel, oldValue, newValue) -> mMinute = newValue);

        mTvContentTime.setText(startTime);
    }

    /**
     * Reads the labels the adapters show, not mHour/mMinute, and parses them with Integer.valueOf,
     * which throws NumberFormatException on a non-numeric label; e.g. "2" and "15" give "135".
     */
    public String getTimeString() {
        String hour = mWheelHour.getViewAdapter().getItem(mWheelHour.getCurrentItem());
        String minute = mWheelMinute.getViewAdapter().getItem(mWheelMinute.getCurrentItem());

        return ((Integer.valueOf(hour) * 60 + Integer.valueOf(minute)) + "");
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The listener passed to the constructor must be non-null, or confirm throws
                // before dismissing.
                mOnDateChoiceListener.onDateTimeChoice(getTimeString());
                dismiss();
                break;
        }
    }
}
