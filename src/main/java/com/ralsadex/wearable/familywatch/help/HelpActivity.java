/*
 * Shows a numbered list of help steps, choosing one of three content sets from the integer intent
 * extra "skip_page_key". initTitle binds the views and picks three parallel resource arrays: step
 * text, help image and swipe image. initView turns them into HelpBean rows and attaches the
 * adapter, and updateView hands the rows to the adapter. initList reads the arrays chosen in
 * initTitle and the adapter created in initView, so initTitle must run before initView, and
 * initView before updateView.
 */
package com.ralsadex.wearable.familywatch.help;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.ArrayList;

public class HelpActivity extends CallBusActivity {

    @BindView(R.id.help_list_view)
    ListView helpListView;
    @BindView(R.id.unpaired_apn_hint_tv)
    TextView mUnpairedTv;

    /**
     * The three arrays of each set are parallel and must be the same length: 3 for page 1, 5 for
     * page 2 and 2 for page 3. initList indexes help and swipe images by the positions of the text
     * array.
     */
    private final int[] info_paired = {R.string.pair_info_paired_0, R.string.pair_info_paired_1, R.string.pair_info_paired_2};
    private final int[] info_apn_has_paired = {R.string.info_apn_has_paired_1, R.string.info_apn_has_paired_2, R.string.info_apn_has_paired_3,
            R.string.info_apn_has_paired_4, R.string.info_apn_has_paired_5};
    private final int[] info_apn_not_paired = {R.string.info_apn_not_paired_1, R.string.info_apn_not_paired_3};
    private final int[] help_img_paired = {R.drawable.help_7, R.drawable.help_1, R.drawable.help_2};
    private final int[] help_img_apn_has_paired = {R.drawable.help_1, R.drawable.help_3, R.drawable.help_4,
            R.drawable.help_5, R.drawable.help_6};
    private final int[] help_img_apn_not_paired = {R.drawable.help_1, R.drawable.help_6};
    private final int[] swipet_img_paired = {R.drawable.sim_insert, R.drawable.wakeup, R.drawable.swipe_left};
    private final int[] swipet_img_apn_has_paired = {R.drawable.wakeup, R.drawable.swipet, R.drawable.find, R.drawable.placeholder, R.drawable.placeholder};
    private final int[] swipet_img_apn_not_paired = {R.drawable.wakeup, R.drawable.placeholder};
    private int page = 1;
    private ArrayList<HelpBean> helpList;
    private BGAAdapterViewAdapter<HelpBean> adapter;

    private int[] info;
    private int[] help;
    private int[] swipet;

    @Override
    protected int getLayout() {
        return R.layout.activity_familywatch_help;
    }

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        // Binding must come before the switch, because each case changes the visibility of
        // mUnpairedTv.
        ButterKnife.bind(this);
        // Only 1, 2 and 3 assign info, help and swipet, and initList depends on one of them having
        // been chosen. A missing extra falls back to page 1.
        page = getIntent().getIntExtra("skip_page_key", 1);
        switch (page) {
            case 1:
                mUnpairedTv.setVisibility(View.GONE);
                setTitleText(R.string.help_for_paired);
                info = info_paired;
                help = help_img_paired;
                swipet = swipet_img_paired;
                break;
            case 2:
                mUnpairedTv.setVisibility(View.GONE);
                setTitleText(R.string.help_for_apn);
                info = info_apn_has_paired;
                help = help_img_apn_has_paired;
                swipet = swipet_img_apn_has_paired;
                break;
            // Page 3 is the only case that shows the unpaired hint. It yields two rows: step 1
            // with info_apn_not_paired_1, help_1 and wakeup, and step 2 with
            // info_apn_not_paired_3, help_6 and placeholder.
            case 3:
                mUnpairedTv.setVisibility(View.VISIBLE);
                setTitleText(R.string.help_for_apn);
                info = info_apn_not_paired;
                help = help_img_apn_not_paired;
                swipet = swipet_img_apn_not_paired;
                break;
        }
    }

    @Override
    protected void initView() {
        initList();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new BGAAdapterViewAdapter<HelpBean>(this, R.layout.familywatch_help_item) {
            @Override
            protected void fillData(BGAViewHolderHelper helper, int position, HelpBean model) {
                // The step label joins the localized step string, a space and the 1-based number,
                // so the third row reads "<step> 3".
                helper.setText(R.id.step_item_text, getString(R.string.step) + " " + model.step)
                        .setText(R.id.info_item_text, model.info)
                        .setImageResource(R.id.help_item_image, model.help)
                        .setImageResource(R.id.swipe_item_image, model.swipe);
            }
        };
        helpListView.setAdapter(adapter);
    }

    /**
     * Builds one HelpBean per entry of info, using i + 1 so the displayed steps start at 1.
     */
    private void initList() {
        helpList = new ArrayList<>();
        for (int i = 0; i < info.length; i++) {
            helpList.add(new HelpBean(i + 1, info[i], help[i], swipet[i]));
        }
    }


    @Override
    protected void updateEvent(String command, BaseResponse response, Object... params) {

    }

    @Override
    protected void updateView() {
        // Relies on initView having created the adapter. The data is set and then the list is told
        // to redraw.
        adapter.setData(helpList);
        adapter.notifyDataSetChanged();
    }
}
