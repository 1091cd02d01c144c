// Small working replacement for YACL's ControllerBuilder (not shipped): the widget that edits an option;
// there are no widgets here.
package dev.isxander.yacl3.api.controller;

/**
 * No build() here, unlike YACL's, which builds the widget.
 */
public interface ControllerBuilder<T> {}
