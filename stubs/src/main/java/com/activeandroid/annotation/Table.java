// Stand-in for ActiveAndroid's @Table annotation, written for this project (see ../Tables.java).
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@link com.activeandroid.Model} subclass as stored in the SQLite table {@link #name()},
 * whose INTEGER primary key column is {@link #id()}. The table is created the first time the class
 * is used.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    String id() default "_id";
}
