// Stand-in for the host (Minecraft): the slots a player wears items in.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    HEAD,
    CHEST,
    LEGS,
    FEET,
    OFFHAND
}
