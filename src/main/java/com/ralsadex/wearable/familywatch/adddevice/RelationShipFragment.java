/*
 * Lets the user pick how they relate to the wearer while a device is being added. Tapping one of
 * eight preset rows marks it, writes a digit string into the shared DevicePresenter device request
 * and moves AddDeviceActivity on at once. The ninth, custom row takes free text from an EditText.
 * It only moves on when the keyboard's Done action or the title's right button is used with
 * non-empty text. Selection is single: each call to visibleimageview hides all nine check images
 * before showing one.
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
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;
import com.ralsadex.wearable.view.util.RegexTextWatcher;

public class RelationShipFragment extends CallBusFragment
{
    /**
     * Check images, one per row; visibleimageview leaves exactly one of them visible.
     */
    @BindView(R.id.relationship_mother_select_iv)
    ImageView mother;
    @BindView(R.id.relationship_father_select_iv)
    ImageView father;
    @BindView(R.id.relationship_grandpa_select_iv)
    ImageView grandpa;
    @BindView(R.id.relationship_grandma_select_iv)
    ImageView grandma;
    @BindView(R.id.relationship_uncle_select_iv)
    ImageView uncle;
    @BindView(R.id.relationship_anty_select_iv)
    ImageView anty;
    @BindView(R.id.relationship_brother_select_iv)
    ImageView brother;
    @BindView(R.id.relationship_sister_select_iv)
    ImageView sister;
    @BindView(R.id.relationship_other_select_iv)
    ImageView other;
    /**
     * Free-text relation for the custom row; its trimmed text becomes the identity.
     */
    @BindView(R.id.relationship_other_et)
    EditText et_other;


    @Override
    protected int getLayout()
    {
        return R.layout.fragment_relationship;
    }


    @Override
    protected String[] registerCallbus()
    {
        // An empty tag list subscribes to no bus events, which is why updateEvent has nothing to
        // handle.
        return new String[0];
    }


    @Override
    protected void updateEvent(String tag, BaseResponse response, Object... args)
    {

    }


    @Override
    protected void initTitle()
    {
        setTitleText(R.string.relationship);
        // The right-hand title text acts as the next button handled in onClickRightButton.
        setTitleRightText(getString(R.string.phone_number_next));
    }


    @Override
    protected void initView(View mainView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views must be bound before init, which dereferences other and et_other.
        ButterKnife.bind(this, mainView);
        init();
    }


    @Override
    protected void updateView()
    {

    }

    /**
     * Advances only for non-empty custom text. With "  " typed, trim gives "" and nothing happens.
     * A preset row never needs this, since tapping it already advances.
     */
    @Override
    public void onClickRightButton(View view)
    {
        String content = et_other.getText().toString().trim();
        if (!TextUtil.isEmpty(content))
            visibleimageview(other, content, true);
    }


    private void init()
    {
        other.setFocusable(false);
        other.setFocusableInTouchMode(false);
        et_other.setOnEditorActionListener((v, actionId, event) ->
            {
                // Only Done submits; other IME actions and key events fall through untouched.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    String content = et_other.getText().toString().trim();
                    if (!TextUtil.isEmpty(content))
                        visibleimageview(other, content, true);
                }
                // Returning false leaves the action unconsumed, so the platform's default Done
                // handling still runs after the selection.
                return false;
            }
        );
        // ORs the letter, digit and space flags into one mask, passed with the {0,14} quantifier
        // to the watcher on the custom field.
        et_other.addTextChangedListener(new RegexTextWatcher("{0,14}", et_other, RegexTextWatcher.LETTER | RegexTextWatcher.DIGIT | RegexTextWatcher.SPACE));
    }


    /**
     * Shared path for every selection. Hiding all nine first and then showing imageView leaves
     * exactly one visible, even when imageView is other. The identity is stored in the presenter's
     * shared request before any jump, so the next screen reads the value just chosen.
     */
    private void visibleimageview(ImageView imageView, String identity, boolean isJump)
    {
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
        if (isJump)
            ((AddDeviceActivity) getActivity()).switchInformation();
    }


    @OnClick({R.id.relationship_mother_ll, R.id.relationship_father_ll, R.id.relationship_grandpa_ll,
            R.id.relationship_grandma_ll, R.id.relationship_uncle_ll, R.id.relationship_anty_ll,
            R.id.relationship_brother_ll, R.id.relationship_sister_ll, R.id.relationship_other_ll})
    void viewsOnClick(View v)
    {
        // Each preset row sends a fixed digit string and advances immediately.
        switch (v.getId())
        {
            case R.id.relationship_mother_ll:
                visibleimageview(mother, "1", true);
                break;

            case R.id.relationship_father_ll:
                visibleimageview(father, "2", true);
                break;

            case R.id.relationship_grandpa_ll:
                visibleimageview(grandpa, "3", true);
                break;

            case R.id.relationship_grandma_ll:
                visibleimageview(grandma, "4", true);
                break;

            case R.id.relationship_uncle_ll:
                visibleimageview(uncle, "5", true);
                break;

            case R.id.relationship_anty_ll:
                visibleimageview(anty, "6", true);
                break;

            case R.id.relationship_brother_ll:
                visibleimageview(brother, "7", true);
                break;

            case R.id.relationship_sister_ll:
                visibleimageview(sister, "8", true);
                break;

            case R.id.relationship_other_ll:
                // The custom row only marks the selection with whatever text is present, possibly
                // empty, and does not advance; Done or the title button finishes it.
                visibleimageview(other, et_other.getText().toString().trim(),false);
                break;

        }
    }

}
