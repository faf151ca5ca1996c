package com.ralralia.privacy.reflection;

import java.lang.reflect.Field;

/**
 * A static int field of a hidden class, such as a message code.
 */
public class StaticIntFieldDef {

    private final IntFieldDef field;

    public StaticIntFieldDef(Class target, Field def) {
        field = new IntFieldDef(target, def);
    }

    public int get() {
        return field.get(null);
    }
}
