/*
 * Callback contract through which a piece of work reports progress: its name, its total step
 * count, each step reached, and start and stop signals.
 */
package it.valladex.mobile.util;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

/**
 * Receives the progress of a piece of work: its name, its number of steps and each step reached.
 */
public interface ProgressListener
{
    void setProgressName (final @Nonnull String progressName);

    void setStepCount (final @Nonnegative int stepCount);

    void setStep (final @Nonnegative int step);

    void start();

    void stop();
}
