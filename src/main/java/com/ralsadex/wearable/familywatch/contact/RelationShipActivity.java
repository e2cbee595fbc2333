/*
 * Lets the user pick how a family contact is related, either one of the fixed codes "1" to "8" or
 * free text typed into the other box. The choice goes back to the caller under
 * "family_contact_identity" with result code 301. init preselects the row that matches the
 * incoming extra of the same name, viewsOnClick handles taps, and visibleimageview shows a single
 * check image and finishes for any fixed choice. The other choice keeps the screen open until the
 * keyboard's done action or the left title button, which then return the typed text, or
 * R.string.other when the box is empty.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;
import com.ralsadex.wearable.view.util.RegexTextWatcher;

/**
 * 选择关系
 */

public class RelationShipActivity extends CallBusActivity {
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

    /**
     * Holds the last chosen code or text; visibleimageview writes it and puts it into the result
     * intent for fixed choices.
     */
    private String identity = "";
    private Unbinder unbinder;

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void updateEvent(String key, BaseResponse response, Object... args) {
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.relationship);
    }

    @Override
    protected void initView() {
        // Binding comes before init because init reads the bound image and text views.
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void updateView() {
        // Focusing the text box selects other without finishing, since visibleimageview finishes
        // only for fixed choices.
        et_other.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    visibleimageview(other, et_other.getText().toString().trim(), false);
                }
            }
        });
        // Every editor action first selects other; only IME_ACTION_DONE returns the result, and an
        // empty box falls back to R.string.other.
        et_other.setOnEditorActionListener((v, actionId, event) -> {
            visibleimageview(other, et_other.getText().toString().trim(), false);
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Intent intent = new Intent();
                String identity_other = et_other.getText().toString().trim();
                identity_other = TextUtil.isEmpty(identity_other) ? getString(R.string.other) : identity_other;
                intent.putExtra("family_contact_identity", identity_other);
                setResult(301, intent);
                finish();
            }
            // Returning false lets the default editor-action handling still run.
            return false;
        });
        // The watcher gets the pattern "{0,14}" with the letter, digit and space flags;
        // RegexTextWatcher decides how these limit the typing.
        RegexTextWatcher regexTextWatcher = new RegexTextWatcher("{0,14}", et_other, RegexTextWatcher.LETTER | RegexTextWatcher.DIGIT | RegexTextWatcher.SPACE);
        et_other.addTextChangedListener(regexTextWatcher);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_relationship;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void init() {
        // Keeps the other check image out of the focus chain, so the focus listener reacts only to
        // et_other.
        other.setFocusable(false);
        other.setFocusableInTouchMode(false);
        // Passes true so that preselecting neither returns a result nor finishes. The mapping is
        // "1" mother, "2" father, "3" grandpa, "4" grandma, "5" uncle, "6" anty, "7" brother and
        // "8" sister; a null or empty extra changes no image.
        String identity = getIntent().getStringExtra("family_contact_identity");
        if (!TextUtils.isEmpty(identity)) {
            if (identity.equals("1")) {
                visibleimageview(mother, "1", true);
            } else if (identity.equals("2")) {
                visibleimageview(father, "2", true);
            } else if (identity.equals("3")) {
                visibleimageview(grandpa, "3", true);
            } else if (identity.equals("4")) {
                visibleimageview(grandma, "4", true);
            } else if (identity.equals("5")) {
                visibleimageview(uncle, "5", true);
            } else if (identity.equals("6")) {
                visibleimageview(anty, "6", true);
            } else if (identity.equals("7")) {
                visibleimageview(brother, "7", true);
            } else if (identity.equals("8")) {
                visibleimageview(sister, "8", true);
            } else {
                // Any other value counts as typed text: it fills the box and marks other.
                et_other.setText(identity);
                visibleimageview(other, identity, true);
            }
        }
    }

    /**
     * Hides all nine check images and then shows only the given one, so exactly one is visible
     * after each call.
     */
    private void visibleimageview(ImageView imageview, String identify, boolean isinit) {
        mother.setVisibility(View.GONE);
        father.setVisibility(View.GONE);
        grandma.setVisibility(View.GONE);
        grandpa.setVisibility(View.GONE);
        anty.setVisibility(View.GONE);
        uncle.setVisibility(View.GONE);
        brother.setVisibility(View.GONE);
        sister.setVisibility(View.GONE);
        other.setVisibility(View.GONE);
        imageview.setVisibility(View.VISIBLE);
        identity = identify;
        // With isinit false and a fixed choice, the code is returned at once; tapping the sister
        // row, for example, returns "8". When the visible image is other, the screen stays open
        // for typing.
        if (!isinit) {
            Intent intent = new Intent();
            if (other.getVisibility() != View.VISIBLE) {
                intent.putExtra("family_contact_identity", identity);
                setResult(301, intent);
                finish();
            }
        }
    }

    @Override
    public void onClickLeftButton(View view) {
        // With other selected, the left title button returns the box text, or R.string.other when
        // blank, instead of leaving without a result.
        if (other.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent();
            String identity_other = et_other.getText().toString().trim();
            identity_other = TextUtil.isEmpty(identity_other) ? getString(R.string.other) : identity_other;
            intent.putExtra("family_contact_identity", identity_other);
            setResult(301, intent);
            finish();
        } else {
            super.onClickLeftButton(view);
        }
    }

    @OnClick({R.id.relationship_mother_ll, R.id.relationship_father_ll, R.id.relationship_grandpa_ll,
            R.id.relationship_grandma_ll, R.id.relationship_anty_ll, R.id.relationship_uncle_ll,
            R.id.relationship_brother_ll, R.id.relationship_sister_ll, R.id.relationship_other_ll})
    void viewsOnClick(View v) {
        // Row ids map to the same codes that init uses; the other row passes the current box text,
        // which may be empty.
        switch (v.getId()) {
            case R.id.relationship_mother_ll:
                visibleimageview(mother, "1", false);
                break;
            case R.id.relationship_father_ll:
                visibleimageview(father, "2", false);
                break;
            case R.id.relationship_grandpa_ll:
                visibleimageview(grandpa, "3", false);
                break;
            case R.id.relationship_grandma_ll:
                visibleimageview(grandma, "4", false);
                break;
            case R.id.relationship_uncle_ll:
                visibleimageview(uncle, "5", false);
                break;
            case R.id.relationship_anty_ll:
                visibleimageview(anty, "6", false);
                break;
            case R.id.relationship_brother_ll:
                visibleimageview(brother, "7", false);
                break;
            case R.id.relationship_sister_ll:
                visibleimageview(sister, "8", false);
                break;
            case R.id.relationship_other_ll:
                visibleimageview(other, et_other.getText().toString().trim(), false);
                break;
        }
    }
}
