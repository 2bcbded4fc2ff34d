/*
 * Describes a projectile element: gravity, drag, three behaviour flags, damage, a piercing flag,
 * hit and launch sounds, a trail particle and the texture inherited from Element, all carried
 * through a Parcel. writeToParcel writes the Element part through super and then these fields in a
 * fixed order. CREATOR reads id and name, then the fields, and passes the numbers and flags to the
 * full constructor. It then applies the three strings and the texture through setters. Flags
 * travel as ints, 1 for true and 0 for false.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Projectile extends Element implements Parcelable {
    /**
     * Reads the fields in the sequence they are written: id, name, hitSound, gravity, drag, three
     * flags, damage, piercing, launchSound, trailParticle, then the texture.
     */
    public static final Creator<Projectile> CREATOR = new Creator<Projectile>() {
        @Override
        public Projectile createFromParcel(Parcel in) {
            //Super Element fields
            String id = in.readString();
            String name = in.readString();
            //This class fields
            String hitSound = in.readString();
            // gravity and drag are adjacent doubles, so swapping their order on one side alone
            // exchanges the two values without any error.
            double gravity = in.readDouble();
            double drag = in.readDouble();
            // Only an exact 1 reads back as true; any other int gives false.
            boolean burnsOnImpact = in.readInt() == 1;
            boolean sticks = in.readInt() == 1;
            boolean homing = in.readInt() == 1;
            double damage = in.readDouble();
            boolean piercing = in.readInt() == 1;
            String launchSound = in.readString();
            String trailParticle = in.readString();
            //Combination of results obtained from both classes
            Projectile projectile = new Projectile(id, name, gravity, drag, burnsOnImpact, sticks, homing, damage, piercing);
            projectile.setHitSound(hitSound);
            //Projectile specific setters
            projectile.setLaunchSound(launchSound);
            projectile.setTrailParticle(trailParticle);
            // The texture is the last value written, so it is read last.
            projectile.setTexture(in.readString());
            return projectile;
        }

        @Override
        public Projectile[] newArray(int size) {
            return new Projectile[size];
        }
    };
    public double gravity;
    public double drag;
    public boolean burnsOnImpact;
    public boolean sticks;
    public boolean homing;
    public double damage;
    public boolean piercing;
    /**
     * hitSound has no initializer and stays null after either constructor until set. launchSound
     * and trailParticle start empty instead.
     */
    public String hitSound;
    public String launchSound = "";
    public String trailParticle = "";

    /**
     * Leaves gravity, drag and damage at 0.0 and every flag false.
     */
    public Projectile(String id, String name) {
        super(id, name);
    }

    public Projectile(String id, String name, double gravity, double drag, boolean burnsOnImpact, boolean sticks, boolean homing, double damage, boolean piercing) {
        super(id, name);
        this.gravity = gravity;
        this.drag = drag;
        this.burnsOnImpact = burnsOnImpact;
        this.sticks = sticks;
        this.homing = homing;
        this.damage = damage;
        this.piercing = piercing;
    }

    public void setHitSound(String hitSound) {
        this.hitSound = hitSound;
    }

    public double getDamage() {
        return damage;
    }

    public double getDrag() {
        return drag;
    }

    public double getGravity() {
        return gravity;
    }

    public String getLaunchSound() {
        return launchSound;
    }

    public String getHitSound() {
        return hitSound;
    }

    public boolean getSticks() {
        return sticks;
    }

    public boolean getPiercing() {
        return piercing;
    }

    public boolean getHoming() {
        return homing;
    }

    public boolean getBurnsOnImpact() {
        return burnsOnImpact;
    }

    public void setSticks(boolean sticks) {
        this.sticks = sticks;
    }

    public void setPiercing(boolean piercing) {
        this.piercing = piercing;
    }

    public void setHoming(boolean homing) {
        this.homing = homing;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public void setDrag(double drag) {
        this.drag = drag;
    }

    public void setBurnsOnImpact(boolean burnsOnImpact) {
        this.burnsOnImpact = burnsOnImpact;
    }

    public void setGravity(double gravity) {
        this.gravity = gravity;
    }

    public void setLaunchSound(String launchSound) {
        this.launchSound = launchSound;
    }

    public void setTrailParticle(String trailParticle) {
        this.trailParticle = trailParticle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super writes the Element part first, ahead of the Projectile fields.
        super.writeToParcel(dest, flags);
        dest.writeString(hitSound);
        dest.writeDouble(gravity);
        dest.writeDouble(drag);
        // Each flag is written as 1 or 0, matching the == 1 test in CREATOR.
        dest.writeInt(burnsOnImpact ? 1 : 0);
        dest.writeInt(sticks ? 1 : 0);
        dest.writeInt(homing ? 1 : 0);
        dest.writeDouble(damage);
        dest.writeInt(piercing ? 1 : 0);
        dest.writeString(launchSound);
        dest.writeString(trailParticle);
        // The texture is written last, after trailParticle.
        dest.writeString(getTexture());
    }
}
