// Stand-in for android-edittext-validator (com.andreabaccega), written for this project.
package com.andreabaccega.formedittextvalidator;

import android.widget.EditText;

/**
 * One check of an EditText's content, with the message to show when it fails. Added to a
 * {@link com.andreabaccega.widget.FormEditText}, which runs it in {@code testValidity()}.
 */
public abstract class Validator {

    protected String errorMessage;

    public Validator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** @return true if the field's current content passes this check */
    public abstract boolean isValid(EditText et);

    public String getErrorMessage() {
        return errorMessage;
    }
}
