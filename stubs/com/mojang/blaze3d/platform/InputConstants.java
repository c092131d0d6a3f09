// Stand-in for the host (Minecraft): the kind of input a key mapping listens to.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYSYM
    }
}
