/*
 * Stand-in for the MaskedEditText widget of com.github.lorrilin, which no package registry serves.
 * Written from this app's calls: it formats the input with the "mask" attribute ('#' takes one
 * typed character, any other mask character is a literal) and getText(false) gives the typed
 * characters without the literals.
 */
package com.github.lorrilin.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText implements TextWatcher {

    private static final char SLOT = '#';
    private final String mask;
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        String value = attributes.getString(R.styleable.MaskedEditText_mask);
        attributes.recycle();
        mask = value == null ? "" : value;
        addTextChangedListener(this);
    }

    /**
     * With masked false, the typed characters alone; else the text as shown.
     */
    public Editable getText(boolean masked) {
        Editable text = getText();
        return masked ? text : new SpannableStringBuilder(unmask(text.toString()));
    }

    private String unmask(String text) {
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            boolean literal = i < mask.length() && mask.charAt(i) != SLOT && mask.charAt(i) == text.charAt(i);
            if (!literal) {
                typed.append(text.charAt(i));
            }
        }
        return typed.toString();
    }

    private String format(String typed) {
        StringBuilder shown = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < typed.length(); i++) {
            shown.append(mask.charAt(i) == SLOT ? typed.charAt(next++) : mask.charAt(i));
        }
        return shown.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (formatting || mask.isEmpty()) {
            return;
        }
        String shown = format(unmask(editable.toString()));
        if (!shown.equals(editable.toString())) {
            formatting = true;
            editable.replace(0, editable.length(), shown);
            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
