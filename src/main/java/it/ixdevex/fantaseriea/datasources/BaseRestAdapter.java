/*
 * Holds two Boolean constants: FOREGROUND is true and BACKGROUND is false.
 */
package it.ixdevex.fantaseriea.datasources;

public class BaseRestAdapter {

    public static final Boolean FOREGROUND = true;
    public static final Boolean BACKGROUND = false;

}
