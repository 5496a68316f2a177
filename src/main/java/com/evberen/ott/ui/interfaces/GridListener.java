/*
 * Callback that receives a position together with a total count.
 */
package com.evberen.ott.ui.interfaces;

public interface GridListener {
     void sendData(int airTaggedPosition, int airTaggedTotal);
}
