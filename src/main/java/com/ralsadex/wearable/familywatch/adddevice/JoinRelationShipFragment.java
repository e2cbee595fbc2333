/*
 * Lets the user state their relationship to the device being added, then sends a join-group
 * request through DevicePresenter using the phone, IMEI and owner token kept in its shared
 * deviceRequest. Tapping one of eight preset rows sends a fixed code at once. The other row only
 * selects free text, which is sent from the title's right button or from the keyboard's Done
 * action. While a request is pending, isBack is false and the title back button is disabled. A
 * successful add-group event only sets isDone, and the device-list-change event after it opens the
 * location screen.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

/**
 * 输入与设备的绑定关系
 */

public class JoinRelationShipFragment extends CallBusFragment {

    /**
     * Copied from deviceRequest in init() and passed unchanged with every join request, like imei
     * below.
     */
    private String mPhone = "";
    /**
     * Relationship last chosen, mirrored into deviceRequest.device.identity: a preset code such as
     * "1" for mother, or the trimmed text of et_other.
     */
    private String identity = "";
    private String imei = "";
    /**
     * Set only by a successful add-group event; a device-list-change event that arrives while it
     * is false is ignored.
     */
    private boolean isDone = false;
    /**
     * False while a join request awaits its result; returned by isBackPress() and pushed to the
     * title back button each time it changes.
     */
    private boolean isBack = true;
    @BindView(R.id.relationship_mother_select_iv)
    ImageView mother;
    @BindView(R.id.relationship_father_select_iv)
    ImageView father;
    @BindView(R.id.relationship_grandma_select_iv)
    ImageView grandma;
    @BindView(R.id.relationship_grandpa_select_iv)
    ImageView grandpa;
    @BindView(R.id.relationship_anty_select_iv)
    ImageView anty;
    @BindView(R.id.relationship_uncle_select_iv)
    ImageView uncle;
    @BindView(R.id.relationship_brother_select_iv)
    ImageView brother;
    @BindView(R.id.relationship_sister_select_iv)
    ImageView sister;
    @BindView(R.id.relationship_other_select_iv)
    ImageView other;
    @BindView(R.id.relationship_other_et)
    EditText et_other;


    @Override
    protected int getLayout() {
        return R.layout.fragment_relationship;
    }

    @Override
    protected String[] registerCallbus() {
        // Both keys are handled in updateEvent: add-group carries the join result, and list-change
        // ends the flow.
        return new String[] { "callbus_device_add_group", "callbus_device_list_change"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.relationship);
        // The right title text triggers onClickRightButton, which submits the other-text field.
        setTitleRightText(getString(R.string.save));
    }

    @Override
    protected void initView(View contentView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this,contentView);
        // init() must follow the bind because it attaches listeners to et_other.
        init();
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String key, BaseResponse response, Object... args) {
        LogHelper.e("key:::"+key);
        if(key.equals("callbus_device_list_change")){
            // Acts only after a successful join, and clearing isDone makes later list changes do
            // nothing. The IMEI becomes the presenter's current device before the location screen
            // opens and the host activity finishes.
            if(isDone){
                isBack = true;
                setTitleLeftBtnClickable(isBack);
                isDone = false;
                DevicePresenter.getInstance().setMT30DeviceId(imei);
                DevicePresenter.getInstance().putDeviceId(getContext(),imei);
                SkipUtil.skip2Location(getActivity());
                getActivity().finish();
            }
        }
        if(key.equals("callbus_device_add_group")){
            // A null response or any non-zero error_id is a failure, so back is re-enabled and a
            // message is shown. Success does not navigate here; it waits for the list-change
            // event.
            if (response != null && response.error_id == 0) {
                isDone = true;

            } else{
                isBack = true;
                setTitleLeftBtnClickable(isBack);
                CommonUtil.showMessage(getActivity(),getString(R.string.add_fail));
            }


        }
    }

    @Override
    public void onClickRightButton(View view) {
        // Sends the trimmed et_other text as identity whatever row is selected; the text is not
        // checked for being empty.
        DevicePresenter.getInstance().deviceRequest.device.identity = et_other.getText().toString().trim();
        identity = et_other.getText().toString().trim();
        // Back stays disabled until updateEvent receives the add-group result.
        isBack = false;
        setTitleLeftBtnClickable(isBack);
        DevicePresenter.getInstance().joinDeviceGroup(imei, mPhone, identity, DevicePresenter.getInstance().deviceRequest.owner_token);
    }

    private void init() {
        // Reads values that earlier add-device steps put into the shared request; the phone comes
        // from PhoneNumberFragment.confirmNext().
        mPhone = DevicePresenter.getInstance().deviceRequest.device.phone;
        imei = DevicePresenter.getInstance().deviceRequest.device_id;
        LogHelper.e("init: " + identity);
        // Focusing the field selects the other row without sending, the same as tapping that row.
        et_other.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus)
                visibleimageview(other, et_other.getText().toString().trim(), false);
        });

        et_other.setOnEditorActionListener((view, actionId, event) -> {
            // Done sends the same request as the right title button; returning false leaves the
            // action unconsumed, so default handling still runs.
            if(actionId == EditorInfo.IME_ACTION_DONE){
                DevicePresenter.getInstance().deviceRequest.device.identity = et_other.getText().toString().trim();
                identity = et_other.getText().toString().trim();
                isBack = false;
                setTitleLeftBtnClickable(isBack);
                DevicePresenter.getInstance().joinDeviceGroup(imei, mPhone, identity, DevicePresenter.getInstance().deviceRequest.owner_token);
            }
            return false;
        });
    }

    public boolean isBackPress(){
        return isBack;
    }

    /**
     * Hides all nine check marks and then shows the given one, so exactly one is visible
     * afterwards. identity is stored locally and in the shared request in every case, but the
     * request goes out only when isrequest is true.
     */
    private void visibleimageview(ImageView imageView, String identity, boolean isrequest) {
        mother.setVisibility(View.GONE);
        father.setVisibility(View.GONE);
        grandma.setVisibility(View.GONE);
        grandpa.setVisibility(View.GONE);
        anty.setVisibility(View.GONE);
        uncle.setVisibility(View.GONE);
        brother.setVisibility(View.GONE);
        sister.setVisibility(View.GONE);
        other.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        DevicePresenter.getInstance().deviceRequest.device.identity = identity;
        this.identity = identity;
        if(isrequest) {
            isBack = false;
            setTitleLeftBtnClickable(isBack);
            DevicePresenter.getInstance().joinDeviceGroup(imei, mPhone, identity, DevicePresenter.getInstance().deviceRequest.owner_token);
        }
    }

    @OnClick({R.id.relationship_mother_ll,
            R.id.relationship_father_ll,
            R.id.relationship_grandpa_ll,
            R.id.relationship_grandma_ll,
            R.id.relationship_uncle_ll,
            R.id.relationship_anty_ll,
            R.id.relationship_brother_ll,
            R.id.relationship_sister_ll,
            R.id.relationship_other_ll})
    void viewsOnClick(View view) {

        // Preset rows map to fixed codes: mother 1, father 2, grandpa 3, grandma 4, uncle 5, anty
        // 6, brother 7, sister 8. Tapping the father row therefore stores and sends "2", while the
        // other row takes the trimmed text and sends nothing.
        int res = view.getId();

        if (res == R.id.relationship_mother_ll) {
            visibleimageview(mother, "1", true);
        } else if (res == R.id.relationship_father_ll) {
            visibleimageview(father, "2", true);
        } else if (res == R.id.relationship_grandpa_ll) {
            visibleimageview(grandpa, "3", true);
        } else if (res == R.id.relationship_grandma_ll) {
            visibleimageview(grandma, "4", true);
        } else if (res == R.id.relationship_uncle_ll) {
            visibleimageview(uncle, "5", true);
        } else if (res == R.id.relationship_anty_ll) {
            visibleimageview(anty, "6", true);
        } else if (res == R.id.relationship_brother_ll) {
            visibleimageview(brother, "7", true);
        } else if (res == R.id.relationship_sister_ll) {
            visibleimageview(sister, "8", true);
        }else if (res == R.id.relationship_other_ll) {
            visibleimageview(other, et_other.getText().toString().trim(), false);
        }
    }
}
