// Stand-in for the Murphy news/content SDK; not the real SDK.
package com.teldalin.murphy.http.model.news;

import java.io.Serializable;

/** One channel of the news feed: its name and the kind of content it carries. */
public class ChannelInfo implements Serializable {
    public String name;
    public ChannelType contentType;

    public ChannelInfo(String name, ChannelType contentType) {
        this.name = name;
        this.contentType = contentType;
    }

    public enum ChannelType {
        NEWS, VIDEO
    }
}
