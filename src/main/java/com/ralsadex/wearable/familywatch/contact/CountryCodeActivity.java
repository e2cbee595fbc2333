/*
 * Shows a scrollable list of country names and dialing codes and returns the one the user taps.
 * init rebuilds the static countryList from three parallel arrays in CountryEntity. It overwrites
 * the first entry with the country that matches the device locale, so that country is shown at the
 * top. It then binds the list to a CountryAdapter that calls back itemClick, which returns the
 * pick with result code 505.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryAdapter;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryEntity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Country Code Select
 */
public class CountryCodeActivity extends CallBusActivity implements
        CountryAdapter.onItemClickListener {

    @BindView(R.id.countrycode_rv)
    RecyclerView countrycode_rv;
    private Unbinder unbinder;
    private CountryAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Static, so it is shared by every instance and outlives the activity; init clears it first so
     * reopening the screen does not duplicate entries.
     */
    public static List<CountryEntity> countryList = new ArrayList<>();

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleText(com.ralsadex.wearable.familywatch.R.string.country_code);
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        init();

    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String eventType, BaseResponse baseResponse, Object... datas) {

    }

    @Override
    protected int getLayout() {
        return com.ralsadex.wearable.familywatch.R.layout.fragment_countrycode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in initView.
        unbinder.unbind();
    }


    private void init() {
        countryList.clear();
        Locale locale = getResources().getConfiguration().locale;
        String countryArea = locale.getCountry();

        // countryNames, countryCodes and countryAreas are read by the same index and must be at
        // least as long as countryNames.
        for (int i = 0; i < CountryEntity.countryNames.length; i++) {
            CountryEntity country = new CountryEntity();
            country.setCountryName(CountryEntity.countryNames[i]);
            country.setCountryCode(CountryEntity.countryCodes[i]);
            // Example: if the locale country equals countryAreas[5], entry 0 takes the area, code
            // and name at index 5, and index 5 is still added in its own place, so that country
            // appears twice. The size check ignores a match at index 0, since entry 0 is that
            // country already.
            if (!TextUtil.isEmpty(countryArea) &&
                    countryArea.equalsIgnoreCase(CountryEntity.countryAreas[i]) &&
                    countryList.size() > 0) {
                countryList.get(0).setCountryArea(CountryEntity.countryAreas[i]);
                countryList.get(0).setCountryCode(CountryEntity.countryCodes[i]);
                countryList.get(0).setCountryName(CountryEntity.countryNames[i]);
            }
            country.setCountryArea(CountryEntity.countryAreas[i]);
            countryList.add(country);
        }
        layoutManager = new LinearLayoutManager(this);
        countrycode_rv.setLayoutManager(layoutManager);
        adapter = new CountryAdapter(this, countryList);
        adapter.setListener(this);
        countrycode_rv.setAdapter(adapter);
        // 添加分割线
        countrycode_rv.addItemDecoration(new StickyDecoration(this));
    }


    @Override
    public void itemClick(int position) {
        Intent intent=new Intent();
        // The extra is a two-element array holding the area first and the dialing code second.
        intent.putExtra("country_code",new String[]{countryList.get(position).getCountryArea(),countryList.get(position).getCountryCode()});
        setResult(505,intent);
        finish();
    }

}
