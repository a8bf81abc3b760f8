/*
 * Plain holder of three strings, filled by the constructor as name, icon, id.
 */
package com.dorvalio.com.Adapters;

public class ReshteListData {

    public String name;
    public String icon;
    public String id;

    public ReshteListData(String n, String u, String i) {

        name = n;
        icon = u;
        id = i;
    }

}
