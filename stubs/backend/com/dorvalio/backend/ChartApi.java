// Part of the backend stand-in (see Backend.java).
package com.dorvalio.backend;

class ChartApi {

    static void register(Backend b) {
    }
}
