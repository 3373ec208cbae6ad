/*
 * Supplies a modifier along with whether it should show as disabled.
 */
package com.zalmerio.zero2hero.view.modifier;

import com.zalmerio.zero2hero.engine.model.modifier.Modifier;

public interface ModifierSource {
    Modifier getModifier();

    boolean isDisabled();
}
