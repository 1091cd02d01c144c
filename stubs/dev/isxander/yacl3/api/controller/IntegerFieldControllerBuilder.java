// Small working replacement for YACL's IntegerFieldControllerBuilder (not shipped).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerFieldControllerBuilder implements ControllerBuilder<Integer> {
    /**
     * Ignores the option, which YACL's builder binds to.
     */
    public static IntegerFieldControllerBuilder create(Option<Integer> option) { return new IntegerFieldControllerBuilder(); }
}
