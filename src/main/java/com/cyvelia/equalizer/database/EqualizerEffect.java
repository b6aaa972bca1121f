/*
 * Plain data holder for one saved equalizer effect, mapped column for column onto
 * TblEqualizerEffect by the DAO: an id, a nullable name, an icon value and five band levels. The
 * DAO fills it through the setters when reading rows and reads the getters when binding an insert.
 */
package com.cyvelia.equalizer.database;

public class EqualizerEffect {
    /**
     * An id of 0 asks the database to assign a fresh key on insert.
     */
    private int effectId;

    private String effectName;

    private int effectIcon;
    /**
     * Five band levels, stored as short; the DAO writes them with bindLong and reads them back
     * with getShort.
     */
    private short effectFirst, effectSecond, effectThird, effectForth, effectFifth;

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public int getEffectIcon() {
        return effectIcon;
    }

    public void setEffectIcon(int effectIcon) {
        this.effectIcon = effectIcon;
    }

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public short getEffectFirst() {
        return effectFirst;
    }

    public void setEffectFirst(short effectFirst) {
        this.effectFirst = effectFirst;
    }

    public short getEffectSecond() {
        return effectSecond;
    }

    public void setEffectSecond(short effectSecond) {
        this.effectSecond = effectSecond;
    }

    public short getEffectThird() {
        return effectThird;
    }

    public void setEffectThird(short effectThird) {
        this.effectThird = effectThird;
    }

    public short getEffectForth() {
        return effectForth;
    }

    public void setEffectForth(short effectForth) {
        this.effectForth = effectForth;
    }

    public short getEffectFifth() {
        return effectFifth;
    }

    public void setEffectFifth(short effectFifth) {
        this.effectFifth = effectFifth;
    }
}
