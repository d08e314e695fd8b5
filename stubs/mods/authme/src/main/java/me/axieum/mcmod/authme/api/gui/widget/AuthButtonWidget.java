// Stand-in for AuthMe's AuthButtonWidget: a button that opens on a click and, when draggable, moves on a drag and reports where it ended.
package me.axieum.mcmod.authme.api.gui.widget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class AuthButtonWidget extends Button {
    private final MoveAction moveAction;
    private boolean moved;

    public AuthButtonWidget(Screen screen, int x, int y, Button.OnPress onPress, MoveAction moveAction, Tooltip tooltip, Component message) {
        super(x, y, 20, 20, message, onPress);
        this.moveAction = moveAction;
        this.setTooltip(tooltip);
    }

    /** Pressed on release, unless the press became a drag. */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        this.moved = false;
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
        if (this.moveAction == null) return;
        this.setX((int) Math.round(event.x()) - this.width / 2);
        this.setY((int) Math.round(event.y()) - this.height / 2);
        this.moved = true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (this.moved) {
            this.moveAction.onMove(this);
        } else if (this.isMouseOver(event.x(), event.y())) {
            this.onPress();
        }
        this.moved = false;
        return true;
    }

    @FunctionalInterface
    public interface MoveAction {
        void onMove(AuthButtonWidget button);
    }
}
