/*
 * First help page: a fragment with no state of its own that only inflates its layout.
 */
package it.ixdevex.fantaseriea.ui.outline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;

/**
 * Fragment container for Help screens presentation
 */

public class HelpFragmentFirst extends BaseFragment {

    /**
     * Static instantiating method
     *
     * @return Fragment instance
     */
    public static HelpFragmentFirst newInstance() {
        HelpFragmentFirst helpFragment = new HelpFragmentFirst();
        Bundle args = new Bundle();
        // An empty Bundle still makes getArguments return non-null for this fragment.
        helpFragment.setArguments(args);

        return helpFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the pager
        // itself; the container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_help_first, container, false);
    }

    @Override
    public void initToolbar() {
        // Fragment has no toolbar
    }
}
