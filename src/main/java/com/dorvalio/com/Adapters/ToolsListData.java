/*
 * Holds one card's values: icon resource, title, description, click-routing id, and background
 * choice.
 */
package com.dorvalio.com.Adapters;

public class ToolsListData {
    public int icon;
    public String name;
    public String id,desc;
    public int oneOrtwo;


    public ToolsListData(String n, int i,String id_,String desc_,int oneOrtwo_) {
        name = n;
        icon = i;
        id = id_;
        desc = desc_;
        oneOrtwo = oneOrtwo_;
    }

}
