/*
 * Wires the three row views of AdapterSyncQuestionClass.ViewHolder to their layout ids and clears
 * them again. The constructor fills the holder's fields from the row view, and unbind may be
 * called at most once afterwards.
 */
package fenmebex.com.lad.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenmebex.com.lad.R;

public class AdapterSyncQuestionClass$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private AdapterSyncQuestionClass.ViewHolder target;

  @UiThread
  public AdapterSyncQuestionClass$ViewHolder_ViewBinding(AdapterSyncQuestionClass.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.ivSync = Utils.findRequiredViewAsType(source, R.id.ivSync, "field 'ivSync'", ImageView.class);
    target.ivTick = Utils.findRequiredViewAsType(source, R.id.ivTick, "field 'ivTick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSyncQuestionClass.ViewHolder target = this.target;
    // A second unbind call finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.ivSync = null;
    target.ivTick = null;
  }
}
