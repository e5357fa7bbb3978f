/*
 * Second help page, built like the first: an empty argument bundle, no toolbar, and one layout
 * inflated unattached into the pager's container.
 */
package it.ixdevex.fantaseriea.ui.outline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;

public class HelpFragmentSecond extends BaseFragment {


    /**
     * Callers use this factory; the fragment reads nothing from the empty arguments it sets.
     */
    public static HelpFragmentSecond newInstance() {
        HelpFragmentSecond second = new HelpFragmentSecond();
        Bundle args = new Bundle();
        second.setArguments(args);
        return second;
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
        return inflater.inflate(R.layout.fragment_help_second,container,false);
    }
}
