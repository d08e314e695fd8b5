// Stand-in for Minecraft's MenuType: the kinds of menu, by name.
package net.minecraft.world.inventory;

/**
 * Names a subset of Minecraft's menu kinds; each holds only its name, which toString returns, and
 * cannot build a menu, unlike Minecraft's registered types.
 */
public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>("generic_9x1");
    public static final MenuType<ChestMenu> GENERIC_9x2 = new MenuType<>("generic_9x2");
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("generic_9x3");
    public static final MenuType<ChestMenu> GENERIC_9x4 = new MenuType<>("generic_9x4");
    public static final MenuType<ChestMenu> GENERIC_9x5 = new MenuType<>("generic_9x5");
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>("generic_9x6");
    public static final MenuType<DispenserMenu> GENERIC_3x3 = new MenuType<>("generic_3x3");
    public static final MenuType<HopperMenu> HOPPER = new MenuType<>("hopper");
    public static final MenuType<ShulkerBoxMenu> SHULKER_BOX = new MenuType<>("shulker_box");
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>("furnace");
    public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>("crafting");
    public static final MenuType<EnchantmentMenu> ENCHANTMENT = new MenuType<>("enchantment");

    private final String name;

    private MenuType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
