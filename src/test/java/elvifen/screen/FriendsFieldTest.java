/*
 * Checks that the friends rail draws the add-friend field's background art before the text typed
 * into it. Order records texture names from the stretched blit and strings from text in one list,
 * in the order the screen issues them. The test focuses the EditBox, types a name through the
 * screen's charTyped, extracts one frame with the pointer at -1, -1, and compares where the last
 * field-art blit and the name fall in that list.
 */
package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The friends rail's add-friend field. */
class FriendsFieldTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    /** Keeps the textures blitted and the strings drawn, in drawing order. */
    private static final class Order extends GuiGraphicsExtractor {
        final List<String> drawn = new ArrayList<>();

        Order() {
            super(480, 270);
        }

        @Override
        public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
            // Textures and strings share one list, so their relative order is kept.
            drawn.add(texture.toString());
        }

        @Override
        public void text(Font font, String text, int x, int y, int color, boolean shadow) {
            drawn.add(text);
        }
    }

    @AfterEach
    void close() {
        minecraft.gui.setScreen(null);
    }

    @Test
    void theFieldArtLiesBehindTheTypedName() {
        CustomFriendsScreen rail = new CustomFriendsScreen(null);
        minecraft.gui.setScreen(rail);
        EditBox name = (EditBox) rail.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        rail.setFocused(name);
        "Alex_01".chars().forEach(c -> rail.charTyped(new CharacterEvent(c, 0)));

        Order g = new Order();
        rail.extractRenderState(g, -1, -1, 0f);
        // With lastIndexOf, if the art is blitted more than once, its last blit must still come
        // before the name's first draw.
        int art = g.drawn.lastIndexOf("elvifen:textures/gui/sprites/widget/text_field.png");
        assertTrue(art >= 0 && art < g.drawn.indexOf("Alex_01"), g.drawn.toString());
    }
}
