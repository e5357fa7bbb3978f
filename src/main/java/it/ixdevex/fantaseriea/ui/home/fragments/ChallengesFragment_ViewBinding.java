/*
 * Binds ChallengesFragment's challengesTabs field to the TabLayout with id
 * fragment_challenges_tabs, and on unbind sets it back to null. A second unbind throws
 * IllegalStateException. The fragment obtains this through ButterKnife.bind in onCreateView and
 * calls unbind in onDestroyView.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;

public class ChallengesFragment_ViewBinding implements Unbinder {
  private ChallengesFragment target;

  @UiThread
  public ChallengesFragment_ViewBinding(ChallengesFragment target, View source) {
    this.target = target;

    target.challengesTabs = Utils.findRequiredViewAsType(source, R.id.fragment_challenges_tabs, "field 'challengesTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengesTabs = null;
  }
}
