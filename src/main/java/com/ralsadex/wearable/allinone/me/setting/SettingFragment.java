/*
 * Settings screen for the signed-in user. It toggles a per-user phone-location flag in shared
 * preferences keyed by the uid, deletes that user's cached chat messages, and opens about,
 * feedback and help pages whose URLs end in the current language code. Account deletion is
 * launched with request code 4098, and onActivityResult acts on the returned result. When the
 * logout callbus event arrives, logoutSuccess clears the login flag and three chat tables and then
 * finishes every activity held by AppManager.
 */
package com.ralsadex.wearable.allinone.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.commondataprivacy.deleteAccount.DeleteAccountActivity;
import com.ralsadex.wearable.allinone.AllInOneApplication;
import com.ralsadex.wearable.allinone.R;
import com.example.commondataprivacy.utils.AppManager;
import com.ralsadex.wearable.allinone.me.setting.about.AboutActivity;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.allinone.me.setting.feedback.FeedbackActivity;
import com.ralsadex.wearable.familywatch.HelpInfoActivity;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.database.model.ChatCurrAccountDBEntity;
import com.ralsadex.wearable.model.database.model.ChatGroupDBEntity;
import com.ralsadex.wearable.model.database.model.ContactDBEntity;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.database.provider.OrmDatabaseUtil;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.manager.account.AccountModel;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.List;
import java.util.Locale;

import za.co.cporm.model.query.Select;

public class SettingFragment extends CallBusFragment {
    /**
     * This image and mPhoneLocationOff form a toggle; updateView keeps exactly one of them visible
     * once a uid is known.
     */
    @BindView(R.id.setting_phone_location_on_iv)
    ImageView mPhoneLocationOn;

    @BindView(R.id.setting_phone_location_off_iv)
    ImageView mPhoneLocationOff;

    @BindView(R.id.setting_group)
    LinearLayout mSettingGroup;

    @BindView(R.id.setting_contact_us_group)
    RelativeLayout mContactUsGroup;

    @BindView(R.id.setting_app_cache_clean_group)
    RelativeLayout mAppCacheCleanGroup;

    @BindView(R.id.setting_app_cache_clean_iv)
    ImageView settingAppCacheCleanIv;

    @BindView(R.id.setting_app_cache_clean_tv)
    TextView settingAppCacheCleanTv;

    @BindView(R.id.setting_about_group)
    RelativeLayout settingAboutGroup;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    protected String[] registerCallbus() {
        // The logout event is the only one handled, and it triggers logoutSuccess.
        return new String[]{
                "callbus_account_logout_change"
        };
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.action_settings);
    }

    @Override
    protected void initView(View parentView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, parentView);
    }

    @Override
    protected void updateView() {
        // The preference key is the uid itself; when the uid is empty, neither icon's visibility
        // is changed here.
        String uid = AccountPresenter.getInstance().getUid();
        if (!TextUtil.isEmpty(uid)) {
            if (SharedPreferenceUtils.getBoolean(getActivity(), uid)) {
                mPhoneLocationOn.setVisibility(View.VISIBLE);
                mPhoneLocationOff.setVisibility(View.GONE);
            } else {
                mPhoneLocationOff.setVisibility(View.VISIBLE);
                mPhoneLocationOn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void updateEvent(String eventName, BaseResponse response, Object... objects) {
        if (eventName.equals("callbus_account_logout_change")) {
            logoutSuccess();
        }
    }

    private void logoutSuccess() {
        // The login flag is cleared before the current-account, chat-group and contact tables are
        // emptied, and all activities are finished last. Message rows are not deleted here.
        SharedPreferenceUtils.putBoolean(getContext(), "com.alcatel.wearable_login_status", false);
        OrmDatabaseUtil.deleteAll(AllInOneApplication.getContext(), ChatCurrAccountDBEntity.class);
        OrmDatabaseUtil.deleteAll(AllInOneApplication.getContext(), ChatGroupDBEntity.class);
        OrmDatabaseUtil.deleteAll(AllInOneApplication.getContext(), ContactDBEntity.class);
        AppManager.getAppManager(getActivity().getApplication()).finishAllActivity();
    }

    @OnClick({
            R.id.setting_delete_group,
            R.id.setting_phone_location_on_iv,
            R.id.setting_phone_location_off_iv,
            R.id.setting_app_cache_clean_group,
            R.id.setting_about_group,
            R.id.setting_feedback_group,
            R.id.setting_terms_of_use_group,
            R.id.setting_privacy_and_security_group,
            R.id.setting_contact_us_group
    })
    void viewsOnClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.setting_delete_group:
                // Both deletion paths need a uid and a token, or the tap is silently ignored. A
                // non-empty platform is passed along with an empty username and true; otherwise
                // the username is required and is passed with an empty platform and false.
                String platform = AccountModel.getInstance().getPlatform(getActivity().getApplication());
                String uid = AccountPresenter.getInstance().getUid();
                String token = AccountModel.getToken(getContext());

                if (TextUtil.isEmpty(uid) || TextUtil.isEmpty(token)) {
                    return;
                }
                if (!TextUtil.isEmpty(platform)) {
                    LogHelper.d("paltform = " + platform);
                    // Launched with request code 4098; onActivityResult checks that code together
                    // with result 4099.
                    DeleteAccountActivity.startActivityForResult(this, "https://www.watch-service.example/", "", token, uid, 6
                            , platform, true, 4098, 4099);
                } else {
                    String username = AccountPresenter.getInstance().getAccountEntity().username;
                    //不是空实际又为空，不跳转，不让操作
                    if (TextUtil.isEmpty(username)) {
                        return;
                    }
                    DeleteAccountActivity.startActivityForResult(this, "https://www.watch-service.example/", username, token, uid, 6
                            , "", false, 4098, 4099);
                }
                break;
            // Tapping the visible "off" icon stores true, and tapping the "on" icon stores false;
            // updateView then swaps which icon shows.
            case R.id.setting_phone_location_off_iv:
                SharedPreferenceUtils.putBoolean(getActivity(), AccountPresenter.getInstance().getUid(), true);
                updateView();
                break;
            case R.id.setting_phone_location_on_iv:
                SharedPreferenceUtils.putBoolean(getActivity(), AccountPresenter.getInstance().getUid(), false);
                updateView();
                break;
            case R.id.setting_app_cache_clean_group:
                cacheClean();
                break;
            case R.id.setting_about_group:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.setting_feedback_group:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.setting_terms_of_use_group:
                Intent intent = new Intent(getContext(), HelpInfoActivity.class);
                // The URL is the string resource followed by the lowercase language code; for
                // example, a locale language "en" appends "en" to the resource value.
                String termsUrl = getString(R.string.url_terms_and_privacy) + getCurrentLanguage();
                LogHelper.d(LogHelper.__FILE__(), termsUrl);
                intent.putExtra("help_url", termsUrl);
                startActivity(intent);
                break;
            case R.id.setting_privacy_and_security_group:
                Intent intentPrivacy = new Intent(getContext(), HelpInfoActivity.class);
                String privacyUrl = getString(R.string.url_privacy_policy) + getCurrentLanguage();
                LogHelper.d(LogHelper.__FILE__(), privacyUrl);
                intentPrivacy.putExtra("help_url", privacyUrl);
                startActivity(intentPrivacy);
                break;
            case R.id.setting_contact_us_group:
                Intent intentContact = new Intent(getContext(), HelpInfoActivity.class);
                String contactUrl = getString(R.string.url_contact) + getCurrentLanguage();
                LogHelper.d(LogHelper.__FILE__(), contactUrl);
                intentContact.putExtra("help_url", contactUrl);
                startActivity(intentContact);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 4098 are handled. Result 4099 sends event 13631490 to
        // AccountPresenter, and any other result code, including a cancel, goes through
        // SkipUtil.skip2Account.
        if (requestCode == 4098) {
            if (resultCode == 4099) {
                //退出当前账号
                AccountPresenter.getInstance().EventInterface(13631490);
            } else {
                SkipUtil.skip2Account(getActivity());
            }
        }
    }

    private void cacheClean() {
        deleteLocalMessage();
    }

    private void deleteLocalMessage() {
        // Loads every stored message and deletes only the rows whose current_account_uid equals
        // the current uid, so other accounts' messages stay.
        List<MessageDBEntity> all = Select.from(MessageDBEntity.class).queryAsList();
        for (int i = 0; i < all.size(); i++) {
            MessageDBEntity enity = all.get(i);
            if (AccountPresenter.getInstance().getUid().equals(enity.getCurrent_account_uid())) {
                enity.delete();
            }
        }
        // The success toast is shown even when no rows matched.
        CommonUtil.showMessage(getActivity(), getString(R.string.cache_clean_success));
    }

    private String getCurrentLanguage() {
        // The language comes from LanguageUtil's locale and not from the system default, and it is
        // lowercased before being appended to help URLs.
        Locale locale = LanguageUtil.getLocale();
        String language = locale.getLanguage();
        return language.toLowerCase();
    }
}
