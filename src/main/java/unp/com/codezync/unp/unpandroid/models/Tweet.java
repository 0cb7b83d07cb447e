/*
 * Holds one feed entry and can build a fixed sample list of such entries. An entry has an author
 * name, message text, a drawable resource id for the picture and an optional media URL.
 * initializeData creates ten entries, three with a media URL and seven without, keeps them in the
 * instance's tweetList and returns that list. Each call replaces the list with a new one.
 */
package unp.com.codezync.unp.unpandroid.models;

import java.util.ArrayList;
import java.util.List;

import unp.com.codezync.unp.unpandroid.R;

public class Tweet {

    /**
     * The fields are public as well as having getters and setters, so code may write them directly
     * with no checks.
     */
    public String name;
    public String message;
    public int photoId;
    public String media;
    /**
     * Null until initializeData runs; no other shown member reads or exposes it.
     */
    private List<Tweet> tweetList;

    /**
     * Package-private, and leaves media null. initializeData uses it for entries without a media
     * URL, so code that shows media must allow for null.
     */
    Tweet(String name, String message, int photoId){
        this.name=name;
        this.message=message;
        this.photoId=photoId;

    }

    public Tweet() {
    }

    public Tweet(String name, String message, int photoId,String media) {
        this.name=name;
        this.message=message;
        this.photoId=photoId;
        this.media = media;

    }

    public List<Tweet> initializeData()
    {
        // A new list on each call, so lists returned earlier are not changed by later calls.
        tweetList=new ArrayList<>();

        tweetList.add(
                new Tweet("John Doe ",
                        "Everyday, we can make something better.",
                        R.drawable.contact,"http://media.example/uploads/2013/09/UNPVG090713.jpg"));

        tweetList.add(new Tweet("Steve Jobs",
                "Everyday, we can make something better.",
                R.drawable.contact,"http://media.example/uploads/2012/07/UNP72412.jpg"));

        tweetList.add(new Tweet("Steve Jobs",
                "Everyday, we can make something better.",
                R.drawable.contact));

        tweetList.add(new Tweet("Bill Gates",
                "Everyday, we can make something better.",
                R.drawable.contact));

        tweetList.add(new Tweet("Jane Doe",
                "Everyday, we can make something better.",
                R.drawable.contact,"http://media.example/uploads/2013/09/UNPVG090713.jpg"));

        tweetList.add(new Tweet("John Martin ",
                "Everyday, we can make something better.",
                R.drawable.contact));

        tweetList.add(new Tweet("Mark Tom",
                "Everyday, we can make something better.",
                R.drawable.contact));

        tweetList.add(new Tweet("Jerry Martin",
                "Everyday, we can make something better.",
                R.drawable.contact));

        tweetList.add(new Tweet("John Cena",
                "Everyday, we can make something better.",
                R.drawable.contact));

        tweetList.add(new Tweet("Mark Zuckerburg",
                "Everyday, we can make something better.",
                R.drawable.contact));

        return tweetList;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
