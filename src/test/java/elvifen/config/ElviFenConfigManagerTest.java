/*
 * Tests for ElviFenConfigManager that go through the real elvifen.json in the Fabric config
 * directory. Setters change the in-memory settings and the file, and a later load() reads them
 * back. A file with missing keys is filled in with defaults and rewritten, while a file that fails
 * to parse is replaced by defaults in memory but left on disk as it was. The use* getters combine
 * a category's master switch with the feature's own switch.
 */
package elvifen.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ElviFenConfigManagerTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("elvifen.json");

    @AfterEach
    void reset() throws Exception {
        // Deleting the file before load() returns every setting to its default, so a setter called
        // in one test cannot carry into the next.
        Files.deleteIfExists(FILE);
        ElviFenConfigManager.load();
    }

    @Test
    void savedSettingReadsBackAfterReload() throws Exception {
        ElviFenConfigManager.setWorldGridLayout(true);
        ElviFenConfigManager.setLastServerAddress("play.example.test:25566");

        // load() is called here without any explicit save, so the asserts below pass only if each
        // setter has already written the file.
        ElviFenConfigManager.load();

        assertTrue(Files.readString(FILE).contains("\"worldGridLayout\": true"));
        assertTrue(ElviFenConfigManager.isWorldGridLayout());
        assertEquals("play.example.test:25566", ElviFenConfigManager.getLastServerAddress());
    }

    @Test
    void olderFileLoadsDefaultsForMissingKeysAndGainsThem() throws Exception {
        // The file holds only one key; the asserts below check that the key is kept and every
        // absent key takes its default.
        Files.writeString(FILE, "{\"hideRealms\": true}");

        ElviFenConfigManager.load();

        assertTrue(ElviFenConfigManager.isRealmsHidden());
        assertEquals(100, ElviFenConfigManager.get().itemBrightness);
        assertTrue(ElviFenConfigManager.useTitleScreen());
        // load() rewrites the file, so the missing keys are now on disk with their default values.
        assertTrue(Files.readString(FILE).contains("\"itemBrightness\": 100"));
    }

    @Test
    void brokenFileLoadsDefaultsAndIsKept() throws Exception {
        // The trailing comma makes the JSON unparsable.
        Files.writeString(FILE, "{\"hideRealms\": true,");

        ElviFenConfigManager.load();

        // Nothing from the broken file is applied, so hideRealms stays at its default of false.
        assertFalse(ElviFenConfigManager.isRealmsHidden());
        assertEquals("{\"hideRealms\": true,", Files.readString(FILE), "left for the user to mend");
    }

    @Test
    void featureFollowsItsCategoryMaster() {
        ElviFenConfigManager.setCustomHud(false);
        // With the HUD master off, each HUD feature reports false whatever its own switch says.
        assertFalse(ElviFenConfigManager.useEffectHud());
        assertFalse(ElviFenConfigManager.useArmorRow());

        ElviFenConfigManager.setCustomHud(true);
        // The master is back on, but turning off the hotbar also hides the armour row, which
        // depends on the hotbar as well as on the master.
        ElviFenConfigManager.setHotbar(false);
        assertTrue(ElviFenConfigManager.useEffectHud());
        assertFalse(ElviFenConfigManager.useArmorRow(), "the armour row follows the hotbar");

        ElviFenConfigManager.setCustomContainers(false);
        assertFalse(ElviFenConfigManager.useCreativeScreen());
        assertTrue(ElviFenConfigManager.useTitleScreen(), "another category is untouched");
    }

    @Test
    void serverJoinClearsTheLastRealm() {
        ElviFenConfigManager.setLastRealm(42L, "Realm");
        assertTrue(ElviFenConfigManager.wasLastJoinRealm());

        // Passing null stores an empty address rather than null, and it also clears the realm flag
        // set above.
        ElviFenConfigManager.setLastServerAddress(null);

        assertFalse(ElviFenConfigManager.wasLastJoinRealm());
        assertEquals("", ElviFenConfigManager.getLastServerAddress());
    }
}
