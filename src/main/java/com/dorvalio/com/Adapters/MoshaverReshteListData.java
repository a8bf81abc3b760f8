/*
 * Carries the one name that MoshaverReshteListAdapter shows and passes to ShowAct.
 */
package com.dorvalio.com.Adapters;

public class MoshaverReshteListData {

    public String name;

    public MoshaverReshteListData(String name) {
        this.name = name;
    }
}
