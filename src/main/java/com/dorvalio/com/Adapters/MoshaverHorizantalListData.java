/*
 * Carries one entry's six text values in public string fields, set together by a single
 * constructor.
 */
package com.dorvalio.com.Adapters;

public class MoshaverHorizantalListData {

    public String name, profileimage,id,reshte,star,description;


    /**
     * The star value is kept as a string, so any numeric use needs parsing.
     */
    public MoshaverHorizantalListData(String name, String profileimage, String id, String reshte, String star,String description) {
        this.name = name;
        this.profileimage = profileimage;
        this.id = id;
        this.reshte = reshte;
        this.star = star;
        this.description = description;
    }
}
