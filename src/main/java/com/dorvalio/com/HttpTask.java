/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorvalio.com;

public class HttpTask {
}
