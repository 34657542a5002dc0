/*
 * Edits one alarm entry using AndroidAnnotations view binding. Once the views are bound, the
 * fields are filled from the serialized AlarmItemChild and the month title in the arguments. OK
 * validates them, builds a replacement item that keeps the original id and parentId, and hands it
 * to the AlarmActivity host. The alarm time in millis is built from the parentId as the month, the
 * alarm day and the current year.
 */
package com.dallavel.bignotefree.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallavel.bignotefree.AlarmActivity;
import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.AlarmItemChild;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.add_alarm_dialog)
public class EditAlarmDialog extends DialogFragment{

    @ViewById(R.id.month) TextView mTvMonth;
    @ViewById(R.id.date) EditText mEtDate;
    @ViewById(R.id.day_remember) EditText mEtDayAlarm;
    @ViewById(R.id.event) EditText mEtEvent;

    OnAddChild onAddChild;

    public void setOnAddChild(OnAddChild onAddChild) {
        this.onAddChild = onAddChild;
    }

    @Click(R.id.ok_alarm)
    void ok() {
        // The new item keeps id and parentId from the passed item and takes the event text, date
        // day, computed millis and alarm day from the fields. The host must be an AlarmActivity.
        if (checkData(mEtDate, mEtDayAlarm, mEtEvent)) {
            ((AlarmActivity) getActivity()).changeChildItem(new AlarmItemChild(
                    ((AlarmItemChild) getArguments().getSerializable("child_alarm")).id,
                    ((AlarmItemChild) getArguments().getSerializable("child_alarm")).parentId,
                    mEtEvent.getText().toString(),
                    Integer.parseInt(mEtDate.getText().toString()),
                    calculateMillis(),
                    Integer.parseInt(mEtDayAlarm.getText().toString())));
            // Closes the dialog only after the data passed the check and the host was handed the
            // item.
            getDialog().cancel();
        }
    }

    @Click(R.id.cancel)
    void cancel() {
        getDialog().cancel();

    }

    private boolean checkData(EditText mEtDate, EditText mEtDayAlarm, EditText mEtEvent) {
        boolean b = false;
        // True only when all three fields are filled and neither day exceeds 31. For example, a
        // date of 32 shows a wrong-date toast and returns false, and any empty field shows a
        // fill-all-fields toast.
        if(!mEtDate.getText().toString().isEmpty() && !mEtDayAlarm.getText().toString().isEmpty() && !mEtEvent.getText().toString().isEmpty()) {
            if(Integer.parseInt(mEtDate.getText().toString()) > 31 || Integer.parseInt(mEtDayAlarm.getText().toString()) > 31) Toast.makeText(getActivity(), "Введите правильную дату", Toast.LENGTH_SHORT).show();
            else b = true;
        }
        else Toast.makeText(getActivity(), "Заполните все поля", Toast.LENGTH_SHORT).show();
        return b;
    }

    @AfterViews
    void after() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fields are filled before the keyboard is requested, so the dialog opens showing the
        // stored values.
        setDataToFileds(getArguments());
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setDataToFileds(Bundle bundle) {
        AlarmItemChild alarmItemChild = (AlarmItemChild) bundle.getSerializable("child_alarm");
        // Requires a "title" string in the arguments, shown in lowercase.
        mTvMonth.setText(getArguments().getString("title").toLowerCase());
        mEtEvent.setText(alarmItemChild.title);
        mEtDate.setText(String.valueOf(alarmItemChild.dateDay));
        mEtDayAlarm.setText(String.valueOf(alarmItemChild.dateAlarm));

    }

    private Long calculateMillis() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the month, day, year and hour set below
        // remain, and minutes and seconds are zero.
        calendar.clear();
        // parentId is used as the zero-based Calendar month: parentId 2 with alarm day 15 gives 15
        // March of the current year at 12:00 local time. Calendar is lenient by default, so day 31
        // in a 30-day month rolls into the next month.
        calendar.set(Calendar.MONTH, (int)(((AlarmItemChild) getArguments().getSerializable("child_alarm")).parentId));
        calendar.set(Calendar.DATE, Integer.parseInt(mEtDayAlarm.getText().toString()));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        Date date = calendar.getTime();
        return date.getTime();
    }

    public interface OnAddChild {
        void add(String event, String date, String dateAlarm);
    }
}
