/*
 * Shows the sign-up screen, where three buttons start social or email registration, four form
 * fields collect email, password, nickname and phone, and a disclaimer text carries three tappable
 * links. The views are looked up in onViewCreated, so setViewsEnabled and the click listeners rely
 * on that having run first. Every user action goes to the host activity through mListener. The
 * listener is set on attach when the activity implements AccessFragmentInteractionListener and
 * cleared on detach, and each handler checks it for null and does nothing when it is missing.
 */
package it.ixdevex.fantaseriea.ui.authentication.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Unbinder;

import com.andreabaccega.widget.FormEditText;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.AccessFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.IAccessFragment;
import it.ixdevex.fantaseriea.utils.validators.PasswordValidator;

import org.jetbrains.annotations.NotNull;

public class SignUpFragment extends BaseFragment implements IAccessFragment {

    public static final String TAG = "SignUpFragment.TAG";

    Button twitterSignUpButton;
    Button facebookSignUpButton;
    Button emailSignUpButton;

    FormEditText emailEditText;
    FormEditText passwordEditText;
    FormEditText nicknameEditText;
    FormEditText phoneEditText;

    TextView disclaimerTextView;

    Unbinder unbinder;
    /**
     * Host activity cast to the listener interface; it is null before attach, after detach, or
     * when the host does not implement the interface.
     */
    private AccessFragmentInteractionListener mListener;

    /**
     * Creates a new instance of SignUpFragment.
     *
     * @return A new SignUpFragment instance.
     */
    public static SignUpFragment newInstance() {
        // An empty arguments Bundle is still attached, so getArguments() returns a non-null bundle
        // even though no values are put in it.
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are cached in fields here rather than in onCreateView; an id missing from
        // fragment_sign_up leaves a null field, and the setOnClickListener calls below would then
        // throw.
        twitterSignUpButton = view.findViewById(R.id.fragment_sign_up_twitter_button);
        facebookSignUpButton = view.findViewById(R.id.fragment_sign_up_facebook_button);
        emailSignUpButton = view.findViewById(R.id.fragment_sign_up_email_sign_up_button);
        emailEditText = view.findViewById(R.id.fragment_sign_up_email_edittext);
        passwordEditText = view.findViewById(R.id.fragment_sign_up_password_edittext);
        nicknameEditText = view.findViewById(R.id.fragment_sign_up_nickname_edittext);
        phoneEditText = view.findViewById(R.id.fragment_sign_up_phone_edittext);
        disclaimerTextView = view.findViewById(R.id.fragment_sign_up_disclaimer_textview);

        // Each button gets its own listener class, and each of them only forwards to mListener.
        twitterSignUpButton.setOnClickListener(new TwitterButtonClickListener());
        facebookSignUpButton.setOnClickListener(new FacebookButtonClickListener());
        emailSignUpButton.setOnClickListener(new EmailButtonClickListener());

        // The disclaimer is built from six string resources joined by single spaces, so every span
        // offset below is a running sum of the earlier part lengths plus one for each separator.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String firstString = getResources().getString(R.string.sign_up_fragment_disclaimer_bottom_text);
        String secondString = getResources().getString(R.string.sign_up_fragment_disclaimenr_bottom_text_two);
        String thirdString = getResources().getString(R.string.sign_up_fragment_disclaimer_bottom_text_three);
        String fourthString = getResources().getString(R.string.sign_up_fragment_disclaimer_bottom_text_four);
        String fifthString = getResources().getString(R.string.sign_up_fragment_disclaimer_bottom_text_five);
        String sixthString = getResources().getString(R.string.sign_up_fragment_disclaimer_bottom_text_six);
        spannableStringBuilder.append(firstString).append(" ").append(secondString).append(" ").append(thirdString).append(" ").append(fourthString).append(" ").append(fifthString).append(" ").append(sixthString);
        // The second, fourth and sixth parts become clickable links
        spannableStringBuilder.setSpan(new LinkClickableSpan("ExternalContentsActivity.CONTENT_TYPE_TERMS_AND_CONDITIONS_EXTRA"), firstString.length() + 1, firstString.length() + 1 + secondString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With part lengths 10, 5, 3, 7, 2 and 4 the text is 36 characters long; the first link
        // covers 11 to 16, this one starts at 10+1+5+1+3+1 = 21 and ends at 21+7 = 28, and the
        // last covers 32 to 36, with span ends exclusive.
        spannableStringBuilder.setSpan(new LinkClickableSpan("ExternalContentsActivity.CONTENT_TYPE_PRIVACY_EXTRA"), firstString.length() + 1 + secondString.length() + 1 + thirdString.length() + 1, firstString.length() + 1 + secondString.length() + 1 + thirdString.length() + 1 + fourthString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last span ends at the builder's full length, which matches the sixth part only
        // because it is appended last with nothing after it.
        spannableStringBuilder.setSpan(new LinkClickableSpan("ExternalContentsActivity.CONTENT_TYPE_REGULATIONS_EXTRA"), firstString.length() + 1 + secondString.length() + 1 + thirdString.length() + 1 + fourthString.length() + 1 + fifthString.length() + 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        disclaimerTextView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
        // links would not react.
        disclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is swallowed, leaving mListener null, so every click handler becomes a
        // no-op.
        try {
            mListener = (AccessFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // The host activity does not implement the listener.
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity is cast rather than the passed context; when no activity is
        // attached yet, the listener is left as it was.
        try {
            if (getActivity() != null)
                mListener = (AccessFragmentInteractionListener) getActivity();
        } catch (ClassCastException e) {
            // The host activity does not implement the listener.
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops later taps from reaching an activity the fragment no longer
        // belongs to.
        mListener = null;
    }

    @Override
    public void initToolbar() {
        // No implementation is needed.
    }


    @Override
    public void setViewsEnabled(boolean enabled) {
        // Only the three buttons are toggled; the text fields and the disclaimer links stay usable
        // while they are disabled.
        twitterSignUpButton.setEnabled(enabled);
        facebookSignUpButton.setEnabled(enabled);
        emailSignUpButton.setEnabled(enabled);
    }

    private class TwitterButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Social sign-up passes no data; the host decides the whole flow.
            if (SignUpFragment.this.mListener != null) {
                SignUpFragment.this.mListener.onTwitterSignUpClick();
            }
        }
    }

    private class FacebookButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (SignUpFragment.this.mListener != null) {
                SignUpFragment.this.mListener.onFacebookSignUpClick();
            }
        }
    }

    private class EmailButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Nothing is validated or read when there is no listener.
            if (SignUpFragment.this.mListener != null) {
                // Validating password
                passwordEditText.addValidator(new PasswordValidator());
                String emailAddress = SignUpFragment.this.emailEditText.getText().toString().trim();
                SignUpFragment.this.emailEditText.setText(emailAddress);
                // Nickname, password and phone are sent exactly as typed, without trimming.
                String nickname = SignUpFragment.this.nicknameEditText.getText().toString();
                String password = SignUpFragment.this.passwordEditText.getText().toString();
                String phonenumber = SignUpFragment.this.phoneEditText.getText().toString();

                // The && chain checks email, nickname, password, then phone and stops at the first
                // invalid field, so fields after it are not tested on this tap.
                if (SignUpFragment.this.emailEditText.testValidity() && SignUpFragment.this.nicknameEditText.testValidity() && passwordEditText.testValidity() && SignUpFragment.this.phoneEditText.testValidity()) {
                    // All four values reach the host in one call, and only when every field
                    // passes.
                    SignUpFragment.this.mListener.onEmailSignUpClick(emailAddress, nickname, password, phonenumber);
                }
            }
        }
    }

    /**
     * Span that hands a fixed string to the host through onLinkClicked; the host decides what that
     * string opens.
     */
    private class LinkClickableSpan extends ClickableSpan {
        private String _stringURL;

        LinkClickableSpan(String stringURL) {
            _stringURL = stringURL;
        }

        @Override
        public void onClick(@NotNull View widget) {
            // The null check covers taps that arrive after detach.
            if (mListener != null) {
                mListener.onLinkClicked(_stringURL);
            }
        }
    }
}
