/*
 * Mutable holder for one chat message with eight fields. Every string setter, whether the direct
 * one or an alias, ends in a single setter per field that applies orNone, so no getter can return
 * null and an unset field reads as the marker. The id is the only field without that rule and
 * defaults to 0.
 */
package com.ixderex.instaprank.model;

// One message of a conversation. The screens and the database name the same value in several
// ways (e.g. setSender/getTypedBy); each group shares one field. "kayityok" means none.
public class Message {

    private int id;
    private String text = "kayityok";
    private String side = "kayityok"; // "right", "left", or "kayityok" for a date row
    /**
     * Stored as given; nothing here checks the format, so a caller that writes another pattern
     * gets it back unchanged.
     */
    private String time = "kayityok"; // HH:mm:ss
    private String readState = "kayityok"; // "goruldu" / "gorulmedi"
    private String photoPath = "kayityok";
    private String heart = "kayityok"; // "kalp"
    private String voicePath = "kayityok";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = orNone(text);
    }

    public String getMessage() {
        return text;
    }

    public void setMessage(String message) {
        setText(message);
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = orNone(side);
    }

    public void setSender(String sender) {
        setSide(sender);
    }

    public String getTypedBy() {
        return side;
    }

    public void setTypedBy(String typedBy) {
        setSide(typedBy);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = orNone(time);
    }

    public String getSentAt() {
        return time;
    }

    public void setSentAt(String sentAt) {
        setTime(sentAt);
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = orNone(readState);
    }

    public void setStatus(String status) {
        setReadState(status);
    }

    public String getSeenStatus() {
        return readState;
    }

    /**
     * Reads the same readState field as getReadState and getSeenStatus. setStatus, setReadState
     * and setDeliveryType all write it, so changing one changes all three readings.
     */
    public String getDeliveryType() {
        return readState;
    }

    public void setDeliveryType(String deliveryType) {
        setReadState(deliveryType);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = orNone(photoPath);
    }

    /**
     * getPhotoPath, getPhotoUrl and getSendPhoto all read photoPath, which setPhotoPath,
     * setImagePath and setSendPhoto write.
     */
    public void setImagePath(String imagePath) {
        setPhotoPath(imagePath);
    }

    public String getPhotoUrl() {
        return photoPath;
    }

    public String getSendPhoto() {
        return photoPath;
    }

    public void setSendPhoto(String sendPhoto) {
        setPhotoPath(sendPhoto);
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = orNone(heart);
    }

    public String getSendHeart() {
        return heart;
    }

    public void setSendHeart(String sendHeart) {
        setHeart(sendHeart);
    }

    /**
     * voicePath has no alias and is left out of toString below.
     */
    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = orNone(voicePath);
    }

    /**
     * Package-private so that Chat can reuse it. A null becomes the marker, but an empty string is
     * kept as is, so callers cannot rely on the marker for blank input.
     */
    static String orNone(String value) {
        return value == null ? "kayityok" : value;
    }

    @Override
    public String toString() {
        return "Message{id=" + id + ", text=" + text + ", side=" + side + ", time=" + time
                + ", readState=" + readState + ", photoPath=" + photoPath + ", heart=" + heart + "}";
    }
}
