/*
 * Plain model of a conversation row with an id and three text fields. Setters route through
 * Message.orNone, so a null name, photo or status is stored as the "kayityok" marker and getters
 * never return null. getPhotoUrl and getReadStatus are aliases that read the photo and status
 * fields.
 */
package com.ixderex.instaprank.model;

// A conversation: the other person's name and photo, and whether it reads as read.
public class Chat {

    private int id;
    private String name = "kayityok";
    private String photo = "kayityok";
    private String status = "kayityok"; // "OKUNDU" / "OKUNMADI"

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = Message.orNone(name);
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = Message.orNone(photo);
    }

    public String getPhotoUrl() {
        return photo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = Message.orNone(status);
    }

    public String getReadStatus() {
        return status;
    }

    /**
     * Alias writer that shares the status field, so it gets the same null-to-marker rule.
     */
    public void setReadStatus(String readStatus) {
        setStatus(readStatus);
    }

    @Override
    public String toString() {
        return "Chat{id=" + id + ", name=" + name + ", photo=" + photo + ", status=" + status + "}";
    }
}
