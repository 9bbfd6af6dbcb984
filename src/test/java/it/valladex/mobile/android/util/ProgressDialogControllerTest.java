/*
 * Robolectric tests checking that ProgressDialogController supplies one horizontal ProgressDialog
 * and, used as a ProgressListener, copies the reported name, step count and step into it and
 * dismisses it on stop. Each test builds a fresh controller around a set-up activity, then idles
 * the main looper before asserting.
 */
package it.valladex.mobile.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import it.valladex.mobile.util.ProgressListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogControllerTest
{
    private ProgressDialogController controller;

    @Before
    public void setUp()
    {
        // setup() runs the activity through its lifecycle to resumed, so the dialog has a live
        // window to show in.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new ProgressDialogController(activity);
    }

    @Test
    public void givesOneHorizontalDialog()
    {
        final ProgressDialog dialog = controller.getProgressDialog();

        assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(dialog).getProgressStyle());
        // A second call must return the same instance rather than building another dialog.
        assertSame(dialog, controller.getProgressDialog());
    }

    @Test
    public void appliesProgressReportedFromAnotherThread()
        throws InterruptedException
    {
        final ProgressDialog dialog = controller.getProgressDialog();
        dialog.show();
        // Referenced through the interface, so only the ProgressListener contract is exercised.
        final ProgressListener listener = controller;
        final Thread worker = new Thread(() ->
        {
            listener.setProgressName("Loading");
            listener.setStepCount(10);
            listener.setStep(4);
        });
        worker.start();
        // join ensures all three reports were issued before the looper is drained.
        worker.join();

        // Runs tasks queued on the main looper, so any updates posted from the worker are applied
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Loading", shadowOf(dialog).getMessage().toString());
        assertEquals(10, dialog.getMax());
        assertEquals(4, dialog.getProgress());
    }

    @Test
    public void stopDismissesTheDialogAndStartLeavesItShowing()
    {
        final ProgressDialog dialog = controller.getProgressDialog();
        dialog.show();

        controller.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        controller.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
