// Stand-in for Minecraft's Player (with what it inherits from Entity and LivingEntity): only what ElviFen calls.
package net.minecraft.world.entity.player;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final Level level;
    private final GameProfile gameProfile;
    private final Inventory inventory;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public float experienceProgress;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20.0F;

    protected Player(Level level, GameProfile gameProfile) {
        this.level = level;
        this.gameProfile = gameProfile;
        this.inventory = new Inventory(this);
        this.inventoryMenu = new InventoryMenu(this.inventory, level == null || !level.isClientSide(), this);
        this.containerMenu = this.inventoryMenu;
    }

    public Level level() {
        return this.level;
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    public Component getName() {
        return Component.literal(this.gameProfile.name());
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    /** True in creative mode, where items are not used up; a plain player plays survival. */
    public boolean hasInfiniteMaterials() {
        return false;
    }

    public boolean isCreative() {
        return hasInfiniteMaterials();
    }

    /** A plain player stands at the world's origin, looking straight ahead. */
    public double getX() {
        return 0.0;
    }

    public double getY() {
        return 0.0;
    }

    public double getZ() {
        return 0.0;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public float getXRot() {
        return 0.0F;
    }

    /** A plain player is right-handed. */
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    /** The effects given to the player, in the order given; a new one of the same effect replaces the old. */
    public Collection<MobEffectInstance> getActiveEffects() {
        return this.effects.values();
    }

    public boolean addEffect(MobEffectInstance effect) {
        this.effects.put(effect.getEffect(), effect);
        return true;
    }

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    /** The equipment slot an item is worn in; items that aren't worn go in the main hand. */
    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        EquipmentSlot slot = stack.getItem().getEquipmentSlot();
        return slot != null ? slot : EquipmentSlot.MAINHAND;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) {
            return this.inventory.getSelectedItem();
        }
        return this.inventory.getItem(Inventory.slotFor(slot));
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** Told when a piece of equipment changes; a plain player has nothing to play or update. */
    public void onEquipItem(EquipmentSlot slot, ItemStack oldStack, ItemStack newStack) {
    }

    /** Experience points that fill the bar at the current level. */
    public int getXpNeededForNextLevel() {
        if (this.experienceLevel >= 30) {
            return 112 + (this.experienceLevel - 30) * 9;
        }
        if (this.experienceLevel >= 15) {
            return 37 + (this.experienceLevel - 15) * 5;
        }
        return 7 + this.experienceLevel * 2;
    }
}
