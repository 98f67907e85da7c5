/*
 * Settings page with a title bar and three tappable text rows. The about and instructions rows
 * each open their own activity, and the update row starts CheckUpdateService. initView finds the
 * views and gives all three rows one click listener, which switches on the view id. initData then
 * sets the title and back listener. It depends on initView having already assigned mTitlebar.
 */
package com.belvenix.zyborder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvenix.updateservice.service.CheckUpdateService;
import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.AboutActivity;
import com.belvenix.zyborder.activity.InstructionsActivity;
import com.belvenix.zyborder.widget.Titlebar;

public class SettingFragment extends BaseFragment {
    private Titlebar mTitlebar;
    private TextView mTvAbout;
    private TextView mTvInstructions;
    private TextView mTvUpdate;
    @Override
    protected int initArgs(Bundle arguments) {
        return 1;
    }

    @Override
    protected int initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_setting);
        mTitlebar = (Titlebar) mView.findViewById(R.id.titlebar);
        mTvAbout= (TextView) mView.findViewById(R.id.text_about);
        mTvInstructions= (TextView) mView.findViewById(R.id.text_instructions);
        mTvUpdate= (TextView) mView.findViewById(R.id.text_update);

        // One listener object serves all three rows; onClick tells them apart by id.
        mTvAbout.setOnClickListener(onClickListener);
        mTvInstructions.setOnClickListener(onClickListener);
        mTvUpdate.setOnClickListener(onClickListener);

        return 1;
    }

    @Override
    protected int initData() {
        // Uses mTitlebar found in initView, so this must run after it.
        mTitlebar.setTitle("设置");
        mTitlebar.setBackOnclickListener(backToMainListener);
        return 1;
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view id picks the action; any other id does nothing.
            switch (v.getId()) {
                case R.id.text_about :
                    Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                    startActivity(aboutIntent);
                    break;
                case R.id.text_instructions:
                    Intent instructionsIntent = new Intent(getActivity(), InstructionsActivity.class);
                    startActivity(instructionsIntent);
                    break;
                case  R.id.text_update:
                    // The update check is started as a service from the host activity rather than
                    // opened as a screen.
                    Intent updateIntent = new Intent(getActivity(), CheckUpdateService.class);
                    getActivity().startService(updateIntent);
                    break;
                default:
                    break;
            }
        }


    };
}
