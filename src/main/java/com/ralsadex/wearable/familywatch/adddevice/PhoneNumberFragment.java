/*
 * Asks for the user's own phone number, prefilled from the SIM or the account. On confirm it
 * stores the number in DevicePresenter's shared deviceRequest.device.phone, and the add-device
 * activity then switches to RelationShipFragment. Numbers use the form "code@number"; code_tv
 * shows "-" when no code is known, and the number is then stored bare. processView fills the
 * screen on each resume except the one that follows a country-picker result, so a picked code is
 * kept. The picker is launched with request code 705, and onActivityResult reads its answer.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryEntity;
import com.ralsadex.wearable.familywatch.adddevice.country.DeviceBean;
import com.ralsadex.wearable.familywatch.contact.CountryCodeActivity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.Locale;

/**
 * 输入自己的手机号
 */

public class PhoneNumberFragment extends CallBusFragment {
    private static final String TAG = "PhoneNumberFragment";
    @BindView(R.id.phone_number_et)
    EditText phone_number;
    @BindView(R.id.phone_number_area_rl)
    RelativeLayout phone_number_area;
    @BindView(R.id.phone_number_area_tv)
    TextView area_tv;
    @BindView(R.id.information_area_code_tv)
    EditText code_tv;
    /**
     * Set by onActivityResult so the next onResume skips processView once; onResume resets it.
     */
    private boolean isFromCountryCode = false;
    /**
     * Prefilled number, possibly in "code@number" form; once it is non-empty the SIM is not read
     * again on later resumes.
     */
    private String mPhone = "";


    @Override
    public void onResume() {
        super.onResume();
        if (isFromCountryCode) {
            isFromCountryCode = false;
        } else {
            processView();
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_phonenumber;
    }

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setMainLayoutBackgroundImg(R.drawable.pair_verification_code);
        setTitleText(R.string.your_own_phone_number);
    }

    @Override
    protected void initView(View contentView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, contentView);
        // Keyboard Done acts like the next button; returning false leaves the action unconsumed.
        phone_number.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                confirmNext();
            }
            return false;
        });
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String key, BaseResponse response, Object... args) {

    }


    @SuppressLint("MissingPermission")
    private void processView() {
        DeviceBean.isJump = false;
        DeviceBean.isprompt = false;
        phone_number.setGravity(Gravity.LEFT);
        phone_number.setHint(getString(R.string.your_own_phone_number));
        // The SIM's line number is read only when mPhone is still empty.
        if (TextUtil.isEmpty(mPhone)) {
            TelephonyManager telephonyManager = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            mPhone = telephonyManager.getLine1Number();
            if (!TextUtil.isEmpty(mPhone)) {
                String countryCode = "";
                String iso = telephonyManager.getSimCountryIso();
                // countryAreas and countryCodes are parallel arrays, so the index of the SIM's ISO
                // country picks its dialing code.
                for (int i = 0; i < CountryEntity.countryAreas.length; i++) {
                    if (iso.equalsIgnoreCase(CountryEntity.countryAreas[i])) {
                        countryCode = CountryEntity.countryCodes[i];
                        break;
                    }
                }
                if (!TextUtil.isEmpty(countryCode)) {
                    // With code "+52", the line "5512345678" does not contain the code and becomes
                    // "+52@5512345678". The line "+525512345678" does contain it, so its first
                    // three characters are replaced, giving the same result.
                    if (-1 == mPhone.indexOf(countryCode)) {
                        mPhone = countryCode + "@" + mPhone;
                    } else {
                        mPhone = countryCode + "@" + mPhone.substring(countryCode.length());
                    }
                }
            }
        }
        // Falls back to the account's phone when the SIM gives no number.
        if (TextUtil.isEmpty(mPhone)) {
            mPhone = AccountPresenter.getInstance().getAccountEntity().phone;
        }
        // language holds the locale's country and is matched against countryAreas to preselect an
        // area code; "none" and "-" remain when nothing matches.
        String language = getResources().getConfiguration().locale.getCountry();
        area_tv.setText(getString(R.string.country_code_none));
        code_tv.setText("-");
        // The loop has no break, so the last matching area wins.
        for (int i = 0; i < CountryEntity.countryNames.length; i++) {
            CountryEntity countryEntity = new CountryEntity();
            countryEntity.setCountryName(CountryEntity.countryNames[i]);
            countryEntity.setCountryCode(CountryEntity.countryCodes[i]);
            if (!TextUtil.isEmpty(language) && language.equalsIgnoreCase(CountryEntity.countryAreas[i])) {
                area_tv.setText(CountryEntity.countryAreas[i]);
                code_tv.setText(CountryEntity.countryCodes[i]);
                // The special +52 hint applies only when getCurrentLanguage() gives es-MX,
                // compared ignoring case.
                if (CountryEntity.countryCodes[i].equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")) {
                    phone_number.setHint(R.string.country_code_52_prompt);
                }
            }
        }
        if (!TextUtil.isEmpty(mPhone)) {
            // A stored number overrides the locale default: "+52@5512345678" gives code "+52" and
            // number "5512345678", and area_tv takes the first area whose code equals "+52". Under
            // es-MX with +52, the number field is emptied and shows the +52 hint instead.
            String[] info = mPhone.split("@");
            if (info.length == 2) {
                code_tv.setText(info[0]);
                if(info[0].equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")){
                    phone_number.setHint(R.string.country_code_52_prompt);
                    phone_number.setText("");
                }else{
                    phone_number.setText(info[1]);
                }
                for (int i = 0; i < CountryEntity.countryCodes.length; i++) {
                    if (info[0].equals(CountryEntity.countryCodes[i])) {
                        area_tv.setText(CountryEntity.countryAreas[i]);
                        break;
                    }
                }
            } else {
                // Covers any other split. Text with "@" but not two parts, such as "+52@" which
                // splits into one, leaves the field empty; text without "@" is shown whole.
                if (mPhone.contains("@")) {
                    if(info[0].equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")){
                        phone_number.setHint(R.string.country_code_52_prompt);
                    }else{
                        phone_number.setHint(getString(R.string.your_own_phone_number));
                    }
                    phone_number.setText("");
                } else {
                    phone_number.setText(mPhone);
                }
            }
        }
    }

    @OnClick({R.id.phone_number_next_tv, R.id.phone_number_area_rl})
    void viewsOnClick(View view) {
        int res = view.getId();

        if (res == R.id.phone_number_next_tv) {
            confirmNext();
        } else if (res == R.id.phone_number_area_rl) {
            Intent intent = new Intent(getActivity(), CountryCodeActivity.class);
            // Launched from the activity with 705, the code that onActivityResult checks.
            getActivity().startActivityForResult(intent, 705);
        }
    }

    private void confirmNext() {
        // An empty trimmed number is refused with a message. Otherwise code "+52" and "5512345678"
        // are stored as "+52@5512345678", or the bare number is stored when code_tv shows "-".
        String phone = phone_number.getText().toString().trim();
        if (!TextUtil.isEmpty(phone)) {
            if (code_tv.getText().toString().trim().equals("-")) {
                DevicePresenter.getInstance().deviceRequest.device.phone = phone;
            } else {
                DevicePresenter.getInstance().deviceRequest.device.phone = code_tv.getText().toString().trim() + "@" + phone;
            }
            // Hides the keyboard before the screen changes.
            hideInput(getContext(), phone_number);
            ((AddDeviceActivity) getActivity()).switchframent(new RelationShipFragment());
        } else {
            CommonUtil.showMessage(getActivity(), R.string.phone_null_warning);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the request code is checked, so any result skips the next prefill.
        isFromCountryCode = true;
        if (requestCode == 705) {
            // Only result code 505 with data is used; the extra must be a two-element array of
            // area then code, and other lengths are ignored.
            if (resultCode == 505 && data != null) {
                String[] info = data.getStringArrayExtra("country_code");
                if (info.length == 2) {
                    String area = info[0];
                    String code = info[1];
                    area_tv.setText(area);
                    code_tv.setText(code);
                    if (code.equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")) {
                        phone_number.setHint(R.string.country_code_52_prompt);
                    } else {
                        phone_number.setHint(getString(R.string.your_own_phone_number));
                    }
                }
            }
        }
    }
    /**
     * Builds a lowercase language-country tag from LanguageUtil's locale, so Spanish in Mexico
     * gives "es-mx"; callers compare it ignoring case.
     */
    private String getCurrentLanguage(){
        Locale locale = LanguageUtil.getLocale();

        return locale.getLanguage().toLowerCase()+"-"+locale.getCountry().toLowerCase();
    }

    public static void hideInput(Context context, View v) {
        // Flags 0 hides the keyboard for v's window without extra conditions.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


}
