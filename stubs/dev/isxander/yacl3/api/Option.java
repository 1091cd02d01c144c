// Small working replacement for YACL's Option (not shipped): a bound value with a pending value,
// started from its getter and applied through its setter.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public final class Option<T> {
    private final Component name;
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private T pendingValue;

    private Option(Builder<T> builder) {
        name = builder.name;
        getter = builder.getter;
        setter = builder.setter;
        pendingValue = getter.get();
        builder.controller.apply(this);
    }

    public static <T> Builder<T> createBuilder() { return new Builder<>(); }
    public Component name() { return name; }
    public T pendingValue() { return pendingValue; }
    public void requestSet(T value) { pendingValue = value; }
    public boolean changed() { return !Objects.equals(pendingValue, getter.get()); }
    /** Writes the pending value through the setter when it changed; true if it did. */
    public boolean applyValue() {
        if (!changed()) return false;
        setter.accept(pendingValue);
        return true;
    }

    public static final class Builder<T> {
        private Component name;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ? extends ControllerBuilder<T>> controller;
        public Builder<T> name(Component name) { this.name = name; return this; }
        /**
         * The description is ignored here; YACL keeps it and shows it with the option.
         */
        public Builder<T> description(OptionDescription description) { return this; }

        /**
         * The default value is ignored here; YACL keeps it so the option can be reset to it.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ? extends ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() { return new Option<>(this); }
    }
}
