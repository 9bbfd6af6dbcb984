/*
 * Bridges progress reporting to an Android horizontal progress dialog. Each ProgressListener
 * callback packs a key and a value into a Bundle and posts it to a Handler. The handler then
 * updates the dialog's message, maximum or progress, or dismisses it, on the thread that created
 * this controller. getProgressDialog creates the dialog lazily and must run before any update
 * message is handled, because the handler reads the field directly.
 */
package it.valladex.mobile.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import it.valladex.mobile.util.ProgressListener;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

public class ProgressDialogController
  implements ProgressListener
{    
    /**
     * Message keys that tell the handler which dialog property to change; every message carries
     * one of them under KEY and its argument under VALUE.
     */
    private static final String PROGRESS_NAME = "progressName";
    private static final String STEP_COUNT = "stepCount";
    private static final String STEP = "step";
    private static final String DISMISS = "dismiss";
    
    private static final String KEY = "key";
    private static final String VALUE = "value";
    
    @Nonnull
    private final Activity activity; 
    
    @CheckForNull
    private ProgressDialog progressDialog;
    
    // Applies progress updates to the dialog on the thread that owns this handler
    private final Handler handler = new Handler() 
    {
        @Override
        public void handleMessage (final @Nonnull Message message) 
        {
            final Bundle data = message.getData();
            // A message whose key matches none of the branches is silently ignored.
            final String key = data.getString(KEY);
            
            if (PROGRESS_NAME.equals(key))
            {
                progressDialog.setMessage(data.getString(VALUE));
            }
            else if (STEP_COUNT.equals(key))
            {
                // Later setStep values are drawn against this maximum, so a step count of 10
                // followed by step 3 shows three tenths filled.
                progressDialog.setMax(data.getInt(VALUE));
            }
            else if (STEP.equals(key))
            {
                progressDialog.setProgress(data.getInt(VALUE));
            }
            else if (DISMISS.equals(key))
            {
                progressDialog.dismiss();
            }
        }
    };

    public ProgressDialogController (final @Nonnull Activity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Creates at most one dialog per controller, bound to the activity, and returns that same
     * instance on later calls; synchronized so two concurrent first calls cannot create two
     * dialogs.
     */
    @Nonnull
    public synchronized ProgressDialog getProgressDialog() {
                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                }
        return progressDialog;
    }

    @Override
    public void setProgressName (final @Nonnull String progressName) {
        sendMessage(PROGRESS_NAME, progressName);            
    }
    
    @Override
    public void setStepCount (final @Nonnegative int stepCount) {
        sendMessage(STEP_COUNT, stepCount);
    }

    @Override
    public void setStep (final @Nonnegative int step) {
        sendMessage(STEP, step);
    }

    @Override
    public void start() 
    {
    }

    @Override
    public void stop () {
        // The empty string only fills the non-null value slot; the handler never reads VALUE for
        // DISMISS.
        sendMessage(DISMISS, "");
    }

    private void sendMessage (final @Nonnull String key,
                              final @Nonnull Object value) 
    {
                // Queuing a Message to the handler, rather than calling the dialog directly, lets
                // these callbacks come from any thread.
                final Message message = handler.obtainMessage();
                final Bundle bundle = new Bundle();
                bundle.putString(KEY, key);
                
                // Only Integer and String values are stored; any other type leaves VALUE absent,
                // and getInt would then read 0.
                if (value instanceof Integer) {
                    bundle.putInt(VALUE, (Integer)value);
                } else if (value instanceof String){
                    bundle.putString(VALUE, (String)value);
                }
        
                message.setData(bundle);
                handler.sendMessage(message);
    }
}
