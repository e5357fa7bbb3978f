/*
 * Robolectric tests of how UserUtils classifies the sign-in field and checks emails, and of
 * PasswordValidator run on a real EditText.
 */
package it.ixdevex.fantaseriea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.utils.validators.PasswordValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account rules the sign-in and sign-up forms rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    @Test
    public void theSignInFieldTakesAnEmailOrAUsername() {
        assertEquals(UserUtils.LoginFieldType.EMAIL, UserUtils.getLoginFieldType("mario.rossi@example.it"));
        assertEquals(UserUtils.LoginFieldType.USERNAME, UserUtils.getLoginFieldType("mario.rossi"));
        // A text with @ but no domain counts as a username, so the choice rests on more than the
        // presence of @.
        assertEquals(UserUtils.LoginFieldType.USERNAME, UserUtils.getLoginFieldType("mario@"));
        // A null email is reported as not valid rather than raising an error.
        assertFalse(UserUtils.isEmailValid(null));
    }

    @Test
    public void passwordsNeedSixCharactersAndNoSpaces() {
        PasswordValidator validator = new PasswordValidator();
        EditText field = new EditText(App.getContext());
        field.setText("abc123");
        assertTrue(validator.isValid(field));
        // Six characters pass and five fail, so six is the minimum length.
        field.setText("abc12");
        assertFalse(validator.isValid(field));
        // A space fails even with eight characters.
        field.setText("abc 1234");
        assertFalse(validator.isValid(field));
        // The error message is read after the failing checks and must match the app's
        // password_not_allowed_warning string.
        assertEquals(App.getContext().getString(it.ixdevex.fantaseriea.R.string.password_not_allowed_warning),
                validator.getErrorMessage());
    }
}
