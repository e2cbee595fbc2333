/*
 * Builds the country-code picker: it fills a shared list from the parallel arrays in
 * CountryEntity, shows it in a RecyclerView with StickyDecoration headers, and on a tap stores the
 * chosen area and code in DeviceBean before going back. countryList is static and public because
 * StickyDecoration reads it by adapter position, so init must fill it before anything is drawn.
 * Slot 0 of the list doubles as the entry for the device's own locale.
 */
package com.ralsadex.wearable.familywatch.adddevice.country;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeFragment extends CallBusFragment implements CountryAdapter.onItemClickListener {

    @BindView(R.id.countrycode_rv)
    RecyclerView countrycode_rv;

    private CountryAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Shared with StickyDecoration, which indexes it by adapter position, so its order must match
     * the adapter's.
     */
    public static List<CountryEntity> countryList=new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_countrycode;
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.country_code);
    }

    @Override
    protected String[] registerCallbus() {
        // Registers for no event names, which is why updateEvent has nothing to handle.
        return new String[0];
    }

    @Override
    protected void updateEvent(String event, BaseResponse response, Object[] datas) {

    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before init, which uses countrycode_rv.
        ButterKnife.bind(this,rootView);
        init();
    }

    @Override
    protected void updateView() {

    }

    private void init(){

        // The list is static, so without this a second init would append every country again.
        countryList.clear();

        String country=getResources().getConfiguration().locale.getCountry();

        // The loop is bounded by countryNames alone, so countryCodes and countryAreas must be at
        // least as long.
        for (int i=0;i<CountryEntity.countryNames.length;i++){
            CountryEntity entity=new CountryEntity();
            entity.setCountryName(CountryEntity.countryNames[i]);
            entity.setCountryCode(CountryEntity.countryCodes[i]);
            // The first entry shows the country of the current locale
            if (!TextUtil.isEmpty(country)&&country.equalsIgnoreCase(CountryEntity.countryAreas[i])){
                // If the locale matches areas[5], entry 0 is overwritten with that country while
                // index 5 keeps its own copy, so the country appears twice. A match at i == 0
                // finds the list empty and changes nothing. With no match, entry 0 keeps the data
                // of array index 0.
                if (countryList.size()>0){
                    countryList.get(0).setCountryArea(CountryEntity.countryAreas[i]);
                    countryList.get(0).setCountryCode(CountryEntity.countryCodes[i]);
                    countryList.get(0).setCountryName(CountryEntity.countryNames[i]);
                }
            }
            entity.setCountryArea(CountryEntity.countryAreas[i]);
            countryList.add(entity);
        }

        layoutManager = new LinearLayoutManager(getContext());
        countrycode_rv.setLayoutManager(layoutManager);
        adapter=new CountryAdapter(getContext(),countryList);
        adapter.setListener(this);
        countrycode_rv.setAdapter(adapter);

        // The decoration reads countryList directly, so it depends on the list filled above.
        countrycode_rv.addItemDecoration(new StickyDecoration(getContext()));
    }

    @Override
    public void itemClick(int position) {
        // mPhoneNumber == 0 selects the mArea/mCode pair, and any other value selects
        // mArea1/mCode1.
        if (DeviceBean.mPhoneNumber==0){
            DeviceBean.mArea=countryList.get(position).getCountryArea();
            DeviceBean.mCode=countryList.get(position).getCountryCode();
        }else {
            DeviceBean.mArea1=countryList.get(position).getCountryArea();
            DeviceBean.mCode1=countryList.get(position).getCountryCode();
        }
        // Leaves the picker once the choice is stored.
        getActivity().onBackPressed();
    }
}
