package com.velmelio.WQTaxi.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field a valid money value (see format) and reports each new value.
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;
    private CallBack callBack;
    private boolean formatting;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below fires afterTextChanged again. This flag makes that nested call return,
        // so the callback runs once per edit.
        if (formatting) {
            return;
        }
        String money = format(s.toString());
        if (!money.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), money);
            formatting = false;
            // Only moves the cursor when s is this field's own text. After the replace the cursor
            // may sit elsewhere, so it goes to the end.
            if (editText != null && editText.getText() == s) {
                editText.setSelection(s.length());
            }
        }
        // The callback gets the formatted value even when nothing was replaced; empty input
        // reports "".
        if (callBack != null) {
            callBack.callBack(money);
        }
    }

    /**
     * The money rule: digits with at most one point and at most two decimals; a leading point
     * gets a 0 before it and leading zeros of the whole part are dropped. "." gives "0.",
     * "007" gives "7", "00.5" gives "0.5", "12.345" gives "12.34", "1.2.3" gives "1.23".
     */
    static String format(String input) {
        StringBuilder whole = new StringBuilder();
        StringBuilder decimals = new StringBuilder();
        boolean point = false;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '.') {
                // A later point is ignored, but digits after it still count as decimals.
                point = true;
            } else if (c >= '0' && c <= '9') {
                if (!point) {
                    whole.append(c);
                } else if (decimals.length() < 2) {
                    decimals.append(c);
                }
            }
        }
        // Keeps one zero, so "0" and "00" both give "0".
        while (whole.length() > 1 && whole.charAt(0) == '0') {
            whole.deleteCharAt(0);
        }
        if (point && whole.length() == 0) {
            whole.append('0');
        }
        return point ? whole + "." + decimals : whole.toString();
    }

    public interface CallBack {
        void callBack(String money);
    }
}
