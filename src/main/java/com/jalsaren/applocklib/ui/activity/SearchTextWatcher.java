/*
 * TextWatcher for the search field that shows the clear button when the field has text and hides
 * it when the field is empty; only afterTextChanged does anything.
 */
package com.jalsaren.applocklib.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s.
        if (TextUtils.isEmpty(this.editText.getText().toString())) {
            // GONE rather than INVISIBLE takes the button out of layout, so it leaves no blank
            // space while hidden.
            this.clearButton.setVisibility(View.GONE);
        } else {
            this.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
