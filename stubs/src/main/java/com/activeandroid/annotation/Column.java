// Stand-in for ActiveAndroid's @Column annotation, written for this project (see ../Tables.java).
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a {@link com.activeandroid.Model} as a column named {@link #name()} (the field
 * name when empty). A field whose type is a Model is a foreign key to that model's table;
 * {@link #onDelete()} and {@link #onUpdate()} are its SQLite actions.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";

    boolean unique() default false;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;

    /** SQLite foreign-key actions; the constant name with '_' as a space is the SQL keyword. */
    enum ForeignKeyAction {
        NO_ACTION, CASCADE
    }
}
