/*
 * Shows the personal profile layout and nothing else. It reads no arguments, loads no data and
 * sets no listeners, so each init hook only returns 1.
 */
package com.belvenix.zyborder.fragment;

import android.os.Bundle;

import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;

//个人资料
public class PersonalFragment extends BaseFragment {
    @Override
    protected int initArgs(Bundle arguments) {
        return 1;
    }

    @Override
    protected int initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal);
        return 1;
    }

    @Override
    protected int initData() {
        return 1;
    }
}
