/*
 * Holds the raw record text of one day card.
 */
package com.dorvalio.com.Adapters;

public class GozareshData  {
    public String map;

    public GozareshData(String map) {
        this.map = map;
    }
}
