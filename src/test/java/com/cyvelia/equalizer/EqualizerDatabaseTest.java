/*
 * Checks the effect table through its DAO. Rows come back in insertion order with rising ids. Name
 * lookups follow inserts and deletes. Deleting a middle row keeps the order of the rows around it,
 * and a later insert still lands last.
 */
package com.cyvelia.equalizer;

import com.cyvelia.equalizer.database.EffectDao;
import com.cyvelia.equalizer.database.EqualizerDatabase;
import com.cyvelia.equalizer.database.EqualizerEffect;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EqualizerDatabaseTest extends AppTestCase {

    /**
     * Sets only the name and the first and fifth band levels, with the fifth always four above the
     * first. Row B inserted with 200 must therefore read back 200 and 204.
     */
    private void insert(EffectDao dao, String name, int first) {
        EqualizerEffect e = new EqualizerEffect();
        e.setEffectName(name);
        e.setEffectFirst((short) first);
        e.setEffectFifth((short) (first + 4));
        dao.insertEffect(e);
    }

    private static List<String> names(EffectDao dao) {
        List<String> out = new ArrayList<>();
        for (EqualizerEffect e : dao.getAllEffects()) out.add(e.getEffectName());
        return out;
    }

    @Test
    public void insertsListInInsertionOrderDeletesByIdAndKnowsNames() {
        // The empty checks rely on no effect rows existing before this test runs.
        EffectDao dao = EqualizerDatabase.getInstance(app).effectDao();
        assertTrue(dao.getAllEffects().isEmpty());
        assertFalse(dao.isEffectNameExists("A"));
        insert(dao, "A", 100);
        insert(dao, "B", 200);
        insert(dao, "C", 300);
        List<EqualizerEffect> all = dao.getAllEffects();
        assertEquals(List.of("A", "B", "C"), names(dao));
        assertEquals(200, all.get(1).getEffectFirst());
        assertEquals(204, all.get(1).getEffectFifth());
        assertTrue(all.get(0).getEffectId() < all.get(1).getEffectId());
        assertTrue(dao.isEffectNameExists("B"));

        dao.deleteEffect(all.get(1).getEffectId());
        assertEquals(List.of("A", "C"), names(dao));
        assertFalse(dao.isEffectNameExists("B"));
        // The new row goes after C even though B's slot was freed, so order does not reuse deleted
        // positions.
        insert(dao, "D", 400);
        assertEquals(List.of("A", "C", "D"), names(dao));
    }
}
