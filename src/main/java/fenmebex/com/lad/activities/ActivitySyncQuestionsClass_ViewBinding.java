/*
 * Fills ActivitySyncQuestionsClass's recyclerView and toolbar fields from a view tree and clears
 * both on unbind(); the one-argument constructor searches the window's decor view.
 */
package fenmebex.com.lad.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenmebex.com.lad.R;

/**
 * Binds the class list and the toolbar by id. findRequiredViewAsType throws when a view is
 * missing or of another type.
 */
public class ActivitySyncQuestionsClass_ViewBinding implements Unbinder {
    private ActivitySyncQuestionsClass target;

    @UiThread
    public ActivitySyncQuestionsClass_ViewBinding(ActivitySyncQuestionsClass target) {
        // The decor view holds the layout only after setContentView, so binding must come after
        // it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivitySyncQuestionsClass_ViewBinding(ActivitySyncQuestionsClass target, View source) {
        this.target = target;

        // Lookups run in field order; if recycle is missing, the exception is thrown before
        // toolbar is set.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySyncQuestionsClass target = this.target;
        // Calling unbind() twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
    }
}
