/*
 * Shows a days/hours/minutes countdown and a formation submission button, and runs a
 * once-per-second timer that reports to an ITimerListener. The view does not turn time into fields
 * itself: the caller sets the duration with setCurrentTimeLapse, calls startCountdown, and pushes
 * values back through updateCountdownFields when ticks arrive. The timer is cancelled when it is
 * restarted and when the view is detached, so callbacks stop once the view leaves the window.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.utils.ui.androidstorage.interfaces.ITimerListener;

public class MatchdayCountdownView extends RelativeLayout {

    private TextView daysField;
    private TextView hoursField;
    private TextView minutesField;
    private Button submitFormationButton;

    private CountDownTimer mTimer;
    /**
     * Boxed and null until setCurrentTimeLapse is called; startCountdown unboxes it, so calling it
     * first throws a NullPointerException.
     */
    private Long timeLapse;

    /**
     * Starts false and changes only through setFormationSubmitted.
     */
    private boolean hasFormationBeenSubmittedForCurrentMatchday;

    private ITimerListener listener;

    public MatchdayCountdownView(Context context) {
        super(context);
        init();
    }

    public MatchdayCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MatchdayCountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init() {

        inflate(getContext(), R.layout.countdown_view_layout, this);

        // Lets the children, such as the button, take focus before the layout itself.
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        daysField = (TextView) findViewById(R.id.countdown_view_layout_days_field_textview);
        hoursField = (TextView) findViewById(R.id.countdown_view_layout_hours_field_textview);
        minutesField = (TextView) findViewById(R.id.countdown_view_layout_minutes_field_textview);

        hasFormationBeenSubmittedForCurrentMatchday = false;
        submitFormationButton = (Button) findViewById(R.id.countdown_view_layout_formation_button);
    }

    /**
     * attrs is not read; setup is the same as in the no-argument path.
     */
    private void init(AttributeSet attrs) {
        init();
    }

    public void setTimerListener(ITimerListener listener) {
        this.listener = listener;
    }

    public void setCurrentTimeLapse(long timeLapse) {
        this.timeLapse = timeLapse;
    }

    public void setFormationSubmitted(boolean formationStatus) {
        hasFormationBeenSubmittedForCurrentMatchday = formationStatus;
    }

    public void setButtonListener(OnClickListener listener) {
        submitFormationButton.setOnClickListener(listener);
    }

    /**
     * Values are shown exactly as given, without padding, e.g. 5 shows "5".
     */
    public void updateCountdownFields(int days, int hours, int minutes) {
        daysField.setText(String.valueOf(days));
        hoursField.setText(String.valueOf(hours));
        minutesField.setText(String.valueOf(minutes));
    }

    /**
     * Start countdown until formation submission
     */
    public void startCountdown() {
        // Ticks about once per second until timeLapse milliseconds pass, e.g. 90000 gives roughly
        // 90 ticks and then onFinish. Each call cancels the previous timer and starts a new one.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(timeLapse, 1000L) { // Every second
            public void onTick(long millisUntilFinished) {
                // The listener is read on every tick, so one set after the timer starts still
                // receives later callbacks, and a null one just skips them.
                if (listener != null) {
                    listener.onTimerTick(millisUntilFinished);
                }
            }
            public void onFinish() {
                if (listener != null) {
                    listener.onTimerFinished();
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the field as well means a later startCountdown finds no old timer to cancel.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
