package com.jalsaren.applocklib.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

class SearchTextWatcher implements TextWatcher {

    final EditText editText;

    final ImageView clearButton;

    final AppLockSettingActivity activity;

    SearchTextWatcher(AppLockSettingActivity appLockSettingActivity, EditText editText, ImageView imageView) {
        this.activity = appLockSettingActivity;
        this.editText = editText;
        this.clearButton = imageView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s. The clear button is GONE (8) when the text is
        // empty and VISIBLE (0) otherwise.
        if (TextUtils.isEmpty(this.editText.getText().toString())) {
            this.clearButton.setVisibility(8);
        } else {
            this.clearButton.setVisibility(0);
        }
    }
}
