/*
 * Public mutable record of six strings for one comment row; the constructor takes Star before
 * date.
 */
package com.dorvalio.com.Adapters;

public class CommentListData {

    public String id,date,name,profile,comment,Star;

    public CommentListData(String id,String name,String profile,String comment,String Star,String date) {
        this.id = id;
        this.name = name;
        this.profile = profile;
        this.comment = comment;
        this.date = date;
        this.Star = Star;


    }
}
