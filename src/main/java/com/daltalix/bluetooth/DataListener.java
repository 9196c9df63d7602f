/*
 * Declares no methods; the controller only stores an instance of it.
 */
package com.daltalix.bluetooth;

public interface DataListener {
}
