/*
 * Collects a date, a reminder day and an event text, and hands them with a computed reminder time
 * to the OnAddChild callback set by the caller. Its arguments must carry a "title" string, shown
 * lowercased as the month label, and an int "month" used as the Calendar month. After the views
 * are injected, it drops the title bar, records the screen width and asks for the keyboard, and
 * onResume then sizes the window from that width.
 */
package com.dallavel.bignotefree.fragment;

import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallavel.bignotefree.R;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.add_alarm_dialog)
public class AddAlarmDialog extends DialogFragment {

    @ViewById(R.id.day_remember)
    EditText mEtDayAlarm;
    @ViewById(R.id.date)
    EditText mEtDate;
    @ViewById(R.id.event)
    EditText mEtEvent;

    @ViewById(R.id.month)
    TextView mTvMonth;

    OnAddChild onAddChild;

    int width;

    @Click(R.id.ok_alarm)
    void ok() {
       // Nothing is sent and the dialog stays open when validation fails or no callback has been
       // set.
       if (checkData(mEtDate, mEtDayAlarm, mEtEvent )) {
           if (onAddChild!=null){
               onAddChild.add(Integer.parseInt(mEtDate.getText().toString()),
                       Integer.parseInt(mEtDayAlarm.getText().toString()),
                       mEtEvent.getText().toString(),
                       calculateMillis());
               getDialog().cancel();
           }
       }
    }

    @AfterViews
    void after() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width=metrics.widthPixels;
        mTvMonth.setText(getArguments().getString("title").toLowerCase());
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Click(R.id.cancel)
    void cancel(){
        getDialog().cancel();
    }


    public interface OnAddChild{
        void add(int date, int dayAlarm, String event, long l);
    }

    public void setOnAddChild(OnAddChild onAddChild) {
        this.onAddChild = onAddChild;
    }

    // Noon of the entered reminder day in the given month of the current year
    private Long calculateMillis(){
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar c = Calendar.getInstance();
        // Clearing first zeroes the minutes, seconds and milliseconds, so only the year, month,
        // day and hour 12 set the result; for example, month 2 with day 5 gives noon on 5 March of
        // this year, since Calendar months start at 0.
        c.clear();
        Log.i("DATE",getArguments().getInt("month")+" "+Integer.parseInt(mEtDayAlarm.getText().toString()+year));
        c.set(year, getArguments().getInt("month") , Integer.parseInt(mEtDayAlarm.getText().toString()));
        c.set(Calendar.HOUR_OF_DAY, 12);
        Date date1=c.getTime();
        return date1.getTime();
    }

    private boolean checkData(EditText mEtDate, EditText mEtDayAlarm, EditText mEtEvent){
        boolean result=false;
        // The checks run in order: any empty field shows the fill-all-fields message; otherwise a
        // date or reminder day above 31 shows the wrong-date message, and only that upper bound is
        // checked here.
        if (mEtDate.getText().toString().isEmpty() || mEtDayAlarm.getText().toString().isEmpty() || mEtEvent.getText().toString().isEmpty()){
            Toast.makeText(getActivity(), "Заполните все поля", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(mEtDate.getText().toString())>31 || Integer.parseInt(mEtDayAlarm.getText().toString())>31){
            Toast.makeText(getActivity(), "Введите правильную дату", Toast.LENGTH_SHORT).show();
        } else {
            result=true;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // width*6/6 equals the full screen width, with WRAP_CONTENT height. The size is
        // applied in onResume, once the dialog window exists.
        getDialog().getWindow().setLayout(width*6/6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
