/*
 * Callback reporting a clicked view together with an int.
 */
package fenmebex.com.lad.interfaces;

import android.view.View;

public interface ClickListenerForChapters {

    void ClickListenerForChapters(View view, int i);

}
