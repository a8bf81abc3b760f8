/*
 * Keeps three public strings, ax, link and id, exactly as the constructor receives them.
 */
package com.dorvalio.com.Adapters;

public class SliderData {

    public String ax;
    public String link;
    public String id;

    public SliderData(String ax, String link, String id) {
        this.ax = ax;
        this.link = link;
        this.id = id;
    }
}
