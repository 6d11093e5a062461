/*
 * Robolectric tests that drive the engine's block-list and settings calls through SdkHost. They
 * check that the two lists stay separate, that an unknown list code changes nothing, and that
 * switched-off settings are still off for a new engine after SdkHost.newProcess.
 */
package com.torletec.callme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.torletec.callme.database.StatisticDao;
import com.torletec.callme.engine.SmartSmsEngine;
import com.torletec.callme.engine.SmartSmsEngineManager;
import com.torletec.callme.interf.ISmartMms;
import com.torletec.callme.net.entity.StatisticInfo;
import com.torletec.callme.outerentity.BlockData;
import com.torletec.callme.outerentity.BlockDataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The block lists and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockListAndSettingsTest {

    private final Application app = SdkHost.app();

    private static BlockData data(String content, long date) {
        BlockData data = new BlockData();
        data.setContent(content);
        data.setDate(date);
        return data;
    }

    /**
     * Counts the type-8 rows among those StatisticDao.query returns for 0 and 100; a null result
     * counts as none.
     */
    private int interceptStatistics() {
        int count = 0;
        List<StatisticInfo> all = StatisticDao.query(app, 0, 100);
        for (int i = 0; all != null && i < all.size(); i++) {
            count += all.get(i).getType() == 8 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void bothBlockListsKeepTheirOwnEntries() {
        ISmartMms engine = SdkHost.start(false);
        // Runs the same steps on each list in turn. The second list must still start empty, so
        // additions to the first must not reach it.
        for (BlockDataType type : BlockDataType.values()) {
            int list = type.getValue();
            // An empty list reads as null, not as an empty list.
            assertNull(engine.readBlockDataListByType(app, list));
            assertTrue(engine.addBlockDataByType(app, data("13800000000", 1000L), list));
            assertTrue(engine.addBlockDataByType(app, data("13900000000", 2000L), list));

            List<BlockData> entries = engine.readBlockDataListByType(app, list);
            assertEquals(2, entries.size());
            // The entry dated 2000 comes before the one dated 1000.
            assertEquals("13900000000", entries.get(0).getContent());
            Cursor cursor = ((SmartSmsEngine) engine).readBlockDataCursorByType(app, list);
            assertEquals(2, cursor.getCount());
            cursor.close();
            assertTrue(engine.isBlockDataContainsByType(app, "13800000000", list));
            // An empty string is never reported as contained, even when the list has entries.
            assertFalse(engine.isBlockDataContainsByType(app, "", list));

            // The entry removed is the one read back, not the one built by data(), so it carries
            // whatever the store filled in.
            assertTrue(engine.removeBlockDataByType(app, entries.get(0), list));
            assertFalse(engine.isBlockDataContainsByType(app, "13900000000", list));
            assertEquals(1, engine.readBlockDataListByType(app, list).size());
        }
        // A number saved twice is still on the list.
        int black = BlockDataType.BLACK_NUMBER.getValue();
        assertTrue(engine.addBlockDataByType(app, data("13800000000", 3000L), black));
        assertTrue(engine.isBlockDataContainsByType(app, "13800000000", black));
        // The count is polled rather than read once, so rows queued after the calls return are
        // still counted.
        SdkHost.await("intercept statistics", () -> interceptStatistics() == 5);
    }

    @Test
    public void unknownListTypeTouchesNoTable() {
        ISmartMms engine = SdkHost.start(false);
        assertTrue(engine.addBlockDataByType(app, data("13800000000", 1L), BlockDataType.BLACK_NUMBER.getValue()));

        // Code 3 names no list, so adding fails and neither list grows.
        assertFalse(engine.addBlockDataByType(app, data("13700000000", 1L), 3));
        assertFalse(engine.isBlockDataContainsByType(app, "13800000000", 3));
        // Removing under code 3 fails even for an entry read from list 1, and that entry stays.
        assertFalse(engine.removeBlockDataByType(app, engine.readBlockDataListByType(app, 1).get(0), 3));
        assertNull(engine.readBlockDataListByType(app, 3));
        assertNull(((SmartSmsEngine) engine).readBlockDataCursorByType(app, 3));

        assertEquals(1, engine.readBlockDataListByType(app, 1).size());
        assertNull(engine.readBlockDataListByType(app, 2));
    }

    @Test
    public void settingsDefaultToOnAndOutliveTheEngine() {
        SmartSmsEngine engine = (SmartSmsEngine) SdkHost.start(false);
        // All three settings read true before anything is set.
        assertTrue(engine.getMcsSpDataUpdateNotify(app));
        assertTrue(engine.getMcsSpSmartSmsRecognitionEnable(app));
        assertTrue(engine.getMcsSpUserExperienceEnable(app));

        engine.setMcsSpDataUpdateNotify(app, false);
        engine.setMcsSpSmartSmsRecognitionEnable(app, false);
        engine.setMcsSpUserExperienceEnable(app, false);

        // After SdkHost.newProcess and a fresh init the engine is a different object, so the false
        // values must come from storage.
        SdkHost.newProcess();
        SmartSmsEngineManager.getInstance().init(app);
        ISmartMms next = SmartSmsEngineManager.getInstance().getDefaultSmartSmsEngine();
        assertNotSame(engine, next);
        assertFalse(next.getMcsSpDataUpdateNotify(app));
        assertFalse(next.getMcsSpSmartSmsRecognitionEnable(app));
        assertFalse(next.getMcsSpUserExperienceEnable(app));
    }
}
