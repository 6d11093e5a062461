/*
 * Mutable bean that carries one block-list entry to and from the ISmartMms block-list calls. The
 * tests build entries with only content and date, and for removal they pass back an entry that was
 * read from the list.
 */
package com.torletec.callme.outerentity;

/**
 * One entry of a block list: a number or a sensitive word, with the time it was added.
 */
public class BlockData {

    private long id;

    private String content;

    private long date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "BlockData{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", date=" + date +
                '}';
    }
}
