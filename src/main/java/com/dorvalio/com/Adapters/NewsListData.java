/*
 * Holds eight public strings for one entry, assigned in constructor order. The adapter shown reads
 * image, title, expert, category, date and id from them.
 */
package com.dorvalio.com.Adapters;

public class NewsListData {

    public String image;
    public String link;
    public String id;
    public String title;
    public String expert;
    public String date;
    public String time;
    public String category;

    public NewsListData(String image, String link, String id, String title,String expert,String date,String time,String category) {
        this.image = image;
        this.link = link;
        this.id = id;
        this.title = title;
        this.expert =expert;
        this.date =date;
        this.time =time;
        this.category =category;
    }
}
