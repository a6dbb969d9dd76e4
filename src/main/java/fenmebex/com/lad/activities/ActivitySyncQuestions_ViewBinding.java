/*
 * Connects three views of an ActivitySyncQuestions screen to its fields btn_sync, textView_sync
 * and progress_layout, looking them up by id under a source view; unbind() sets those fields back
 * to null and may run only once.
 */
package fenmebex.com.lad.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenmebex.com.lad.R;

public class ActivitySyncQuestions_ViewBinding implements Unbinder {
    private ActivitySyncQuestions target;

    @UiThread
    public ActivitySyncQuestions_ViewBinding(ActivitySyncQuestions target) {
        // The one-argument form searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivitySyncQuestions_ViewBinding(ActivitySyncQuestions target, View source) {
        this.target = target;

        target.btn_sync = Utils.findRequiredViewAsType(source, R.id.btn_sync, "field 'btn_sync'", Button.class);
        target.textView_sync = Utils.findRequiredViewAsType(source, R.id.textView_sync, "field 'textView_sync'", TextView.class);
        target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySyncQuestions target = this.target;
        // After the first unbind, target is null, so a second call throws rather than clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_sync = null;
        target.textView_sync = null;
        target.progress_layout = null;
    }
}
