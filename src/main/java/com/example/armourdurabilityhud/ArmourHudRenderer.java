/*
 * Draws a row of hotbar-like slots beside the vanilla hotbar, holding the offhand item and each
 * damageable armour piece. Each damageable slot gets a coloured durability bar, a rounded
 * percentage and a red warning style below 30%. render, added as the last HUD element, gathers the
 * items, measures the row and places it on the preferred side. If it does not fit, it tries the
 * other side, then a centred row above the hotbar. renderLeftSide and renderRightSide compute slot
 * positions, and renderSlot draws each slot, meter and label from the item's damage values.
 */
package com.example.armourdurabilityhud;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Renders a vanilla-style row of equipped armour and offhand items with percentage durability meters.
 */
public final class ArmourHudRenderer {
    /**
     * The hotbar is located from these sizes as horizontally centred and flush with the bottom of
     * the GUI-scaled screen.
     */
    private static final int HOTBAR_WIDTH = 182;
    private static final int HOTBAR_HEIGHT = 22;
    /**
     * SLOT_SIZE equals the hotbar height so the row lines up with it. SLOT_GAP of 0 puts armour
     * slots edge to edge, and GROUP_GAP separates the offhand slot from the armour.
     */
    private static final int SLOT_SIZE = 22;
    private static final int SLOT_GAP = 0;
    private static final int GROUP_GAP = 3;

    private static final int HOTBAR_GAP = 2;
    private static final int SCREEN_MARGIN = 2;

    /**
     * Colours are ARGB ints, so the normal slot parts are partly see-through while the critical
     * outer, light and dark parts are opaque.
     */
    private static final int OUTER_SHADOW = 0xE0000000;
    private static final int FRAME_GREY = 0xD06F6F6F;
    private static final int FRAME_LIGHT = 0xE0A8A8A8;
    private static final int FRAME_DARK = 0xE0353535;
    private static final int SLOT_INTERIOR = 0xB0222410;
    private static final int SLOT_INTERIOR_DARK = 0xC0141608;
    private static final int CRITICAL_OUTER = 0xFFFF2020;
    private static final int CRITICAL_LIGHT = 0xFFFF6868;
    private static final int CRITICAL_DARK = 0xFF7A0808;
    private static final int CRITICAL_INTERIOR = 0xB0350909;
    private static final int BAR_BACKGROUND = 0xE0101008;
    private static final int BAR_GREEN = 0xFF45D24B;
    private static final int BAR_YELLOW = 0xFFFFD23F;
    private static final int BAR_RED = 0xFFFF3030;
    private static final int TEXT_NORMAL = 0xFFFFFFFF;
    private static final int TEXT_CRITICAL = 0xFFFF3030;

    /**
     * Sets head-to-feet order; in both side layouts HEAD sits next to the offhand slot and FEET
     * lies farthest from the hotbar.
     */
    private static final EquipmentSlot[] ARMOUR_SLOTS = {
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET
    };

    private ArmourHudRenderer() {
    }

    public static void register() {
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath(ArmourDurabilityHudClient.MOD_ID, "vanilla_armour_and_offhand_slots"),
            ArmourHudRenderer::render
        );
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();

        // Checked every frame: the disabled flag, a missing player or level, or the hidden-GUI
        // option each skip drawing entirely.
        if (!ArmourDurabilityHudClient.isHudEnabled()) {
            return;
        }

        if (minecraft.player == null || minecraft.level == null) {
            return;
        }

        if (minecraft.options.hideGui) {
            return;
        }

        // Armour that cannot take damage is dropped, but any non-empty offhand item is shown
        // whether or not it is damageable.
        List<ItemStack> armour = collectEquippedArmour(minecraft);
        ItemStack offhandStack = minecraft.player.getOffhandItem();
        boolean hasOffhand = offhandStack != null && !offhandStack.isEmpty();

        if (armour.isEmpty() && !hasOffhand) {
            return;
        }

        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();

        // Example: four armour pieces and an offhand give 4*22 + 3*0 = 88, plus 22 for the offhand
        // and the 3-pixel group gap, so totalWidth = 113.
        int armourWidth = (armour.size() * SLOT_SIZE) + Math.max(0, armour.size() - 1) * SLOT_GAP;
        int totalWidth = armourWidth
            + (hasOffhand ? SLOT_SIZE : 0)
            + (hasOffhand && !armour.isEmpty() ? GROUP_GAP : 0);

        // Example: on a 427-wide scaled screen, hotbarLeft = (427 - 182) / 2 = 122 and hotbarRight
        // = 304.
        int hotbarLeft = (screenWidth - HOTBAR_WIDTH) / 2;
        int hotbarRight = hotbarLeft + HOTBAR_WIDTH;
        // The row's top matches the hotbar's top because both are 22 high.
        int hudY = screenHeight - HOTBAR_HEIGHT;

        ArmourHudConfig.HudSide preferredSide = ArmourHudConfig.getHudSide();
        if (preferredSide == ArmourHudConfig.HudSide.RIGHT) {
            int hudX = hotbarRight + HOTBAR_GAP;
            // The right side fits only when the row ends at least SCREEN_MARGIN before the screen
            // edge. With the numbers above, 306 + 113 = 419 <= 425, so it fits.
            if (hudX + totalWidth <= screenWidth - SCREEN_MARGIN) {
                renderRightSide(graphics, minecraft, armour, offhandStack, hasOffhand, hudX, hudY);
                return;
            }

            // leftX is only the fit test. renderLeftSide is given the row's right edge, hotbarLeft
            // - HOTBAR_GAP, and works leftwards from there.
            int leftX = hotbarLeft - HOTBAR_GAP - totalWidth;
            if (leftX >= SCREEN_MARGIN) {
                renderLeftSide(graphics, minecraft, armour, offhandStack, hasOffhand, hotbarLeft - HOTBAR_GAP, hudY);
                return;
            }
        } else {
            // Same two tests as the RIGHT branch, tried in the opposite order.
            int leftX = hotbarLeft - HOTBAR_GAP - totalWidth;
            if (leftX >= SCREEN_MARGIN) {
                renderLeftSide(graphics, minecraft, armour, offhandStack, hasOffhand, hotbarLeft - HOTBAR_GAP, hudY);
                return;
            }

            int rightX = hotbarRight + HOTBAR_GAP;
            if (rightX + totalWidth <= screenWidth - SCREEN_MARGIN) {
                renderRightSide(graphics, minecraft, armour, offhandStack, hasOffhand, rightX, hudY);
                return;
            }
        }

        // Neither side fits: centre the row just above the hotbar.
        int fallbackX = Math.max(SCREEN_MARGIN, (screenWidth - totalWidth) / 2);
        // Lifts the fallback row one slot height plus the margin above the hotbar's top, clamped
        // to stay SCREEN_MARGIN from the top. The x is clamped likewise, so a row wider than the
        // screen starts at the margin.
        int fallbackY = Math.max(SCREEN_MARGIN, hudY - HOTBAR_HEIGHT - SCREEN_MARGIN);
        // renderRightSide is reused because it lays slots out left to right from a start x, which
        // is what centring needs.
        renderRightSide(graphics, minecraft, armour, offhandStack, hasOffhand, fallbackX, fallbackY);
    }

    /**
     * Places slots left to right from startX: the offhand first, then the group gap, then armour
     * head to feet.
     */
    private static void renderRightSide(
        GuiGraphicsExtractor graphics,
        Minecraft minecraft,
        List<ItemStack> armour,
        ItemStack offhandStack,
        boolean hasOffhand,
        int startX,
        int y
    ) {
        int currentX = startX;

        if (hasOffhand) {
            renderSlot(graphics, minecraft, offhandStack, currentX, y);
            currentX += SLOT_SIZE;
            if (!armour.isEmpty()) {
                currentX += GROUP_GAP;
            }
        }

        for (ItemStack stack : armour) {
            renderSlot(graphics, minecraft, stack, currentX, y);
            currentX += SLOT_SIZE + SLOT_GAP;
        }
    }

    /**
     * Places slots right to left from hotbarEdgeX. Each slot's left x is found by subtracting
     * SLOT_SIZE first, so the offhand slot touches the gap beside the hotbar.
     */
    private static void renderLeftSide(
        GuiGraphicsExtractor graphics,
        Minecraft minecraft,
        List<ItemStack> armour,
        ItemStack offhandStack,
        boolean hasOffhand,
        int hotbarEdgeX,
        int y
    ) {
        int currentRight = hotbarEdgeX;

        if (hasOffhand) {
            currentRight -= SLOT_SIZE;
            renderSlot(graphics, minecraft, offhandStack, currentRight, y);
            if (!armour.isEmpty()) {
                currentRight -= GROUP_GAP;
            }
        }

        for (ItemStack stack : armour) {
            currentRight -= SLOT_SIZE;
            renderSlot(graphics, minecraft, stack, currentRight, y);
            currentRight += SLOT_GAP;
        }
    }

    private static List<ItemStack> collectEquippedArmour(Minecraft minecraft) {
        // Head to feet; only pieces that can take damage are shown.
        List<ItemStack> equipped = new ArrayList<>(ARMOUR_SLOTS.length);
        for (EquipmentSlot slot : ARMOUR_SLOTS) {
            ItemStack stack = minecraft.player.getItemBySlot(slot);
            if (stack == null || stack.isEmpty()) {
                continue;
            }

            // This max-damage test matches renderSlot's damageable check, which divides by
            // getMaxDamage.
            if (!stack.isDamageableItem() || stack.getMaxDamage() <= 0) {
                continue;
            }

            equipped.add(stack);
        }

        return equipped;
    }

    /**
     * Damage and remaining durability are each clamped to at least 0, and the percentage to 0-100.
     * Example: max 363 and damage 300 leave 63, giving 17.36%, which is critical and shown as 17%.
     */
    private static void renderSlot(GuiGraphicsExtractor graphics, Minecraft minecraft, ItemStack stack, int x, int y) {
        // Only an offhand item can be non-damageable here. It gets a plain slot and icon with no
        // meter or label.
        boolean damageable = stack.isDamageableItem() && stack.getMaxDamage() > 0;
        double percentage = 100.0;

        if (damageable) {
            int maximumDurability = stack.getMaxDamage();
            int currentDamage = Math.max(0, stack.getDamageValue());
            int remainingDurability = Math.max(0, maximumDurability - currentDamage);

            percentage = (remainingDurability * 100.0) / maximumDurability;
            percentage = Math.max(0.0, Math.min(100.0, percentage));
        }

        // Uses the same 30% threshold at which getDurabilityColour turns red, so exactly 30% stays
        // normal and yellow.
        boolean critical = damageable && percentage < 30.0;

        drawHotbarStyleSlot(graphics, x, y, critical);
        // The icon is drawn after the frame so it paints over it, inset 3 pixels from the slot's
        // corner.
        graphics.item(stack, x + 3, y + 3);

        if (!damageable) {
            return;
        }

        // Thin meter along the top edge of the item.
        drawDurabilityMeter(graphics, x + 4, y + 3, 14, percentage, getDurabilityColour(percentage));

        // Math.round rounds half up, so 99.5% shows as 100% even though the item is damaged. The
        // text is centred horizontally with its top 8 pixels above the slot's bottom.
        String percentageText = Math.round(percentage) + "%";
        int percentageWidth = minecraft.font.width(percentageText);
        int percentageX = x + ((SLOT_SIZE - percentageWidth) / 2);
        int percentageY = y + SLOT_SIZE - 8;
        graphics.text(minecraft.font, percentageText, percentageX, percentageY, critical ? TEXT_CRITICAL : TEXT_NORMAL, true);

        if (critical) {
            String warning = "!";
            int warningWidth = minecraft.font.width(warning);
            // The warning mark sits in the top-right corner, 2 pixels in from the right edge.
            graphics.text(minecraft.font, warning, x + SLOT_SIZE - warningWidth - 2, y + 1, TEXT_CRITICAL, true);
        }
    }

    /**
     * Draws the slot in layers, each fill painting over the earlier ones: the outer border, the
     * frame, then the interior. Light bevel lines run along the top-left and dark ones along the
     * bottom-right.
     */
    private static void drawHotbarStyleSlot(GuiGraphicsExtractor graphics, int x, int y, boolean critical) {
        int outer;
        int frame;
        int light;
        int dark;
        int interior;

        if (critical) {
            outer = CRITICAL_OUTER;
            frame = CRITICAL_OUTER;
            light = CRITICAL_LIGHT;
            dark = CRITICAL_DARK;
            interior = CRITICAL_INTERIOR;
        } else {
            outer = OUTER_SHADOW;
            frame = FRAME_GREY;
            light = FRAME_LIGHT;
            dark = FRAME_DARK;
            interior = SLOT_INTERIOR;
        }

        graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, outer);
        graphics.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, frame);
        graphics.fill(x + 4, y + 4, x + SLOT_SIZE - 4, y + SLOT_SIZE - 4, interior);
        // Offset one pixel right and down from the interior fill, leaving a one-pixel strip of the
        // lighter interior along its top and left.
        graphics.fill(x + 5, y + 5, x + SLOT_SIZE - 4, y + SLOT_SIZE - 4, critical ? CRITICAL_INTERIOR : SLOT_INTERIOR_DARK);

        graphics.horizontalLine(x + 2, x + SLOT_SIZE - 3, y + 2, light);
        graphics.horizontalLine(x + 3, x + SLOT_SIZE - 4, y + 3, light);
        graphics.verticalLine(x + 2, y + 2, y + SLOT_SIZE - 3, light);
        graphics.verticalLine(x + 3, y + 3, y + SLOT_SIZE - 4, light);

        graphics.horizontalLine(x + 2, x + SLOT_SIZE - 2, y + SLOT_SIZE - 2, dark);
        graphics.horizontalLine(x + 3, x + SLOT_SIZE - 3, y + SLOT_SIZE - 3, dark);
        graphics.verticalLine(x + SLOT_SIZE - 2, y + 2, y + SLOT_SIZE - 2, dark);
        graphics.verticalLine(x + SLOT_SIZE - 3, y + 3, y + SLOT_SIZE - 3, dark);
    }

    /**
     * Draws a 2-pixel-high bar with the background across the full width, then a fill proportional
     * to percentage. Any non-zero percentage gets at least 1 pixel, so a nearly broken item still
     * shows colour. Example: 3% of 14 rounds to 0 and is raised to 1.
     */
    private static void drawDurabilityMeter(GuiGraphicsExtractor graphics, int x, int y, int width, double percentage, int colour) {
        graphics.fill(x, y, x + width, y + 2, BAR_BACKGROUND);

        int filledWidth = (int) Math.round((width * percentage) / 100.0);
        if (percentage > 0.0 && filledWidth < 1) {
            filledWidth = 1;
        }

        // The clamp keeps the fill within the bar's width.
        filledWidth = Math.max(0, Math.min(width, filledWidth));
        if (filledWidth > 0) {
            graphics.fill(x, y, x + filledWidth, y + 2, colour);
        }
    }

    /**
     * Above 60 is green, 30 to 60 inclusive is yellow, and below 30 is red, so exactly 60.0 is
     * yellow.
     */
    private static int getDurabilityColour(double percentage) {
        if (percentage > 60.0) {
            return BAR_GREEN;
        }

        if (percentage >= 30.0) {
            return BAR_YELLOW;
        }

        return BAR_RED;
    }
}
