/*
 * Callback for reachability changes; receives STATUS_CONNECTED (1) or the disconnected code (2).
 */
package io;

public interface INetworkStatusListener {
    void onNetworkConnectionStatusChange(int newStatus);
}
