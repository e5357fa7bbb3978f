/*
 * Abstract activity base that gathers shared screen helpers: window flag toggles and system bar
 * measurements through a lazily created SystemBarTintManager, a loading dialog fragment, an
 * indeterminate progress dialog, up navigation and runtime permission checks through Dexter. The
 * status bar translucency answer is cached on the first call, so later flag changes are not seen
 * by hasTranslucentStatusBar. For permissions, checkPermissions routes Dexter's report to a
 * PermissionUtils.Callback. requestPermission wraps that in a Task which succeeds when everything
 * is granted and fails on any denial.
 */
package com.callaren.androidarsenal.android.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.callaren.androidarsenal.R;
import com.callaren.androidarsenal.core.PermissionUtils;
import com.callaren.androidarsenal.core.ViewUtil;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements
        IDialogCallback {

    /**
     * Handle to the current loading dialog: showLoadingDialog replaces it and hideLoadingDialog
     * clears it.
     */
    private LoadingDialogFragment loadingDialog;
    /**
     * Non-null while an indeterminate dialog is held, and showIndeterminate uses it to refuse a
     * second dialog.
     */
    protected MaterialDialog indeterminateDialog;

    @SuppressWarnings("unused")
    protected boolean isVisible;

    /**
     * Only ever sets the flag. Passing false leaves an existing translucent status flag in place,
     * and below Lollipop nothing happens.
     */
    public void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Unlike setStatusBarTranslucent, passing false here actively clears the navigation flag. Both
     * branches are skipped below Lollipop.
     */
    public void setNavigationBarTranslucent(boolean makeTranslucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (makeTranslucent) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    /**
     * Resolves a dimension theme attribute to whole pixels for the current display metrics, and
     * returns 0 when the theme does not resolve the attribute.
     */
    public int getAttrSize(int attrSize) {
        TypedValue sizeAttr = new TypedValue();
        Resources.Theme theme = getTheme();
        if (theme.resolveAttribute(attrSize, sizeAttr, true)) {
            return TypedValue.complexToDimensionPixelSize(sizeAttr.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * The heights come from the tint manager's config, and the manager is created on first use.
     */
    public int getStatusBarHeight() {
        return getSystemBarTint().getConfig().getStatusBarHeight();
    }

    public int getNavigationBarHeight() {
        return getSystemBarTint().getConfig().getNavigationBarHeight();
    }

    /**
     * Created lazily by getSystemBarTint, so read it through that getter rather than directly.
     */
    protected SystemBarTintManager mSystemBarTint;

    public SystemBarTintManager getSystemBarTint() {
        if (mSystemBarTint == null) {
            mSystemBarTint = new SystemBarTintManager(this);
        }
        return mSystemBarTint;
    }

    /**
     * Once this is true, mTranslucentStatus holds the answer and the window flags are not read
     * again.
     */
    protected boolean mTranslucentStatusSet;
    protected boolean mTranslucentStatus;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean hasTranslucentStatusBar() {
        if (!mTranslucentStatusSet) {
            mTranslucentStatus = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A bitwise test on the window attribute flags, true only if
                // FLAG_TRANSLUCENT_STATUS is set.
                mTranslucentStatus = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            mTranslucentStatusSet = true;
        }
        return mTranslucentStatus;
    }

    protected boolean mTranslucentNavigation;
    protected boolean mTranslucentNavigationSet;

    /**
     * Recomputed on every call, unlike the status check. The result is true only when the
     * translucent navigation flag is set, the tint config reports a navigation bar at the bottom
     * with a positive height, and the device has soft keys. Below KitKat the field keeps its
     * previous value.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean hasTranslucentNavigation() {
        boolean hasSoftKeys = ViewUtil.hasSoftKey(getWindowManager());
        ViewUtil.hasNavBar(this);

        SystemBarTintManager.SystemBarConfig config = getSystemBarTint().getConfig();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTranslucentNavigation = ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    == WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    && config.hasNavigtionBar()
                    && config.isNavigationAtBottom()
                    && (config.getNavigationBarHeight() > 0);
        }
        // A missing soft-key bar overrides the computed value. For example, with the flag set but
        // hasSoftKeys false, the method returns false.
        if (mTranslucentNavigation && !hasSoftKeys) {
            return false;
        } else {
            return mTranslucentNavigation;
        }
    }

    /**
     * Stores the result bundle.
     *
     * @param result the result bundle
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        mResultBundle = result;
    }

    protected Bundle mResultBundle = null;

    @SuppressWarnings("unused")
    public void hideSoftKeyboard(@NonNull View rootView) {

        // The window token of any view in the target window identifies whose soft keyboard is
        // hidden.
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * A held loading dialog is dismissed first, even one not yet shown, so repeat calls do not
     * stack visible dialogs.
     */
    public void showLoadingDialog(boolean cancelable) {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = new LoadingDialogFragment();
        // The style is applied before show so that the fragment's dialog is built with the loading
        // theme.
        loadingDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_LoadingDialog);
        loadingDialog.setCancelable(cancelable);
        // This goes through LoadingDialogFragment's overridden show, which commits while allowing
        // state loss, so it does not throw after the activity state has been saved.
        loadingDialog.show(getSupportFragmentManager(), "DialogFragment");
    }

    /**
     * Any held dialog is dismissed, even one not yet shown, and its reference released.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Returns early while a dialog is held, so the first title and message stay until
     * dismissIndeterminate runs.
     */
    @Override
    public void showIndeterminate(String title, String message) {
        if (indeterminateDialog != null) {
            return;
        }

        // progress(true, 0) gives an indeterminate spinner, and cancelable(false) stops the user
        // from dismissing it.
        indeterminateDialog = new MaterialDialog.Builder(this)
                .title(title)
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .build();

        indeterminateDialog.show();
    }

    @Override
    public void dismissIndeterminate() {
        // The reference is cleared only when the dialog is showing; otherwise the field stays set
        // and showIndeterminate keeps returning early.
        if (indeterminateDialog != null && indeterminateDialog.isShowing()) {
            indeterminateDialog.dismiss();
            indeterminateDialog = null;
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Navigates up and always returns true. With no manifest parent and at the task root, it
     * launches activityClass, through that class's own parent stack if it declares one or as a
     * main launcher intent otherwise. With no parent and not at the root, it falls back to
     * onBackPressed. With a parent, it rebuilds the task when required or when at the root, and
     * otherwise returns to the parent with CLEAR_TOP.
     */
    protected boolean onHomeUpNavigation(Class activityClass) {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null) {
            if (isTaskRoot()) {
                ComponentName target = new ComponentName(this, activityClass);
                try {
                    Intent parentIntent;
                    // getParentActivityName throws NameNotFoundException when the target is not
                    // found in the manifest, and the catch below handles it.
                    if (NavUtils.getParentActivityName(this, target) == null) {
                        parentIntent = Intent.makeMainActivity(target);
                    } else {
                        parentIntent = new Intent()
                                .setComponent(target);
                    }

                    // CLEAR_TOP removes any activities above an existing instance of the target.
                    parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(parentIntent)
                            .startActivities();
                } catch (PackageManager.NameNotFoundException e) {
                    // The failure is only logged, and the method still reports the navigation as
                    // handled.
                    Log.e("TEST", "getParentActivityIntent: bad parentActivityName in manifest");
                }
                return true;
            } else {
                onBackPressed();
                return true;
            }
        } else if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
            return true;
        } else {
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
            return true;
        }
    }

    /**
     * callback may be null: results are then ignored, and a rationale prompt simply continues the
     * request. Dexter errors appear as a long toast instead of reaching the callback.
     */
    public final void checkPermissions(final PermissionUtils.Callback callback, String... permissions) {
        final BaseActivity activity = this;
        Dexter.withActivity(this)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Every requested permission must be granted for onGranted; if any is
                        // denied, only the denied responses go to onDenied.
                        if (report.areAllPermissionsGranted()) {
                            if (callback != null) {
                                callback.onGranted(report.getGrantedPermissionResponses());
                            }
                        } else {
                            if (callback != null) {
                                callback.onDenied(activity, report.getDeniedPermissionResponses());
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        if (callback != null) {
                            callback.onRationale(activity, permissions, token);
                        } else {
                            // With no callback the token is continued directly, so Dexter goes on
                            // with the request.
                            token.continuePermissionRequest();
                        }
                    }
                }).withErrorListener(error -> Toast.makeText(activity, "There was an error: " + error.toString(), Toast.LENGTH_LONG).show())
                .check();
    }

    /**
     * Adapts checkPermissions to a Google Play services Task. The result is true when every
     * permission is granted, and the task fails with an exception when any is denied. Each
     * override calls super first, so PermissionUtils.Callback's own handling runs before the task
     * completes.
     */
    public Task<Boolean> requestPermission(final String... permissions) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        checkPermissions(new PermissionUtils.Callback() {
            @Override
            public void onGranted(List<PermissionGrantedResponse> permissions) {
                super.onGranted(permissions);
                source.setResult(true);
            }

            @Override
            public void onDenied(Activity activity, List<PermissionDeniedResponse> permissions) {
                super.onDenied(activity, permissions);
                source.setException(new Exception("Error: Permission request denied"));
            }
        }, permissions);
        return source.getTask();
    }

    private void showToolbarProgressVisibility(Activity activity, final int visibility) {
        if (activity != null && activity instanceof BaseActivity) {
            activity.runOnUiThread(() -> {
                try {
                    ((BaseActivity) activity).setToolbarProgressVisibility(visibility);
                } catch (Exception e) {
                }
            });
        }
    }

    /**
     * Empty by default; subclasses may override it to show or hide a toolbar progress indicator.
     */
    public void setToolbarProgressVisibility(int visible) {
    }
}
