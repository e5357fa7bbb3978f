// Stand-in for android-edittext-validator (com.andreabaccega), written for this project.
package com.andreabaccega.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that checks its content with the {@link Validator}s added to it. Checks come only
 * from {@link #addValidator}; no XML attributes are read.
 */
public class FormEditText extends AppCompatEditText {

    private final List<Validator> mValidators = new ArrayList<>();

    public FormEditText(Context context) {
        super(context);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
