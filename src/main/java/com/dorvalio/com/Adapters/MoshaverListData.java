/*
 * Holds six public strings for one list entry; the constructor copies each argument into its field
 * as given.
 */
package com.dorvalio.com.Adapters;

public class MoshaverListData {

    public String name;
    public String profileimage;
    public String id;
    public String resume;
    public String star;
    public String star_count;

    /**
     * No checks or conversions, so null or empty strings pass through unchanged.
     */
    public MoshaverListData(String name, String profileimage, String id,String resume,String star,String star_count) {
        this.name = name;
        this.profileimage = profileimage;
        this.id = id;
        this.resume =resume;
        this.star =star;
        this.star_count = star_count;
    }
}
