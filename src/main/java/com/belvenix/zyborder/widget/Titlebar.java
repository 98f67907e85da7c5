/*
 * Custom title bar that inflates its layout into itself: a back image, a centred title, two right
 * icons, a right text button and a search box. By default the back image finishes the hosting
 * Activity, and the setters either replace click handlers or make optional controls visible.
 * setSearch swaps the title for the search box and filters a list on every keystroke. Items match
 * by substring or by the prefix of their CharacterParser string, and the result is sorted with the
 * given comparator and handed to the adapter.
 */
package com.belvenix.zyborder.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.zyborder.R;
import com.belvenix.zyborder.adapter.SortAdapter;
import com.belvenix.zyborder.entitys.SortModel;
import com.belvenix.zyborder.util.CharacterParser;
import com.belvenix.zyborder.util.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标题栏
 */
public class Titlebar extends RelativeLayout {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvRight1, mIvRight2;
    private TextView mTvRight;
    private EditText mSearch;

    public Titlebar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public Titlebar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Titlebar(final Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        // Passing this as the root attaches the inflated children to this layout, so the lookups
        // on v below find them.
        View v = LayoutInflater.from(context).inflate(R.layout.widget_titlebar, this);
        mTvTitle = (TextView) v.findViewById(R.id.tv_center);
        mIvBack = (ImageView) v.findViewById(R.id.tv_left);
        mIvRight1 = (ImageView) v.findViewById(R.id.tv_right1);
        mIvRight2 = (ImageView) v.findViewById(R.id.tv_right2);
        mTvRight = (TextView) v.findViewById(R.id.tv_right);
        mSearch = (EditText) v.findViewById(R.id.edit);
        // The cast requires the view to be built with an Activity context; any other Context
        // throws ClassCastException on the first back click.
        mIvBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ((Activity) context).finish();
            }
        });

    }

    public void setTitle(String text) {
        mTvTitle.setText(text);
    }

    public void setTitle(int id) {
        mTvTitle.setText(id);
    }

    /**
     * Each call adds a further TextWatcher, so calling it twice runs the filter twice per
     * keystroke.
     */
    public void setSearch(final List<SortModel> SourceDateList, final SortAdapter adapter, final PinyinComparator pinyinComparator) {
        mTvTitle.setVisibility(GONE);
        mSearch.setVisibility(VISIBLE);
        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<SortModel> filterDateList = new ArrayList<SortModel>();
                CharacterParser characterParser = CharacterParser.getInstance();
                // 根据输入框中的值来过滤数据并更新ListView
                String str = s.toString().toLowerCase();
                // With an empty query the source list itself is used, so the sort below reorders
                // SourceDateList in place instead of a copy.
                if (TextUtils.isEmpty(str)) {
                    filterDateList = SourceDateList;
                } else {
                    filterDateList.clear();
                    for (SortModel sortModel : SourceDateList) {
                        String name = sortModel.getName();
                        // The query is lowercased but the name is not, so the substring test is
                        // case-sensitive on the name side. For the query "zh", an item matches if
                        // its name contains "zh" or if CharacterParser.getSelling(name) begins
                        // with "zh".
                        if (name.indexOf(str) != -1 || characterParser.getSelling(name).startsWith(str)) {
                            filterDateList.add(sortModel);
                        }
                    }
                }

                // 根据a-z进行排序
                Collections.sort(filterDateList, pinyinComparator);
                // The adapter receives either the filtered copy or, for an empty query, the full
                // source list.
                adapter.updateListView(filterDateList);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Replaces the default listener, so the Activity is no longer finished unless l does so
     * itself.
     */
    public void setBackOnclickListener(View.OnClickListener l) {
        mIvBack.setOnClickListener(l);
    }

    /**
     * Also makes the back image visible again after hideBackButton.
     */
    public void setBackSrc(int id) {
        mIvBack.setVisibility(VISIBLE);
        mIvBack.setImageResource(id);
    }

    public void hideBackButton() {
        mIvBack.setVisibility(GONE);
    }

    /**
     * Each right-side setter makes its control visible before attaching the listener, image or
     * text.
     */
    public void setRightOnclickListener1(View.OnClickListener l) {
        mIvRight1.setVisibility(VISIBLE);
        mIvRight1.setOnClickListener(l);
    }

    public void setRightOnclickListener2(View.OnClickListener l) {
        mIvRight2.setVisibility(VISIBLE);
        mIvRight2.setOnClickListener(l);
    }

    public void setRightSrc1(int id) {
        mIvRight1.setVisibility(VISIBLE);
        mIvRight1.setImageResource(id);
    }

    public void setRight(String text, View.OnClickListener l) {
        mTvRight.setVisibility(VISIBLE);
        mTvRight.setText(text);
        mTvRight.setOnClickListener(l);
    }
}
