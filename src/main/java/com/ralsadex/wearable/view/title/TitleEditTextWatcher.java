/*
 * Passes each TextWatcher callback unchanged to the matching title edit-text hook on a
 * TitleActivity, whose empty defaults subclasses can override.
 */
package com.ralsadex.wearable.view.title;

import android.text.Editable;
import android.text.TextWatcher;

class TitleEditTextWatcher implements TextWatcher {

    /**
     * Must point to an activity before any text event arrives.
     */
    TitleActivity titleActivity;



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        titleActivity.beforeTitleEditTextChanged(s,start,count,after);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        titleActivity.onTitleEditTextChanged(s,start,before,count);

    }

    @Override
    public void afterTextChanged(Editable s) {

        titleActivity.afterTitleEditTextChanged(s);
    }





}
