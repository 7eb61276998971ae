package com.meldaro.kids.forms.drag;

/**
 * Marks the view a drag starts in (the DragLayer).
 */
public interface DragSource {
}
