/*
 * Public mutable record of seven strings for one row: ketab and reshte ids with their names, plus
 * modat and date.
 */
package com.dorvalio.com.Adapters;

public class ChartListData {

    public String id;
    public String date;
    public String ketabname;
    public String ketabid;
    public String reshtename;
    public String reshteid;
    public String modat;

    /**
     * Ids come before their names here, and date comes last, unlike the field order.
     */
    public ChartListData(String id,String ketabid,String ketabname,String reshteid,String reshtename,String modat,String date) {
        this.id = id;
        this.ketabid = ketabid;
        this.ketabname = ketabname;
        this.reshteid = reshteid;
        this.reshtename = reshtename;
        this.modat = modat;
        this.date = date;

    }
}
