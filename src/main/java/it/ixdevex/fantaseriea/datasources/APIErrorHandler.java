/*
 * Declares a public class with no fields or methods, so it holds no behaviour.
 */
package it.ixdevex.fantaseriea.datasources;

public class APIErrorHandler {

}
