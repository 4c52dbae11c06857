/*
 * Lets the user pick one of three task statuses with buttons, highlighting the chosen one by
 * background color and bold text and keeping the matching TaskStatus for getTaskStatus. The
 * initial status ordinal comes in through the arguments, and initData applies it after
 * initControls has bound the buttons. It does this by routing the ordinal to the same onClick
 * handler the buttons use, so a preset status and a tapped one look the same.
 */
package com.lanvilin.task_manager.tasks;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.enums.TaskStatus;

/**
 * Fragment for choosing task status
 */
@Deprecated
public class TaskProgressFragment extends BaseFragment implements View.OnClickListener {
    public final static String TASK_STATUS = "TASK_STATUS";
    private Button btnDone;
    private Button btnInProgress;
    private Button btnOpen;
    /**
     * Ordinal of the initial status; -1 means none was supplied.
     */
    private int taskStatusId = -1;
    /**
     * Null until initData or a button press runs, and it stays null if the supplied ordinal
     * matches none of the three handled statuses.
     */
    private TaskStatus taskStatus;

    /**
     * Fragment constructor
     *
     * @param taskStatus
     *            Task status
     * @return Instance of TaskProgressFragment
     */
    public static TaskProgressFragment newInstance(int taskStatus) {
        // Creating new fragment
        TaskProgressFragment instance = new TaskProgressFragment();
        // Creating bundle to send arguments
        Bundle extras = new Bundle();
        // Putting data in bundle
        extras.putInt(TaskProgressFragment.TASK_STATUS, taskStatus);
        // Setting bundle to instance
        instance.setArguments(extras);
        return instance;
    }

    /**
     * Reading extras from arguments
     */
    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // getInt returns 0 when the key is missing, so arguments without a status select
            // ordinal 0 instead of keeping the -1 default.
            this.taskStatusId = extras.getInt(TASK_STATUS);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_status_change, null);
    }

    @Override
    protected void initControls(View view) {
        btnOpen = (Button) view.findViewById(R.id.btn_open);
        btnInProgress = (Button) view.findViewById(R.id.btn_in_progress);
        btnDone = (Button) view.findViewById(R.id.btn_done);
        // All three buttons share onClick, which switches on the view id.
        btnOpen.setOnClickListener(this);
        btnInProgress.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /**
     * Initialize data
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no status given, OPEN is set and its background highlighted directly, without
        // making its text bold as onClick does.
        if (taskStatusId == -1) {
            this.taskStatus = TaskStatus.OPEN;
            // The button backgrounds must be GradientDrawable instances or this cast fails;
            // setColor recolors each drawable in place.
            GradientDrawable backgroundTaskStatusOpen = (GradientDrawable) btnOpen.getBackground();
            backgroundTaskStatusOpen.setColor(getResources().getColor(R.color.divider_color));
            GradientDrawable backgroundTaskStatusInProgress = (GradientDrawable) btnInProgress.getBackground();
            backgroundTaskStatusInProgress.setColor(Color.TRANSPARENT);
            GradientDrawable backgroundTaskStatusDone = (GradientDrawable) btnDone.getBackground();
            backgroundTaskStatusDone.setColor(Color.TRANSPARENT);
        } else {
            // setting task progress
            setTaskStatus(taskStatusId);
        }
    }

    /**
     * Set task status
     *
     * @param id
     *            status id
     */
    public void setTaskStatus(int id) {
        // cycle for enumeration task statuses
        for (int index = 0; index < TaskStatus.values().length; index++) {
            // checking id
            if (TaskStatus.values()[index].ordinal() == id) {
                // checking is status open
                if (TaskStatus.values()[index].name().equals(TaskStatus.OPEN.name())) {
                    // Each status is matched by ordinal, then dispatched by name to its button
                    // handler, so styling and the field update live only in onClick. Ordinals of
                    // other statuses, or out-of-range ids, change nothing.
                    onClick(btnOpen);
                    // checking is status in-progress
                } else if (TaskStatus.values()[index].name().equals(TaskStatus.IN_WORK_ON_FO.name())) {
                    onClick(btnInProgress);
                    // checking is status done
                } else if (TaskStatus.values()[index].name().equals(TaskStatus.EXECUTED.name())) {
                    onClick(btnDone);
                }
            }
        }
    }

    /**
     * Listener for button press events
     */
    @Override
    public void onClick(View v) {
        GradientDrawable backgroundTaskStatusOpen;
        GradientDrawable backgroundTaskStatusInProgress;
        GradientDrawable backgroundTaskStatusDone;
        // Each case sets all three backgrounds and typefaces so exactly one button looks selected;
        // any other view id changes nothing.
        switch (v.getId()) {
            case R.id.btn_open:
                // change button color
                backgroundTaskStatusOpen = (GradientDrawable) btnOpen.getBackground();
                // Open uses the divider color, in progress uses yellow and done uses the task-done
                // color.
                backgroundTaskStatusOpen.setColor(getResources().getColor(R.color.divider_color));
                backgroundTaskStatusInProgress = (GradientDrawable) btnInProgress.getBackground();
                backgroundTaskStatusInProgress.setColor(Color.TRANSPARENT);
                backgroundTaskStatusDone = (GradientDrawable) btnDone.getBackground();
                backgroundTaskStatusDone.setColor(Color.TRANSPARENT);
                // change text style
                btnDone.setTypeface(null, Typeface.NORMAL);
                btnInProgress.setTypeface(null, Typeface.NORMAL);
                btnOpen.setTypeface(null, Typeface.BOLD);
                // set task status
                this.taskStatus = TaskStatus.OPEN;
                break;
            case R.id.btn_in_progress:
                // change button color
                backgroundTaskStatusInProgress = (GradientDrawable) btnInProgress.getBackground();
                backgroundTaskStatusInProgress.setColor(getResources().getColor(R.color.tm_yellow));
                backgroundTaskStatusOpen = (GradientDrawable) btnOpen.getBackground();
                backgroundTaskStatusOpen.setColor(Color.TRANSPARENT);
                backgroundTaskStatusDone = (GradientDrawable) btnDone.getBackground();
                backgroundTaskStatusDone.setColor(Color.TRANSPARENT);
                // change text style
                btnDone.setTypeface(null, Typeface.NORMAL);
                btnInProgress.setTypeface(null, Typeface.BOLD);
                btnOpen.setTypeface(null, Typeface.NORMAL);
                // set task status
                this.taskStatus = TaskStatus.IN_WORK_ON_FO;
                break;
            case R.id.btn_done:
                // change button color
                backgroundTaskStatusDone = (GradientDrawable) btnDone.getBackground();
                backgroundTaskStatusInProgress = (GradientDrawable) btnInProgress.getBackground();
                backgroundTaskStatusInProgress.setColor(Color.TRANSPARENT);
                backgroundTaskStatusOpen = (GradientDrawable) btnOpen.getBackground();
                backgroundTaskStatusOpen.setColor(Color.TRANSPARENT);
                // Done's color is set after the other two are cleared, which reaches the same end
                // state as the other cases.
                backgroundTaskStatusDone.setColor(getResources().getColor(R.color.tm_task_done));
                // change text style
                btnDone.setTypeface(null, Typeface.BOLD);
                btnInProgress.setTypeface(null, Typeface.NORMAL);
                btnOpen.setTypeface(null, Typeface.NORMAL);
                // set task status
                this.taskStatus = TaskStatus.EXECUTED;
                break;
        }
    }

    /**
     * Getter for task status
     */
    public TaskStatus getTaskStatus() {
        // May be null; see the taskStatus field.
        return taskStatus;
    }
}
