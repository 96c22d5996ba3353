/*
 * Runnable whose run method is empty, so running it does nothing.
 */
package com.code.lock.lockcode.helper;

public class StatusChecker implements Runnable {
    @Override
    public void run() {
    }
}
