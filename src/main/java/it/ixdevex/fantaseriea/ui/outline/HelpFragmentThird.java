/*
 * Third help page, a stateless fragment that inflates fragment_help_third and leaves the toolbar
 * alone.
 */
package it.ixdevex.fantaseriea.ui.outline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;

public class HelpFragmentThird extends BaseFragment {


    /**
     * Sets an empty argument bundle so getArguments is non-null, though nothing is read from it.
     */
    public static HelpFragmentThird newInstance() {
        HelpFragmentThird third = new HelpFragmentThird();
        Bundle args = new Bundle();
        third.setArguments(args);
        return third;
    }

    @Override
    public void initToolbar() {
        // no toolbar
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the container only lends its layout parameters.
        return inflater.inflate(R.layout.fragment_help_third,container,false);
    }
}
