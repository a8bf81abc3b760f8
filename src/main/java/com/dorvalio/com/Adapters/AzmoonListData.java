/*
 * Holds one row's four public strings; the constructor takes title before date, unlike the field
 * order.
 */
package com.dorvalio.com.Adapters;

public class AzmoonListData {

    public String id,date,title,vaziat;

    public AzmoonListData( String id,String title,String date,String vaziat) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.vaziat = vaziat;


    }
}
