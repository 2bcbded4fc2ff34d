/*
 * Holds one creature definition as a large set of public settings, each with a default value, and
 * moves it between Android components through a Parcel. A Mob is built either from an id and a
 * name, which keeps every default, or through CREATOR and the Parcel constructor. That constructor
 * reads the inherited Element part first and then each field, in the same order writeToParcel
 * writes them. The getters and setters only read or assign fields, and the list getters and
 * setters pass the list object itself rather than a copy.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Mob extends Element implements Parcelable {
    /**
     * Android looks this field up by the name CREATOR when it reads a Mob back from a Parcel.
     * createFromParcel hands the Parcel to the Parcel constructor, which holds the whole read
     * sequence.
     */
    public static final Creator<Mob> CREATOR = new Creator<Mob>() {
        @Override
        public Mob createFromParcel(Parcel in) {
            return new Mob(in);
        }

        @Override
        public Mob[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for when a Parcel
            // reads a typed array of Mob.
            return new Mob[size];
        }
    };
    /**
     * Strings default to empty rather than null, so a Mob made with the id-and-name constructor
     * writes empty strings into a Parcel.
     */
    public String description = "";
    public String texture = "";
    /**
     * These defaults apply only to the id-and-name constructor. The Parcel constructor overwrites
     * every field declared in this class with the value it reads.
     */
    public double health = 20;
    public double speed = 0.175;
    /**
     * Each list starts as an empty, mutable ArrayList, so callers can add entries through the
     * getter without calling the setter.
     */
    public List<String> tags = new ArrayList<>();
    public double width = 0.5;
    public boolean canFly = false;
    public int groupSize = 1;
    /**
     * hostile has no initializer, so it starts false like the flags that are set to false
     * explicitly.
     */
    public boolean hostile;
    public double attackDamage = 0;
    public double eyeHeight = 0.6;

    /**
     * Like every setter here, this stores the value as given, with no range or sign check.
     */
    public void setKnockback(double knockback) {
        this.knockback = knockback;
    }

    /**
     * Starts negative (-0.2), unlike the other numeric defaults. It is parcelled as a double.
     */
    public double knockback = -0.2;
    public boolean tamable = false;

    /**
     * followRange is an int and is parcelled with writeInt and readInt, while sightRange and
     * trackRange are doubles.
     */
    public void setFollowRange(int followRange) {
        this.followRange = followRange;
    }

    public int followRange = 30;
    public double sightRange = 16;
    public boolean canSwim = false;
    public int xpReward = 20;
    public boolean ridable = false;
    public boolean fireImmune = false;
    public boolean poisonImmune = false;
    public boolean lavaImmune = false;
    public boolean undead = false;
    public int tier = 3;
    public boolean armored = false;
    public double scale = 1.0;
    public boolean invulnerable = false;
    public boolean persistent = false;
    public double attackReach = 1.0;
    public double trackRange = 16;
    public double fleeSpeed = 3.0;
    public double turnSpeed = 0.3;
    public String lootTable = "";
    public boolean canMount = false;
    public int lifespan = 25;
    public List<String> drops = new ArrayList<>();
    public boolean glowing = false;
    public List<String> biomes = new ArrayList<>();
    public boolean nocturnal = false;
    public boolean peaceful = false;
    public boolean climbs = false;
    public boolean dodges = false;
    public String ambientSound = "";
    public List<String> sounds = new ArrayList<>();
    public boolean shearable = false;
    public List<String> equipment = new ArrayList<>();
    public boolean breedable = false;
    public String skinVariant = "";
    public boolean trusting = false;
    public boolean carriesItems = false;

    public void setCanBeLeashed(boolean canBeLeashed) {
        this.canBeLeashed = canBeLeashed;
    }

    public void setCanBeSaddled(boolean canBeSaddled) {
        this.canBeSaddled = canBeSaddled;
    }

    public boolean canBeLeashed = false;
    public boolean canBeSaddled = false;

    /**
     * Rebuilds a Mob from a Parcel positioned at the start of its Element part. super(in) consumes
     * that part, then the field initializers run, then each read below replaces a default. The
     * reads are positional and carry no field names, so this sequence must stay identical to
     * writeToParcel. Adding, removing or moving one field on only one side shifts every later
     * value, for example a double read from bytes where an int was written.
     */
    public Mob(Parcel in) {
        super(in);
        description = in.readString();
        health = in.readDouble();
        speed = in.readDouble();
        // createStringArrayList returns a new list, or null when a null list was written.
        tags = in.createStringArrayList();
        width = in.readDouble();
        canFly = in.readByte() != 0;
        groupSize = in.readInt();
        hostile = in.readByte() != 0;
        attackDamage = in.readDouble();
        eyeHeight = in.readDouble();
        knockback = in.readDouble();
        tamable = in.readByte() != 0;
        followRange = in.readInt();
        sightRange = in.readDouble();
        canSwim = in.readByte() != 0;
        xpReward = in.readInt();
        ridable = in.readByte() != 0;
        fireImmune = in.readByte() != 0;
        poisonImmune = in.readByte() != 0;
        lavaImmune = in.readByte() != 0;
        undead = in.readByte() != 0;
        tier = in.readInt();
        armored = in.readByte() != 0;
        scale = in.readDouble();
        invulnerable = in.readByte() != 0;
        persistent = in.readByte() != 0;
        attackReach = in.readDouble();
        trackRange = in.readDouble();
        fleeSpeed = in.readDouble();
        turnSpeed = in.readDouble();
        lootTable = in.readString();
        canMount = in.readByte() != 0;
        lifespan = in.readInt();
        drops = in.createStringArrayList();
        glowing = in.readByte() != 0;
        biomes = in.createStringArrayList();
        nocturnal = in.readByte() != 0;
        peaceful = in.readByte() != 0;
        climbs = in.readByte() != 0;
        dodges = in.readByte() != 0;
        ambientSound = in.readString();
        sounds = in.createStringArrayList();
        shearable = in.readByte() != 0;
        equipment = in.createStringArrayList();
        breedable = in.readByte() != 0;
        skinVariant = in.readString();
        trusting = in.readByte() != 0;
        carriesItems = in.readByte() != 0;
        canBeLeashed = in.readByte() != 0;
        canBeSaddled = in.readByte() != 0;
        // texture is read last, to match its last place in writeToParcel, even though it is
        // declared near the top.
        texture = in.readString();
    }

    /**
     * Passes id and name to Element and leaves every other field at its declared default, for
     * example health 20, speed 0.175 and groupSize 1.
     */
    public Mob(String id, String name) {
        super(id, name);
    }

    public String getTexture() {
        return texture;
    }

    public void setCanFly(boolean canFly) {
        this.canFly = canFly;
    }

    public double getWidth() {
        return width;
    }

    /**
     * No check is made, so zero or a negative size is stored as given.
     */
    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public String getSkinVariant() {
        return skinVariant;
    }

    public void setNocturnal(boolean nocturnal) {
        this.nocturnal = nocturnal;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this Mob and in the next
     * writeToParcel.
     */
    public List<String> getEquipment() {
        return equipment;
    }

    public void setArmored(boolean armored) {
        this.armored = armored;
    }

    public double getSightRange() {
        return sightRange;
    }

    /**
     * scale is stored unchecked; a value of 0 or below is kept as given.
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    public int getFollowRange() {
        return followRange;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Stores the caller's list reference, so later changes to that list change this Mob. A null
     * list is written as a null marker and read back as null.
     */
    public void setDrops(List<String> drops) {
        this.drops = drops;
    }

    public int getXpReward() {
        return xpReward;
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    public boolean getGlowing() {
        return glowing;
    }

    public void setCanMount(boolean canMount) {
        this.canMount = canMount;
    }

    public boolean getDodges() {
        return dodges;
    }

    public void setClimbs(boolean climbs) {
        this.climbs = climbs;
    }

    public boolean getFireImmune() {
        return fireImmune;
    }

    public void setAttackDamage(double attackDamage) {
        this.attackDamage = attackDamage;
    }

    public boolean getUndead() {
        return undead;
    }

    public void setEyeHeight(double eyeHeight) {
        this.eyeHeight = eyeHeight;
    }

    public boolean getLavaImmune() {
        return lavaImmune;
    }

    public void setHostile(boolean hostile) {
        this.hostile = hostile;
    }

    public boolean getTrusting() {
        return trusting;
    }

    public void setCarriesItems(boolean carriesItems) {
        this.carriesItems = carriesItems;
    }

    public boolean getPoisonImmune() {
        return poisonImmune;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean getCanFly() {
        return canFly;
    }

    public void setTurnSpeed(double turnSpeed) {
        this.turnSpeed = turnSpeed;
    }

    public boolean getNocturnal() {
        return nocturnal;
    }

    public void setFleeSpeed(double fleeSpeed) {
        this.fleeSpeed = fleeSpeed;
    }

    public boolean getArmored() {
        return armored;
    }

    public void setTrackRange(double trackRange) {
        this.trackRange = trackRange;
    }

    public boolean getInvulnerable() {
        return invulnerable;
    }

    public void setAttackReach(double attackReach) {
        this.attackReach = attackReach;
    }

    public boolean getCanMount() {
        return canMount;
    }

    public void setLootTable(String lootTable) {
        this.lootTable = lootTable;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setSkinVariant(String skinVariant) {
        this.skinVariant = skinVariant;
    }

    public void setShearable(boolean shearable) {
        this.shearable = shearable;
    }

    /**
     * Shares the caller's list rather than copying it, like the other list setters.
     */
    public void setEquipment(List<String> equipment) {
        this.equipment = equipment;
    }

    public void setTamable(boolean tamable) {
        this.tamable = tamable;
    }

    public void setSightRange(double sightRange) {
        this.sightRange = sightRange;
    }

    public void setBreedable(boolean breedable) {
        this.breedable = breedable;
    }

    /**
     * After this call, getTags returns the same object that was passed in.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCanSwim(boolean canSwim) {
        this.canSwim = canSwim;
    }

    public void setRidable(boolean ridable) {
        this.ridable = ridable;
    }

    public void setXpReward(int xpReward) {
        this.xpReward = xpReward;
    }

    public void setBiomes(List<String> biomes) {
        this.biomes = biomes;
    }

    public void setPeaceful(boolean peaceful) {
        this.peaceful = peaceful;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    public void setDodges(boolean dodges) {
        this.dodges = dodges;
    }

    public void setAmbientSound(String ambientSound) {
        this.ambientSound = ambientSound;
    }

    public void setSounds(List<String> sounds) {
        this.sounds = sounds;
    }

    public void setFireImmune(boolean fireImmune) {
        this.fireImmune = fireImmune;
    }

    public void setUndead(boolean undead) {
        this.undead = undead;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setLavaImmune(boolean lavaImmune) {
        this.lavaImmune = lavaImmune;
    }

    public void setTrusting(boolean trusting) {
        this.trusting = trusting;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public void setPoisonImmune(boolean poisonImmune) {
        this.poisonImmune = poisonImmune;
    }

    public double getAttackReach() {
        return attackReach;
    }

    public double getTrackRange() {
        return trackRange;
    }

    public double getEyeHeight() {
        return eyeHeight;
    }

    public double getKnockback() {
        return knockback;
    }

    public double getTurnSpeed() {
        return turnSpeed;
    }

    public double getFleeSpeed() {
        return fleeSpeed;
    }

    public boolean getClimbs() {
        return climbs;
    }

    public boolean getHostile() {
        return hostile;
    }

    public boolean getCarriesItems() {
        return carriesItems;
    }

    public boolean getPersistent() {
        return persistent;
    }

    public boolean getCanBeSaddled() {
        return canBeSaddled;
    }

    public boolean getCanBeLeashed() {
        return canBeLeashed;
    }

    public boolean getShearable() {
        return shearable;
    }

    public boolean getTamable() {
        return tamable;
    }

    public List<String> getBiomes() {
        return biomes;
    }

    public boolean getBreedable() {
        return breedable;
    }

    public boolean getCanSwim() {
        return canSwim;
    }

    public String getAmbientSound() {
        return ambientSound;
    }

    public boolean getRidable() {
        return ridable;
    }

    public List<String> getSounds() {
        return sounds;
    }

    public int getTier() {
        return tier;
    }

    public boolean getPeaceful() {
        return peaceful;
    }

    public double getHealth() {
        return health;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public double getScale() {
        return scale;
    }

    public double getSpeed() {
        return speed;
    }

    public List<String> getDrops() {
        return drops;
    }

    public int getLifespan() {
        return lifespan;
    }

    public double getAttackDamage() {
        return attackDamage;
    }

    public String getLootTable() {
        return lootTable;
    }

    /**
     * 0 means the flattened Mob holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the Element part first through super, then every field in the order the Parcel
     * constructor reads them. flags is passed on only to super; the writes below do not use it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeDouble(health);
        dest.writeDouble(speed);
        // writeStringList writes the count and then each string, so createStringArrayList can
        // rebuild a list of the same length.
        dest.writeStringList(tags);
        dest.writeDouble(width);
        dest.writeInt(canFly ? 1 : 0);
        dest.writeInt(groupSize);
        dest.writeInt(hostile ? 1 : 0);
        dest.writeDouble(attackDamage);
        dest.writeDouble(eyeHeight);
        dest.writeDouble(knockback);
        dest.writeInt(tamable ? 1 : 0);
        dest.writeInt(followRange);
        dest.writeDouble(sightRange);
        dest.writeInt(canSwim ? 1 : 0);
        dest.writeInt(xpReward);
        dest.writeInt(ridable ? 1 : 0);
        dest.writeInt(fireImmune ? 1 : 0);
        dest.writeInt(poisonImmune ? 1 : 0);
        dest.writeInt(lavaImmune ? 1 : 0);
        dest.writeInt(undead ? 1 : 0);
        dest.writeInt(tier);
        dest.writeInt(armored ? 1 : 0);
        dest.writeDouble(scale);
        dest.writeInt(invulnerable ? 1 : 0);
        dest.writeInt(persistent ? 1 : 0);
        dest.writeDouble(attackReach);
        dest.writeDouble(trackRange);
        dest.writeDouble(fleeSpeed);
        dest.writeDouble(turnSpeed);
        dest.writeString(lootTable);
        dest.writeInt(canMount ? 1 : 0);
        dest.writeInt(lifespan);
        dest.writeStringList(drops);
        dest.writeInt(glowing ? 1 : 0);
        dest.writeStringList(biomes);
        dest.writeInt(nocturnal ? 1 : 0);
        dest.writeInt(peaceful ? 1 : 0);
        dest.writeInt(climbs ? 1 : 0);
        dest.writeInt(dodges ? 1 : 0);
        dest.writeString(ambientSound);
        dest.writeStringList(sounds);
        dest.writeInt(shearable ? 1 : 0);
        dest.writeStringList(equipment);
        dest.writeInt(breedable ? 1 : 0);
        dest.writeString(skinVariant);
        dest.writeInt(trusting ? 1 : 0);
        dest.writeInt(carriesItems ? 1 : 0);
        dest.writeInt(canBeLeashed ? 1 : 0);
        dest.writeInt(canBeSaddled ? 1 : 0);
        // texture goes last, where the Parcel constructor expects it.
        dest.writeString(texture);
    }
}
