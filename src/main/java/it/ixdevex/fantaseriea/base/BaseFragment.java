package it.ixdevex.fantaseriea.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: each one sets up its part of the hosting screen's toolbar, and
 * those that show server data reload it on {@link #refresh()}.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Sets the hosting screen's toolbar up for this fragment.
     */
    public abstract void initToolbar();

    /**
     * Reloads what the fragment shows; nothing by default.
     */
    public void refresh() {
    }
}
