package com.belrenor.basecore;

/**
 * Result of an asynchronous service call: status 0 is success.
 */
public interface SBCallback {
    void result(int status, String message, Object data);
}
