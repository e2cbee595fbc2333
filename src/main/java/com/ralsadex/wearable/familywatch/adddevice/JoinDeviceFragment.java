/*
 * Lets the joining user enter their own phone number so they can join the watch's group.
 * updateView fills in the country code and number from the SIM, the account or the locale, unless
 * it is returning from CountryCodeActivity. Each edit, and each Next tap with a non-empty number,
 * writes "code@number" (or just the number when the code is "-") into the shared DevicePresenter
 * request. Next asks ContactPresenter for the contact type of that number on the device.
 * updateEvent then opens JoinRelationShipFragment, joins the group directly or shows a message. A
 * successful group join opens the location screen and finishes the activity.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryEntity;
import com.ralsadex.wearable.familywatch.contact.CountryCodeActivity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.contact.ContactTypeResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.Locale;

public class JoinDeviceFragment extends CallBusFragment {

    @BindView(R.id.phone_number_area_tv)
    TextView area_tv;

    @BindView(R.id.information_area_code_tv)
    EditText code_tv;

    @BindView(R.id.phone_number_et)
    EditText phone_number;

    @BindView(R.id.phone_number_area_rl)
    RelativeLayout phone_number_area;

    @BindView(R.id.phone_number_next_tv)
    TextView next_tv;

    private String mArea = "";
    private String mCode = "";
    /**
     * mPhone persists across updateView calls, so the SIM and account lookups run only while it is
     * still empty.
     */
    private String mPhone = "";
    private String identity = "";
    private String imei = "";

    /**
     * Set in onActivityResult so the next updateView keeps the country just picked instead of
     * rebuilding the view.
     */
    private boolean isFromCountryCode = false;

    @OnClick({R.id.phone_number_next_tv, R.id.phone_number_area_rl})
    void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.phone_number_next_tv:
                // Trimmed before the empty check, so a number of only spaces gets the
                // phone_null_warning message.
                String phone = phone_number.getText().toString().trim();
                if (!TextUtil.isEmpty(phone)) {
                    // "-" in code_tv means no country code, so the number is stored alone;
                    // otherwise code "+52" and number "5512345678" become "+52@5512345678".
                    if (code_tv.getText().toString().trim().equals("-")) {
                        DevicePresenter.getInstance().deviceRequest.device.phone = phone;
                    } else {
                        DevicePresenter.getInstance().deviceRequest.device.phone = code_tv.getText().toString().trim() + "@" + phone;
                    }
                    // Uses the shared request's device_id and phone; the answer returns through
                    // the callbus_contact_type event.
                    ContactPresenter.getInstance().getContactType(DevicePresenter.getInstance().deviceRequest.device_id, DevicePresenter.getInstance().deviceRequest.device.phone);
                } else {
                    CommonUtil.showMessage(getActivity(), R.string.phone_null_warning);
                }
                break;
            case R.id.phone_number_area_rl:
                Intent intent = new Intent(getActivity(), CountryCodeActivity.class);
                // Started from the activity with request code 605; onActivityResult here acts only
                // on 605 paired with result code 505.
                getActivity().startActivityForResult(intent, 605);
                break;
        }
    }

    @Override
    protected String[] registerCallbus() {
        return new String[]{
                "callbus_contact_type",
                "callbus_device_add_group",
        };
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.your_own_phone_number);
    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, rootView);

        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the shared request's phone in step with every keystroke using the code
                // shown at that moment; changing only the code does not rewrite it until the
                // number is edited or Next is tapped.
                if (code_tv.getText().toString().trim().equals("-")) {
                    DevicePresenter.getInstance().deviceRequest.device.phone = s.toString();
                } else {
                    DevicePresenter.getInstance().deviceRequest.device.phone = code_tv.getText().toString().trim() + "@" + s;
                }
            }
        });
    }

    @Override
    protected void updateView() {
        // The flag is consumed once: the first updateView after a country pick skips processView,
        // and later calls rebuild the view again.
        if (isFromCountryCode) {
            isFromCountryCode = false;
        } else {
            processView();
        }
    }

    private void processView() {
        phone_number.setGravity(Gravity.LEFT);
        phone_number.setHint(getString(R.string.your_own_phone_number));

        if (TextUtil.isEmpty(mPhone)) {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The line number can be empty or null, and the empty check just below covers both
            // cases.
            mPhone = tm.getLine1Number();
            if (!TextUtil.isEmpty(mPhone)) {
                String strCountryCode = "";
                String strCountryIso = tm.getSimCountryIso();
                // Maps the SIM's ISO country to a dial code through the parallel countryAreas and
                // countryCodes arrays, which must share indexes.
                for (int i = 0; i < CountryEntity.countryAreas.length; i++) {
                    if (strCountryIso.equalsIgnoreCase(CountryEntity.countryAreas[i])) {
                        strCountryCode = CountryEntity.countryCodes[i];
                        break;
                    }
                }
                if (!TextUtil.isEmpty(strCountryCode)) {
                    // If the code is absent from the number it is prefixed; otherwise the first
                    // code-length characters are replaced, so "+15551234" with code "+1" becomes
                    // "+1@5551234".
                    if (-1 == mPhone.indexOf(strCountryCode)) {
                        mPhone = strCountryCode + "@" + mPhone;
                    } else {
                        mPhone = strCountryCode + "@" + mPhone.substring(strCountryCode.length());
                    }
                }
            }
        }

        if (TextUtil.isEmpty(mPhone)) {
            // The account's phone is the fallback when the SIM gives no number.
            mPhone = AccountPresenter.getInstance().getAccountEntity().phone;
        }

        // Defaults kept when no country matches the locale: the none label and "-".
        area_tv.setText(getString(R.string.country_code_none));
        code_tv.setText("-");
        String language = getResources().getConfiguration().locale.getCountry();
        // The loop does not break, so the last matching entry wins; area_tv shows the countryAreas
        // value for that entry.
        for (int i = 0; i < CountryEntity.countryNames.length; i++) {
            CountryEntity entity = new CountryEntity();
            entity.setCountryName(CountryEntity.countryNames[i]);
            entity.setCountryCode(CountryEntity.countryCodes[i]);

            if (!TextUtil.isEmpty(language) && language.equalsIgnoreCase(CountryEntity.countryAreas[i])) {
                area_tv.setText(CountryEntity.countryAreas[i]);
                code_tv.setText(CountryEntity.countryCodes[i]);
                // getCurrentLanguage returns lowercase, such as "es-mx", which matches "es-MX"
                // only because the comparison ignores case.
                if (CountryEntity.countryCodes[i].equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")) {
                    phone_number.setHint(R.string.country_code_52_prompt);
                } else {
                    phone_number.setHint(getString(R.string.your_own_phone_number));
                }
            }
        }

        // A stored "code@number" overrides the locale: "+44@7700900" sets code "+44", number
        // "7700900" and the first area carrying "+44".
        if (!TextUtil.isEmpty(mPhone)) {
            String[] strings = mPhone.split("@");
            if (strings.length == 2) {
                code_tv.setText(strings[0]);
                // Under "+52" and es-MX the number field is emptied and only the dedicated hint
                // shows.
                if (strings[0].equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")) {
                    phone_number.setHint(R.string.country_code_52_prompt);
                    phone_number.setText("");
                } else {
                    phone_number.setHint(getString(R.string.your_own_phone_number));
                    phone_number.setText(strings[1]);
                }

                for (int i = 0; i < CountryEntity.countryCodes.length; i++) {
                    if (strings[0].equals(CountryEntity.countryCodes[i])) {
                        area_tv.setText(CountryEntity.countryAreas[i]);
                        break;
                    }
                }
            } else if (mPhone.contains("@")) {
                if (strings[0].equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")) {
                    phone_number.setHint(R.string.country_code_52_prompt);
                } else {
                    phone_number.setHint(getString(R.string.your_own_phone_number));
                }
                phone_number.setText("");
            } else {
                // With no "@", the whole value goes into the number field and the code stays as
                // set from the locale.
                phone_number.setText(mPhone);
            }
        }
    }

    @Override
    protected void updateEvent(String funName, BaseResponse response, Object... objects) {
        if (funName.equals("callbus_contact_type")) {

            if (response.error_id == 0) {
                ContactTypeResponse contactTypeResponse = (ContactTypeResponse) response;
                // type -1 opens the relationship step, 0 joins directly with a null third
                // argument, and 1 shows phone_error_add; any other type does nothing.
                if (contactTypeResponse.type == -1) {
                    //跳转到设置关系的界面
                    ((AddDeviceActivity) getActivity()).switchframent(new JoinRelationShipFragment());

                } else if (contactTypeResponse.type == 0) {
                    //直接加入分组
                    DevicePresenter.getInstance().joinDeviceGroup(DevicePresenter.getInstance().deviceRequest.device_id,
                            DevicePresenter.getInstance().deviceRequest.device.phone, null,
                            DevicePresenter.getInstance().deviceRequest.owner_token);
                } else if (contactTypeResponse.type == 1) {
                    CommonUtil.showMessage(getActivity(), R.string.phone_error_add);
                }
            } else if (response.error_id == BaseResponse.EXCESS_ERROR) {
                // EXCESS_ERROR (14) shows that the contact list is full. Other errors show nothing.
                CommonUtil.showMessage(getActivity(), R.string.contact_contact_full);
            }
        }

        if (funName.equals("callbus_device_add_group")) {
            // A null response or any non-zero error_id shows add_fail and keeps the user on this
            // screen.
            if (response == null || response.error_id != 0) {
                CommonUtil.showMessage(getActivity(), getString(R.string.add_fail));
            } else {
                //直接跳转到位置的主界面
                DevicePresenter.getInstance().setMT30DeviceId(DevicePresenter.getInstance().deviceRequest.device_id);
                // After the device id is stored through setMT30DeviceId, the location screen opens
                // and the host activity finishes.
                SkipUtil.skip2Location(getActivity());
                getActivity().finish();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_phonenumber;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the checks below, so even a cancelled or unmatched result makes the next
        // updateView skip processView.
        isFromCountryCode = true;
        if (requestCode == 605
                && resultCode == 505 && data != null) {
            String[] strs = data.getStringArrayExtra("country_code");
            // Expects area name then code; any other array length leaves the fields untouched.
            if (strs.length == 2) {
                String areaName = strs[0];
                String code = strs[1];
                area_tv.setText(areaName);
                code_tv.setText(code);
                if (code.equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")) {
                    phone_number.setHint(R.string.country_code_52_prompt);
                } else {
                    phone_number.setHint(getString(R.string.your_own_phone_number));
                }
            }
        }
    }

    /**
     * Builds a lowercase language-country tag from LanguageUtil's locale; for example, Spanish in
     * Mexico gives "es-mx".
     */
    private String getCurrentLanguage() {
        Locale locale = LanguageUtil.getLocale();
        String language = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toLowerCase();
        return language + "-" + country;
    }
}
