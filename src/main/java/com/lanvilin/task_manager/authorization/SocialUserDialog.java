/*
 * Builds a cancelable dialog that lists OAuth users as radio buttons, with the first one
 * preselected. The owner must pass the shown AlertDialog through setAlertDialog. Pressing the
 * enter button then dismisses that dialog and runs a BaseThreadLoader with the chosen user as its
 * only argument, using the activity as the task listener.
 */
package com.lanvilin.task_manager.authorization;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.loaders.BaseThreadLoader;

import java.util.List;

import mobi.lanvilin.sync.oauth.OAuthCredentials;

public class SocialUserDialog extends AlertDialog.Builder implements View.OnClickListener {

    private AlertDialog alertDialog;

    private List<OAuthCredentials.OAuthUser> users;

    private Activity activity;

    private RadioGroup radioGroup;

    public SocialUserDialog(Activity activity, List<OAuthCredentials.OAuthUser> users) {
        super(activity);
        this.activity = activity;
        this.users = users;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent because setView below places the view in the dialog.
        View view = inflater.inflate(R.layout.social_user_select, null);
        radioGroup = (RadioGroup)view.findViewById(R.id.radio_group);
        Button button = (Button)view.findViewById(R.id.enter_bnt);
        button.setOnClickListener(this);

        // Radio button ids are the indexes into users
        int i = 0;
        for (OAuthCredentials.OAuthUser user : users) {
            RadioButton radioButton = new RadioButton(activity);
            // Ids run 0 to n-1 in list order, so a checked id maps straight back to a users index;
            // for example, the third user gets id 2.
            radioButton.setId(i++);
            radioButton.setText(user.getName());
            radioGroup.addView(radioButton);
        }

        if (!users.isEmpty()) {
            radioGroup.check(0);
        }

        setCancelable(true);
        setView(view);
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
        // The checked radio id is used directly as the list index, which holds only because the
        // ids were assigned in list order.
        Object[] args = new Object[] {users.get(radioGroup.getCheckedRadioButtonId())};
        // The activity must be a BaseAuthorizationActivity for this cast to succeed.
        new BaseThreadLoader(activity, (BaseAuthorizationActivity)activity).execute(args);
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }
}
