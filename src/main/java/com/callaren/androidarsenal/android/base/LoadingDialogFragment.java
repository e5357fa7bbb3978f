/*
 * Loading dialog fragment whose dialog is built with the loading theme, no title and a transparent
 * background. Its content comes from the loading layout, and a fade animation is applied once the
 * fragment starts. show is overridden to commit while allowing state loss and to log any
 * IllegalStateException instead of throwing, so BaseActivity can show it late in the activity
 * lifecycle.
 */
package com.callaren.androidarsenal.android.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.callaren.androidarsenal.R;

public class LoadingDialogFragment extends DialogFragment {

    /**
     * The empty public constructor lets the fragment framework recreate this fragment on restore.
     */
    public LoadingDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated with no parent and is not attached here; the dialog fragment places
        // it into the dialog.
        View view = inflater.inflate(R.layout.activity_loading, null, false);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_LoadingDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Makes the dialog window responsible for drawing the system bar backgrounds.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog can return null, and in that case no animation is set.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setWindowAnimations(R.style.AppTheme_LoadingDialog_Fade);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Allowing state loss means a commit after the state has been saved does not throw,
            // though the fragment may be lost if state is restored later.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }
}
