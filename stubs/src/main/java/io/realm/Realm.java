// Stand-in for Realm (io.realm), the mobile database, written for this project.
package io.realm;

/**
 * The code names this type in one interface method and never uses it, so the stand-in is an empty
 * class.
 */
public final class Realm {

    private Realm() {
    }
}
