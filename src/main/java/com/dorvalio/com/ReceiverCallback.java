/*
 * A single-method callback interface; implementers put their task in doSomeTask.
 */
package com.dorvalio.com;

public interface ReceiverCallback {
 public void doSomeTask();
}
