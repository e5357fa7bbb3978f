/*
 * Fragment that shows the text "Placeholder N" for the section number it was created with.
 */
package com.callaren.androidarsenal.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaren.androidarsenal.R;

public class PlaceholderFragment extends BaseFragment {

    /**
     * Keeps the number in the arguments bundle so it survives recreation. For example,
     * newInstance(3) displays "Placeholder 3".
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {

        Bundle args = new Bundle();
        args.putInt("sectionNumber", sectionNumber);

        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_placeholder, container, false);
        // Relies on the arguments set by newInstance; if the "sectionNumber" key is missing,
        // getInt returns 0.
        String placeholderText = "Placeholder " + getArguments().getInt("sectionNumber");
        TextView textView = rootView.findViewById(R.id.section_label);
        textView.setText(placeholderText);
        
        return rootView;

    }
}
