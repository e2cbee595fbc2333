/*
 * Shows a country-code list built from CountryEntity's parallel name, code and area arrays in a
 * RecyclerView with a sticky item decoration. When the device locale's country matches an area,
 * that entry is also copied into the first row. Tapping a row stores its area and code in
 * KidsInformationActivity, asks the activity to refresh its phone data, and goes back.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryAdapter;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryEntity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.ArrayList;
import java.util.List;

public class KidsInfoCountryCodeFragment extends CallBusFragment implements CountryAdapter.onItemClickListener {

    @BindView(R.id.countrycode_rv)
    RecyclerView mCountryCodRv;

    LinearLayoutManager layoutManager;
    /**
     * The list is static, so all instances share it and it outlives the fragment. The adapter and
     * itemClick both index into this same list.
     */
    public static List<CountryEntity> countryList = new ArrayList<>();
    CountryAdapter adapter;

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleText(com.ralsadex.wearable.familywatch.R.string.country_code);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Clearing before rebuilding keeps a recreated view from appending a second copy of every
        // country.
        countryList.clear();
        String countryLanguage= getResources().getConfiguration().locale.getCountry();
        // The loop indexes codes and areas by the length of countryNames, so the three arrays must
        // be the same length.
        for (int i = 0; i < CountryEntity.countryNames.length; i++) {
            CountryEntity countrySt = new CountryEntity();
            countrySt.setCountryName(CountryEntity.countryNames[i]);
            countrySt.setCountryCode(CountryEntity.countryCodes[i]);
            // Matching ignores case. When entry i has the locale's area, row 0 is overwritten with
            // entry i's fields, and entry i is still appended below. For example, a match at i = 5
            // leaves that country both first and at position 5, and row 0's own data is replaced.
            // A match at i = 0 finds the list empty, so nothing is copied.
            if(!TextUtil.isEmpty(countryLanguage)
                    &&countryLanguage.equalsIgnoreCase(CountryEntity.countryAreas[i])
                    && countryList.size()>0){
                countryList.get(0).setCountryArea(CountryEntity.countryAreas[i]);
                countryList.get(0).setCountryCode(CountryEntity.countryCodes[i]);
                countryList.get(0).setCountryName(CountryEntity.countryNames[i]);
            }
            countrySt.setCountryArea(CountryEntity.countryAreas[i]);
            countryList.add(countrySt);
        }
        layoutManager=new LinearLayoutManager(getContext());
        mCountryCodRv.setLayoutManager(layoutManager);
        adapter=new CountryAdapter(getContext(),countryList);
        adapter.setListener(KidsInfoCountryCodeFragment.this);
        mCountryCodRv.setAdapter(adapter);
        StickyDecoration Stickydecoration=new StickyDecoration(getContext());
        mCountryCodRv.addItemDecoration(Stickydecoration);

    }

    @Override
    protected int getLayout() {
        return com.ralsadex.wearable.familywatch.R.layout.fragment_countrycode;
    }

    @Override
    protected void updateEvent(String command, BaseResponse response, Object... params) {

    }

    //itemClick call back
    @Override
    public void itemClick(int postion) {
        // The position comes from the adapter, which was given this same list, so indexes line up.
        CountryEntity country = countryList.get(postion);
        ((KidsInformationActivity)getActivity()).kidsCountryArea = country.getCountryArea();
        ((KidsInformationActivity)getActivity()).kidsCountryCode = country.getCountryCode();
		((KidsInformationActivity)getActivity()).initPhoneData();
		// Going back only after the values are stored means the previous screen already has them.
		getActivity().onBackPressed();
    }

    @Override
    protected void updateView() {

    }

}
