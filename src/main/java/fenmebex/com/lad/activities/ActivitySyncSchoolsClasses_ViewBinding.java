/*
 * Connects the btn_sync, textView_sync and progress_layout fields of ActivitySyncSchoolsClasses to
 * views found by id under a source view. onCreate relies on this having run, through
 * ButterKnife.bind, before it sets the button's click listener; unbind() nulls the fields once.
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

public class ActivitySyncSchoolsClasses_ViewBinding implements Unbinder {
    private ActivitySyncSchoolsClasses target;

    @UiThread
    public ActivitySyncSchoolsClasses_ViewBinding(ActivitySyncSchoolsClasses target) {
        // The one-argument form searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivitySyncSchoolsClasses_ViewBinding(ActivitySyncSchoolsClasses target, View source) {
        this.target = target;

        // A view that is missing under source makes the lookup fail, and the quoted field name
        // appears in that error.
        target.btn_sync = Utils.findRequiredViewAsType(source, R.id.btn_sync, "field 'btn_sync'", Button.class);
        target.textView_sync = Utils.findRequiredViewAsType(source, R.id.textView_sync, "field 'textView_sync'", TextView.class);
        target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySyncSchoolsClasses target = this.target;
        // After the first unbind, target is null, so calling again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_sync = null;
        target.textView_sync = null;
        target.progress_layout = null;
    }
}
