package it.ixdevex.fantaseriea.datasources;

/**
 * Abstracts the events that can happen related to the access management processes,
 * such as login, signin, etc.
 */
public abstract class AccessEvent {

}
