package com.calrovan.project.model;

/** A reward given to the user, e.g. coins for a watched ad. */
public class Reward {
    public final String type;
    public final int amount;
    public final String title;
    public final int iconRes;
    public final String description;

    public Reward(String type, int amount, String title, int iconRes, String description) {
        this.type = type;
        this.amount = amount;
        this.title = title;
        this.iconRes = iconRes;
        this.description = description;
    }
}
