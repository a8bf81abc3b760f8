/*
 * Plain record of one list entry; the constructor copies its arguments into public, mutable
 * fields.
 */
package com.dorvalio.com.Adapters;

public class KetabListData {

    public String name;
    public String icon;
    public String id;

    public String parentid;
    public String subject;
    public Boolean hasSubject;

    /**
     * Argument hs comes before sub.
     */
    public KetabListData(String n, String u, String i, String pid , Boolean hs, String sub) {

        name = n;
        icon = u;
        id = i;
        parentid = pid;
        subject = sub;
        hasSubject = hs;
    }

}
