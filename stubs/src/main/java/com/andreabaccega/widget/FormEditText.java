// Stand-in for android-edittext-validator (com.andreabaccega), written for this project.
package com.andreabaccega.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.andreabaccega.R;
import com.andreabaccega.formedittextvalidator.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * An EditText that checks its content with {@link Validator}s. The layout gives the first ones, as
 * the library's XML attributes do: a field inflated from a layout may not be left empty
 * ({@code emptyErrorString}), and its {@code testType} (e-mail, phone) is checked with
 * {@code testErrorString}. Those added by {@link #addValidator} run after them.
 */
public class FormEditText extends AppCompatEditText {

    private static final int TEST_EMAIL = 1;
    private static final int TEST_PHONE = 2;

    private final List<Validator> mValidators = new ArrayList<>();

    public FormEditText(Context context) {
        super(context);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readRules(context, attrs);
    }

    public FormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readRules(context, attrs);
    }

    private void readRules(Context context, AttributeSet attrs) {
        TypedArray rules = context.obtainStyledAttributes(attrs, R.styleable.FormEditText);
        mValidators.add(new Validator(rules.getString(R.styleable.FormEditText_emptyErrorString)) {
            @Override
            public boolean isValid(EditText et) {
                return !TextUtils.isEmpty(et.getText());
            }
        });
        int testType = rules.getInt(R.styleable.FormEditText_testType, 0);
        if (testType == TEST_EMAIL || testType == TEST_PHONE) {
            final Pattern pattern = testType == TEST_EMAIL ? Patterns.EMAIL_ADDRESS : Patterns.PHONE;
            mValidators.add(new Validator(rules.getString(R.styleable.FormEditText_testErrorString)) {
                @Override
                public boolean isValid(EditText et) {
                    return pattern.matcher(et.getText()).matches();
                }
            });
        }
        rules.recycle();
    }

    public void addValidator(Validator validator) {
        if (validator == null) {
            throw new IllegalArgumentException("validator is null");
        }
        mValidators.add(validator);
    }

    /**
     * Runs the validators in the order they were added. The first that fails puts its message on
     * the field with {@code setError} and the result is false; if all pass the error is cleared.
     */
    public boolean testValidity() {
        for (Validator validator : mValidators) {
            if (!validator.isValid(this)) {
                setError(validator.getErrorMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }
}
