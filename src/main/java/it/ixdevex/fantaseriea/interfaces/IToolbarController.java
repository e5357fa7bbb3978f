/*
 * Declares what a toolbar host provides: overlay mode, title, toolbar access, and refreshing the
 * font colour and the system bars.
 */
package it.ixdevex.fantaseriea.interfaces;

import androidx.appcompat.widget.Toolbar;

public interface IToolbarController {

    void setToolbarAsOverlay(boolean isToolbarOverlaying);
    void setToolbarTitle(String pTitle);
    Toolbar getToolbar();
    void refreshFontColor();
    void refreshStatusAndNavigationBar();
}
