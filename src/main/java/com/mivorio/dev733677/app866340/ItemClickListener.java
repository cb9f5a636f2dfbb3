/*
 * Callback receiving the adapter position of the item that was tapped.
 */
package com.mivorio.dev733677.app866340;

public interface ItemClickListener {
    void onItemClick(int position);
}
