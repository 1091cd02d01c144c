// Small working replacement for YACL's DoubleFieldControllerBuilder (not shipped).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class DoubleFieldControllerBuilder implements ControllerBuilder<Double> {
    /**
     * Ignores the option, which YACL's builder binds to.
     */
    public static DoubleFieldControllerBuilder create(Option<Double> option) { return new DoubleFieldControllerBuilder(); }
}
