/*
 * Declares a callback that receives a tapped item's position and its view.
 */
package tu.santa.biblia.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View view);
}
