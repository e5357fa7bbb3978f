package it.ixdevex.fantaseriea.base;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A fragment whose list is reloaded by its host, which hands it the new items when they arrive.
 */
public abstract class RefreshableFragment extends Fragment {

    public RefreshableFragment() {
    }

    /**
     * Called by the host when a reload ends.
     *
     * @param items   the reloaded items
     * @param success whether the reload succeeded
     */
    public abstract void onRefreshCompleted(List<? extends Object> items, boolean success);
}
