/*
 * A popup for choosing a date range. The two date fields open pickers, the week, month and year
 * presets set a range and submit it at once, reset submits the last year up to today, and set
 * submits whatever is stored. Start and end are held as millisecond fields, with -1 meaning unset.
 * The result goes to the host activity only if it implements FilterPeriodSelectListener, and the
 * popup dismisses afterwards. Choosing a preset tints its button background and clears the other
 * two.
 */
package com.alvorix.lanvilin.viewcomp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.popupviews.CustomPopupWindow;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SelectPeriodPopup extends CustomPopupWindow implements View.OnClickListener
{
   private EditText etEndDate;
   private EditText etStartDate;
   private TextView tvSetPeriod;
   private Button   btnWeek;
   private Button   btnMonth;
   private Button   btnYear;
   private View     view;
   private long     endDate;
   private long     startDate;
   private Activity activity;
   private TextView tvCancel;
   private TextView tvResetPeriod;

   @SuppressWarnings("deprecation")
   public SelectPeriodPopup(final Activity activity, View anchor, Long startDate, Long endDate)
   {
      super(anchor);
      this.activity = activity;
      // Both Long arguments are unboxed here, so they must be non-null; -1 stands for unset.
      this.startDate = startDate;
      this.endDate = endDate;
      view = activity.getLayoutInflater().inflate(R.layout.period_filter, null);

      etStartDate = (EditText) view.findViewById(R.id.et_start_date);
      etEndDate = (EditText) view.findViewById(R.id.et_end_date);
      tvSetPeriod = (TextView) view.findViewById(R.id.tv_set_period);
      tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
      tvResetPeriod = (TextView) view.findViewById(R.id.tv_reset_period);
      btnWeek = (Button) view.findViewById(R.id.btn_week);
      btnMonth = (Button) view.findViewById(R.id.btn_month);
      btnYear = (Button) view.findViewById(R.id.btn_year);

      etStartDate.setOnClickListener(this);
      etEndDate.setOnClickListener(this);
      tvSetPeriod.setOnClickListener(this);
      btnWeek.setOnClickListener(this);
      btnMonth.setOnClickListener(this);
      btnYear.setOnClickListener(this);
      tvCancel.setOnClickListener(this);
      tvResetPeriod.setOnClickListener(this);

      // Only the shown text gets the one-year-ago default; startDate stays -1 until a picker,
      // preset or reset changes it.
      if (startDate != -1)
      {
         etStartDate.setText(lanviLinHelper.getDateFormat().format(new Date(startDate)));
      }
      else
      {
         Calendar calendarDefStart = Calendar.getInstance();
         calendarDefStart.add(Calendar.YEAR, -1);
         etStartDate.setText(lanviLinHelper.getDateFormat().format(calendarDefStart.getTime()));
      }

      if (endDate != -1)
      {
         etEndDate.setText(lanviLinHelper.getDateFormat().format(new Date(endDate)));
      }
      else
      {
         // Likewise, only the text shows today; endDate keeps -1.
         etEndDate.setText(lanviLinHelper.getDateFormat().format(Calendar.getInstance().getTime()));
      }

      this.setContentView(view);

      // Clears all three preset highlights on open; the cast requires each button background to be
      // a GradientDrawable.
      GradientDrawable drawable = (GradientDrawable) btnWeek.getBackground();
      drawable.setColor(Color.TRANSPARENT);

      drawable = (GradientDrawable) btnMonth.getBackground();
      drawable.setColor(Color.TRANSPARENT);

      drawable = (GradientDrawable) btnYear.getBackground();
      drawable.setColor(Color.TRANSPARENT);
   }

   @SuppressWarnings("deprecation")
   @Override
   public void onClick(View v)
   {
      GradientDrawable drawable;

      switch (v.getId())
      {
         case R.id.btn_week:
            drawable = (GradientDrawable) btnWeek.getBackground();
            GradientDrawable drawable0 = (GradientDrawable) btnMonth.getBackground();
            GradientDrawable drawable1 = (GradientDrawable) btnYear.getBackground();

            drawable0.setColor(Color.TRANSPARENT);
            drawable1.setColor(Color.TRANSPARENT);

            // The chosen preset gets the tm_task_done color.
            drawable.setColor(activity.getResources().getColor(R.color.tm_task_done));

            // The week runs from 00:00:00 UTC seven days back to 23:59:59 UTC today. callOnClick
            // reports the period and closes the popup.
            endDate = getCurrentTime();
            startDate = getMoveDate(Calendar.DATE, -7);
            tvSetPeriod.callOnClick();
            break;
         case R.id.btn_month:
            drawable = (GradientDrawable) btnMonth.getBackground();
            GradientDrawable drawable2 = (GradientDrawable) btnWeek.getBackground();
            GradientDrawable drawable4 = (GradientDrawable) btnYear.getBackground();

            drawable2.setColor(Color.TRANSPARENT);
            drawable4.setColor(Color.TRANSPARENT);

            drawable.setColor(activity.getResources().getColor(R.color.tm_task_done));

            // Month preset: from 00:00:00 UTC one calendar month back to the end of today in UTC;
            // from 31 March, Calendar.add clamps the start to the last day of February.
            endDate = getCurrentTime();
            startDate = getMoveDate(Calendar.MONTH, -1);

            tvSetPeriod.callOnClick();
            break;
         case R.id.btn_year:
            drawable = (GradientDrawable) btnYear.getBackground();
            GradientDrawable drawable3 = (GradientDrawable) btnMonth.getBackground();
            GradientDrawable drawable5 = (GradientDrawable) btnWeek.getBackground();

            drawable3.setColor(Color.TRANSPARENT);
            drawable5.setColor(Color.TRANSPARENT);

            drawable.setColor(activity.getResources().getColor(R.color.tm_task_done));

            // Unlike week and month, the year preset uses the default zone and keeps the current
            // time of day at both ends. The end is read before the year is subtracted, so it
            // stays on now.
            Calendar c = Calendar.getInstance();
            endDate = c.getTime().getTime();
            c.add(Calendar.YEAR, -1);
            startDate = c.getTime().getTime();
            tvSetPeriod.callOnClick();

            break;
         case R.id.tv_cancel:
            dismiss();
            break;
         case R.id.et_start_date:
            // A new picker for each click, starting on the stored start, or on now when it is
            // unset.
            new DateTimeDialog().choiseDate(activity, new DateTimeDialog.OnDateSetListener()
            {
               @Override
               public void onDateSet(Calendar selectedDate)
               {
                  //Set date to Start of a day
                  selectedDate.set(selectedDate.get(Calendar.YEAR),
                                   selectedDate.get(Calendar.MONTH),
                                   selectedDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

                  startDate = selectedDate.getTimeInMillis();

                  etStartDate.setText(lanviLinHelper.getDateFormat().format(new Date(startDate)));
               }
            }, startDate == -1 ? System.currentTimeMillis() : startDate);
            break;
         case R.id.et_end_date:
            // Opens on the stored end, or on now when it is unset.
            new DateTimeDialog().choiseDate(activity, new DateTimeDialog.OnDateSetListener()
            {
               @Override
               public void onDateSet(Calendar selectedDate)
               {
                  //Set date to End of a day
                  selectedDate.set(selectedDate.get(Calendar.YEAR),
                                   selectedDate.get(Calendar.MONTH),
                                   selectedDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                  endDate = selectedDate.getTimeInMillis();
                  etEndDate.setText(lanviLinHelper.getDateFormat().format(new Date(endDate)));
               }
            }, endDate == -1 ? System.currentTimeMillis() : endDate);
            break;
         case R.id.tv_set_period:
            // When the activity does not implement the listener nothing is reported, but the popup
            // still closes.
            if (activity instanceof FilterPeriodSelectListener)
               ((FilterPeriodSelectListener) activity).onPeriodSelect(startDate, endDate);
            dismiss();
            break;
         case R.id.tv_reset_period:
            // Reset runs from 00:00:00 UTC on today's date a year ago to 23:59:59 UTC today, and
            // reports directly instead of going through tv_set_period.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.set(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.MONTH),
                         calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            startDate = calendar.getTime().getTime();

            Calendar cEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cEnd.set(cEnd.get(Calendar.YEAR), cEnd.get(Calendar.MONTH),
                     cEnd.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

            endDate = cEnd.getTime().getTime();

            if (activity instanceof FilterPeriodSelectListener)
               ((FilterPeriodSelectListener) activity).onPeriodSelect(startDate, endDate);
            dismiss();
            break;
         default:
            break;
      }
   }

   /**
    * The date in UTC decides which day is today, so near midnight this can differ from the local
    * date.
    */
   private long getCurrentTime()
   {
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      // Ends the current UTC day at 23:59:59, the same as the end-date picker and reset use.
      calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                   calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
      return calendar.getTimeInMillis();
   }

   /**
    * Moves now by moveTo units of the Calendar field moveType in UTC, then sets the time of day to
    * 00:00:00; for example DATE, -7 on the 10th gives the 3rd at midnight UTC. Milliseconds keep
    * their current value, because this set leaves MILLISECOND untouched.
    */
   private long getMoveDate(int moveType, int moveTo)
   {
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      calendar.add(moveType, moveTo);
      calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                   calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
      return calendar.getTimeInMillis();
   }

}
