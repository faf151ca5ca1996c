package com.ralralia.privacy.reflection;

import java.lang.reflect.Field;

/**
 * A static field of a hidden class.
 */
public class StaticFieldDef {

    private final FieldDef field;

    public StaticFieldDef(Class target, Field def) {
        field = new FieldDef(target, def);
    }

    public Object get() {
        return field.get(null);
    }
}
