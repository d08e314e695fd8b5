/*
 * Edits a ServerData's name and address in two text fields, then hands the result back to the
 * parent world-select screen. The first constructor builds a fresh entry with the default name and
 * an empty address, and the second wraps an existing entry for editing. Done writes both fields
 * into that ServerData and calls addServer when isNew, otherwise updateServer, before returning to
 * the parent. Cancel and onClose return without writing anything.
 */
package elvifen.screen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class DirectConnectOrAddScreen extends Screen {
    private final CustomSelectWorldScreen parent;
    private final boolean isNew;
    private final ServerData serverData;
    private EditBox nameField;
    private EditBox addressField;

    public DirectConnectOrAddScreen(CustomSelectWorldScreen parent, boolean isNew) {
        // The title key follows isNew; with isNew false, this constructor still builds a fresh
        // entry, which Done then passes to updateServer.
        super(Component.translatable(isNew ? "selectServer.add" : "addServer.title"));
        this.parent = parent;
        this.isNew = isNew;
        this.serverData = new ServerData(
                Component.translatableWithFallback("selectServer.defaultName", "Minecraft Server").getString(),
                "",
                ServerData.Type.OTHER
        );
    }

    public DirectConnectOrAddScreen(CustomSelectWorldScreen parent, ServerData serverData) {
        super(Component.translatableWithFallback("addServer.title", "Edit Server Info"));
        this.parent = parent;
        // The caller's object is mutated in place when Done is pressed.
        this.isNew = false;
        this.serverData = serverData;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int y = this.height / 4;

        nameField = this.addRenderableWidget(new EditBox(this.font, centerX - 100, y, 200, 20, Component.translatableWithFallback("addServer.enterName", "Server Name")));
        // Both fields accept at most 128 characters and start from the entry's current values.
        nameField.setMaxLength(128);
        nameField.setValue(serverData.name);

        addressField = this.addRenderableWidget(new EditBox(this.font, centerX - 100, y + 50, 200, 20, Component.translatableWithFallback("addServer.enterIp", "Server Address")));
        addressField.setMaxLength(128);
        addressField.setValue(serverData.ip);

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, btn -> {
            // This is the only place the fields are copied into serverData, so Cancel leaves the
            // entry unchanged.
            serverData.name = nameField.getValue();
            serverData.ip = addressField.getValue();
            if (isNew) {
                parent.addServer(serverData);
            } else {
                parent.updateServer(serverData);
            }
            this.minecraft.setScreenAndShow(parent);
        }).bounds(centerX - 100, y + 100, 95, 20).build());

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, btn -> this.minecraft.setScreenAndShow(parent))
                .bounds(centerX + 5, y + 100, 95, 20).build());
    }

    @Override
    public void extractRenderState(net.minecraft.client.gui.GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        // Recomputed exactly as in init, so each grey label sits 12 pixels above its field; moving
        // a field means changing both places.
        int y = this.height / 4;
        guiGraphics.centeredText(this.font, this.title, centerX, 20, 0xFFFFFFFF);
        guiGraphics.text(this.font, Component.translatableWithFallback("addServer.enterName", "Server Name"), centerX - 100, y - 12, 0xFFA0A0A0);
        guiGraphics.text(this.font, Component.translatableWithFallback("addServer.enterIp", "Server Address"), centerX - 100, y + 38, 0xFFA0A0A0);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreenAndShow(parent);
    }
}
