// Small working replacement for YACL's BooleanControllerBuilder (not shipped).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    /**
     * Ignores the option, which YACL's builder binds to.
     */
    public static BooleanControllerBuilder create(Option<Boolean> option) { return new BooleanControllerBuilder(); }
}
