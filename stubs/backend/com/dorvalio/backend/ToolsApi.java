// Part of the backend stand-in (see Backend.java).
package com.dorvalio.backend;

class ToolsApi {

    static void register(Backend b) {
    }
}
