/*
 * Plain record of one list entry: name, icon, id and an int s, all set by the constructor.
 */
package com.dorvalio.com.Adapters;

public class MaqtaListData {

    public String name;
    public String icon;
    public String id;
    public int s;

    public MaqtaListData(String n, String u, String i ,int ss) {

        name = n;
        icon = u;
        id = i;
        s = ss;
    }

}
