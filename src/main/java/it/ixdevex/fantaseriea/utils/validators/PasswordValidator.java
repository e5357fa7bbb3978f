/*
 * Form validator that rejects text containing a space or shorter than six characters, e.g. "abc12"
 * fails and "abc123" passes; the warning text comes from app resources.
 */
package it.ixdevex.fantaseriea.utils.validators;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;

public class PasswordValidator extends Validator
{
    public PasswordValidator()
    {
        super(App.getContext().getString(R.string.password_not_allowed_warning));
    }

    @Override
    public boolean isValid(EditText editText)
    {
        if (editText.getText().toString().contains(" "))
            return false;

        return editText.getText().toString().length() >= 6;
    }
}
