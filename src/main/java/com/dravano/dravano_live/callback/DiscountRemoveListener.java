/*
 * Asks the owner to remove the list entry at the given position.
 */
package com.dravano.dravano_live.callback;

public interface DiscountRemoveListener {
    void removeItem(int position);
}
