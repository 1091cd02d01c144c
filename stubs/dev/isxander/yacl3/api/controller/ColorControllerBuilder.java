// Small working replacement for YACL's ColorControllerBuilder (not shipped).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class ColorControllerBuilder implements ControllerBuilder<java.awt.Color> {
    /**
     * Ignores the option, which YACL's builder binds to.
     */
    public static ColorControllerBuilder create(Option<java.awt.Color> option) { return new ColorControllerBuilder(); }
}
