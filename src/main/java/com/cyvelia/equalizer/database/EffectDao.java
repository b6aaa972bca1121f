/*
 * Declares the data operations on saved equalizer effects: insert, delete by id, list all, and
 * look up a name.
 */
package com.cyvelia.equalizer.database;

import java.util.List;

public interface EffectDao {
    void insertEffect(EqualizerEffect equalizerEffect);

    void deleteEffect(int effectId);

    List<EqualizerEffect> getAllEffects();

    boolean isEffectNameExists(String name);
}
