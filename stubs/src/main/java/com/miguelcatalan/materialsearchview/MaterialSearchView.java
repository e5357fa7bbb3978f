// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview), written for this project.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A search bar meant to sit over a toolbar: a single-line text field, hidden until
 * {@link #showSearch()}. Each edit goes to {@link OnQueryTextListener#onQueryTextChange}, the
 * keyboard's search action to {@link OnQueryTextListener#onQueryTextSubmit}; a submit that the
 * listener does not handle (returns false) closes the bar.
 */
public class MaterialSearchView extends FrameLayout {

    /** Receives the query as it is typed and when it is submitted. */
    public interface OnQueryTextListener {
        /** @return true if the submit was handled; false closes the search bar */
        boolean onQueryTextSubmit(String query);

        /** @return true if the change was handled */
        boolean onQueryTextChange(String newText);
    }

    private final EditText mSearchText;
    private OnQueryTextListener mListener;
    /** Set while the text is cleared in code, so the listener does not hear of it. */
    private boolean mClearing;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSearchText = new EditText(context);
        mSearchText.setSingleLine(true);
        mSearchText.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchText.setHint(android.R.string.search_go);
        mSearchText.setBackgroundColor(Color.TRANSPARENT);
        setBackgroundColor(Color.WHITE);
        addView(mSearchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null && !mClearing) {
                    mListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = v.getText().toString();
                if (mListener == null || !mListener.onQueryTextSubmit(query)) {
                    closeSearch();
                }
                return true;
            }
        });
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mListener = listener;
    }

    /**
     * Shows the bar and puts the cursor and keyboard in its text field.
     */
    public void showSearch() {
        setVisibility(VISIBLE);
        mSearchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mSearchText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the bar and the keyboard and clears the text, without telling the listener.
     */
    public void closeSearch() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        mClearing = true;
        mSearchText.setText(null);
        mClearing = false;
        mSearchText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        setVisibility(GONE);
    }
}
