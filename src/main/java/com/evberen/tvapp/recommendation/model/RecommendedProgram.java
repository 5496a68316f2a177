/*
 * A mutable holder with one plain getter and setter per field and no checks: a setter stores what
 * it is given, and a field never set reads as 0, 0.0 or null. Every field is a primitive or a
 * String, so default Java serialization carries the whole object. No serialVersionUID is declared,
 * so the id is computed from the class, and adding, removing or retyping a field changes it.
 */
package com.evberen.tvapp.recommendation.model;

import java.io.Serializable;

/**
 * One recommended item as the home screen shows it. id is the server's content id; programId is
 * the id the TV provider gave the preview program made from it. It travels to SplashActivity as a
 * Serializable extra.
 */
public class RecommendedProgram implements Serializable {

    /**
     * Kept apart from programId: setting one never touches the other, and both read 0 until set.
     */
    private long id;
    private long programId;
    private String title;
    private String description;
    /**
     * Three separate image URLs, and no getter falls back to another, so a caller must pick one
     * that was set or handle null.
     */
    private String cardImageUrl;
    private String cardImageUrl_16_9;
    private String cardImageUrl_4_3;
    private String contentType;
    /**
     * An int, unlike the long id; the two are set independently and nothing here ties their values
     * together.
     */
    private int contentId;
    private String contentCode;
    /**
     * Rating and release date stay strings; this class does no parsing or format check on them.
     */
    private String reviewRating;
    private String releaseDate;
    private long duration;
    /**
     * Stored as given; nothing here holds it to the 0 to 100 range.
     */
    private double progress;
    private int parentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getCardImageUrl_16_9() {
        return cardImageUrl_16_9;
    }

    public void setCardImageUrl_16_9(String cardImageUrl_16_9) {
        this.cardImageUrl_16_9 = cardImageUrl_16_9;
    }

    public String getCardImageUrl_4_3() {
        return cardImageUrl_4_3;
    }

    public void setCardImageUrl_4_3(String cardImageUrl_4_3) {
        this.cardImageUrl_4_3 = cardImageUrl_4_3;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getReviewRating() {
        return reviewRating;
    }

    public void setReviewRating(String reviewRating) {
        this.reviewRating = reviewRating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** A percentage, 0 when nothing was watched. */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
