/*
 * Callback contract for a countdown: periodic ticks with remaining time, then completion.
 */
package it.ixdevex.fantaseriea.utils.ui.androidstorage.interfaces;

public interface ITimerListener
{
    void onTimerTick(long timeRemaining);

    void onTimerFinished();
}
