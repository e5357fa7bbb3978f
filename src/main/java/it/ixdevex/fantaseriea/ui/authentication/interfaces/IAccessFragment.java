/*
 * Lets a caller switch an access screen's views on or off.
 */
package it.ixdevex.fantaseriea.ui.authentication.interfaces;

public interface IAccessFragment {
    void setViewsEnabled(boolean isEnabled);
}
