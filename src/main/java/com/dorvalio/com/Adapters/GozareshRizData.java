/*
 * Holds fifteen string values set once through its constructor, with no other logic; the fields
 * are package-private, so only code in the same package can read them.
 */
package com.dorvalio.com.Adapters;

public class GozareshRizData {
    String id,ketabid,reshteid,ketabname,reshtename,mdt,mdtTest,mdtBarresi,thedate,tozih,whid,c1,c2,tedadtest,tedadtest2;
    /**
     * Values are stored without checks, so nulls stay null. Every parameter is a String, so
     * passing two values in swapped order still compiles.
     */
    public GozareshRizData(String id, String ketabid, String reshteid, String ketabname, String reshtename, String mdt, String mdtTest, String mdtBarresi, String thedate, String tozih,String whid, String c1, String c2, String tedadtest, String tedadtest2) {
        this.id=id;
        this.ketabid = ketabid;
        this.reshteid = reshteid;
        this.ketabname = ketabname;
        this.reshtename = reshtename;
        this.mdt = mdt;
        this.mdtTest = mdtTest;
        this.mdtBarresi = mdtBarresi;
        this.thedate = thedate;
        this.tozih = tozih;
        this.whid = whid;
        this.c1 = c1;
        this.c2 = c2;
        this.tedadtest = tedadtest;
        this.tedadtest2=tedadtest2;
    }
}
