/*
 * Holds one static, package-visible TimerActivity reference that can be shared across the process.
 */
package com.dorvalio.com;

public class ServiceToTimerConnection {

    static TimerActivity theTimerActivity;
}
