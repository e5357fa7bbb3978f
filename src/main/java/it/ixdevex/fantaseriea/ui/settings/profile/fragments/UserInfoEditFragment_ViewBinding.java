/*
 * Binds the five views of UserInfoEditFragment (username label, email field, two password fields
 * and the submit button) to its fields. The constructor looks up each view by id in the inflated
 * layout. unbind later sets all five fields back to null, drops the target, and throws on any
 * repeated call.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class UserInfoEditFragment_ViewBinding implements Unbinder {
  private UserInfoEditFragment target;

  @UiThread
  public UserInfoEditFragment_ViewBinding(UserInfoEditFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view is not of
    // the given class; the quoted field name appears in that error.
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_user_info_edit_username_field_textview, "field 'usernameTextView'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.fragment_user_info_edit_email_field_edittext, "field 'emailEditText'", EditText.class);
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.fragment_user_info_edit_password_new_field_edittext, "field 'newPasswordEditText'", EditText.class);
    target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.fragment_user_info_edit_password_confirm_field_edittext, "field 'confirmPasswordEditText'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.fragment_user_info_edit_submit_button, "field 'submitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoEditFragment target = this.target;
    // After the first unbind the target is null, so this check turns a repeated call into an
    // IllegalStateException instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameTextView = null;
    target.emailEditText = null;
    target.newPasswordEditText = null;
    target.confirmPasswordEditText = null;
    target.submitButton = null;
  }
}
