package com.ralsadex.wearable.view.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入过滤：keeps the text of an EditText matching "[allowed characters]" + quantifier; an edit
 * that breaks the pattern is undone. type picks the allowed characters as a sum of LETTER,
 * DIGIT, SYMBOL and SPACE (11 = letters, digits, spaces and punctuation, no emoji or symbols).
 */
public class RegexTextWatcher implements TextWatcher {

    public static final int LETTER = 1;
    public static final int DIGIT = 2;
    public static final int SYMBOL = 4;
    /** Spaces and punctuation. */
    public static final int SPACE = 8;

    private final Pattern mPattern;

    private final EditText mEditText;

    private String mLastText = "";

    /**
     * @param quantifier regex quantifier of the whole text, e.g. "{0,14}" for at most 14 characters
     */
    public RegexTextWatcher(String quantifier, EditText editText, int type) {
        StringBuilder chars = new StringBuilder();
        if ((type & LETTER) != 0) chars.append("\\p{L}\\p{M}");
        if ((type & DIGIT) != 0) chars.append("\\p{N}");
        if ((type & SYMBOL) != 0) chars.append("\\p{S}");
        if ((type & SPACE) != 0) chars.append(" \\p{P}");
        mPattern = Pattern.compile("[" + chars + "]" + quantifier);
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mLastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String lastText = mLastText;
        // setText comes back through this watcher with the old text; an old text that does not
        // match either (set before this watcher) is left alone.
        if (!mPattern.matcher(s).matches() && mPattern.matcher(lastText).matches()) {
            mEditText.setText(lastText);
            mEditText.setSelection(lastText.length());
        }
    }
}
