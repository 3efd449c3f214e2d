/*
 * Package-private callback that ItemHandler implements to start the next category's fetch.
 */
package com.alvibex.speakcorrectly.handler;

interface ItemListener {
    void fetchingItemsFinished();
}
