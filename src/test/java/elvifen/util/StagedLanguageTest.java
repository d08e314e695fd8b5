package elvifen.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class StagedLanguageTest {
    @Test
    void aLanguagePickedOnTheLanguagePageIsAppliedOnlyByApply() {
        Minecraft minecraft = Minecraft.getInstance();
        String before = minecraft.getLanguageManager().getSelected();
        String picked = "de_de".equals(before) ? "fr_fr" : "de_de";
        try {
            // What the embedded language page does with the picked entry every tick.
            StagingManager.stageLanguage(picked, before);
            assertTrue(StagingManager.hasAnyChanges(), "Apply is offered");
            assertEquals(before, minecraft.getLanguageManager().getSelected(), "staging applies nothing");

            StagingManager.applyAll(null);
            assertEquals(picked, minecraft.getLanguageManager().getSelected());
            assertEquals(picked, minecraft.options.languageCode);
            assertNull(StagingManager.getStagedLanguage());

            // The page keeps staging its selection, which now is the active language: nothing pends.
            StagingManager.stageLanguage(picked, minecraft.getLanguageManager().getSelected());
            assertFalse(StagingManager.hasAnyChanges());
        } finally {
            StagingManager.discardAll();
            minecraft.getLanguageManager().setSelected(before);
            minecraft.options.languageCode = before;
        }
    }
}
