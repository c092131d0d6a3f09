// Stand-in for the host (Minecraft): an item with a name, a maximum damage (0 = not damageable)
// and a damage value.
package net.minecraft.world.item;

public record ItemStack(String name, int maxDamage, int damage) {
    public static final ItemStack EMPTY = new ItemStack("air", 0, 0);

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public boolean isDamageableItem() {
        return maxDamage > 0;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getDamageValue() {
        return damage;
    }
}
