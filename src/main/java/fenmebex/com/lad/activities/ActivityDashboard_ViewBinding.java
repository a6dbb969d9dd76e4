/*
 * Sets and clears ActivityDashboard's progress_layout field: the constructors look the view up in
 * the window's decor view or in a given root, and unbind() sets the field back to null.
 */
package fenmebex.com.lad.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenmebex.com.lad.R;

/**
 * Binds progress_layout on the dashboard by id. findRequiredViewAsType throws when the view is
 * missing or of another type.
 */
public class ActivityDashboard_ViewBinding implements Unbinder {
    private ActivityDashboard target;

    @UiThread
    public ActivityDashboard_ViewBinding(ActivityDashboard target) {
        // Searches the whole window as the root, so setContentView must have run before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityDashboard_ViewBinding(ActivityDashboard target, View source) {
        this.target = target;

        target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDashboard target = this.target;
        // A second unbind() throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress_layout = null;
    }
}
