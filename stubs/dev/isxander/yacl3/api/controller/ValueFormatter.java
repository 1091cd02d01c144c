// Small working replacement for YACL's ValueFormatter (not shipped): how a value is shown.
package dev.isxander.yacl3.api.controller;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface ValueFormatter<T> {
    Component format(T value);
}
