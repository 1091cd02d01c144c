// Small working replacement for YACL's OptionGroup (not shipped): named options in order.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public record OptionGroup(Component name, List<Option<?>> options) {
    public static Builder createBuilder() { return new Builder(); }

    public static final class Builder {
        private Component name;
        private final List<Option<?>> options = new ArrayList<>();
        public Builder name(Component name) { this.name = name; return this; }
        /**
         * Ignored here; in YACL it makes the group start collapsed.
         */
        public Builder collapsed(boolean collapsed) { return this; }
        public Builder option(Option<?> option) { options.add(option); return this; }
        public OptionGroup build() { return new OptionGroup(name, List.copyOf(options)); }
    }
}
