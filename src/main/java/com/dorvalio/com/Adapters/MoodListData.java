/*
 * Holds one mood entry as six public string fields, filled once by the constructor and then read
 * or changed directly.
 */
package com.dorvalio.com.Adapters;

public class MoodListData {

    public String jalalidate, thedate, sticker, saat, id,day;




    /**
     * The id comes first in the argument list, unlike the field declaration, so callers must pass
     * it first.
     */
    public MoodListData(String id, String jalalidate, String thedate, String sticker, String saat, String day) {
        this.jalalidate = jalalidate;
        this.thedate = thedate;
        this.sticker = sticker;
        this.saat = saat;
        this.id = id;
        this.day = day;


    }
}
