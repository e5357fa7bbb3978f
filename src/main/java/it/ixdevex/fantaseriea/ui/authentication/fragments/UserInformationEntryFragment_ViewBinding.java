/*
 * Connects the four view fields of UserInformationEntryFragment to views found by id in the given
 * layout, and clears them again. The constructor assigns every field, and a lookup fails when a
 * view is missing or has the wrong type. unbind sets the fields back to null and can succeed only
 * once per binding.
 */
package it.ixdevex.fantaseriea.ui.authentication.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;

import it.ixdevex.fantaseriea.R;

public class UserInformationEntryFragment_ViewBinding implements Unbinder {
  private UserInformationEntryFragment target;

  @UiThread
  public UserInformationEntryFragment_ViewBinding(UserInformationEntryFragment target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error message when this lookup fails.
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_entry_phonenumber_edittext, "field 'phoneNumberEditText'", FormEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_entry_email_edittext, "field 'emailEditText'", FormEditText.class);
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_entry_username_edittext, "field 'userNameEditText'", FormEditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_entry_submit_button, "field 'submitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInformationEntryFragment target = this.target;
    // Because target is nulled on the first call, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberEditText = null;
    target.emailEditText = null;
    target.userNameEditText = null;
    target.submitButton = null;
  }
}
