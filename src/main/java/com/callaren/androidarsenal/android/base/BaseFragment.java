package com.callaren.androidarsenal.android.base;

import androidx.fragment.app.Fragment;

/**
 * Common base of this library's fragments (PlaceholderFragment, BaseUploadFragment), so that
 * they share one place above androidx Fragment.
 */
public abstract class BaseFragment extends Fragment {
}
