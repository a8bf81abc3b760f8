/*
 * Public mutable record for one row: a saat string, seven day-named strings, an id and an Integer
 * ismoshaver.
 */
package com.dorvalio.com.Adapters;

public class BarnameData {

    public String shanbe,shanbe1,shanbe2,shanbe3,shanbe4,shanbe5,jome,id,saat;
    public Integer ismoshaver;
    /**
     * Callers pass saat first and id and ismoshaver last; ismoshaver is boxed, so it may hold
     * null.
     */
    public BarnameData(String saat,String shanbe,String shanbe1,String shanbe2,String shanbe3,String shanbe4,String shanbe5,String jome,String id,Integer ismoshaver) {
        this.shanbe = shanbe;
        this.shanbe1 = shanbe1;
        this.shanbe2 = shanbe2;
        this.shanbe3 = shanbe3;
        this.shanbe4 = shanbe4;
        this.shanbe5 = shanbe5;
        this.jome = jome;
        this.id = id;
        this.saat = saat;
        this.ismoshaver = ismoshaver;

    }
}
