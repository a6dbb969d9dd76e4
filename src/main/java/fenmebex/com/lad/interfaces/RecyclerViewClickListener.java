/*
 * Callback receiving a clicked view and its adapter position.
 */
package fenmebex.com.lad.interfaces;

import android.view.View;

public interface RecyclerViewClickListener {

    public void recyclerViewListClicked(View v,int adapter_position);
}
