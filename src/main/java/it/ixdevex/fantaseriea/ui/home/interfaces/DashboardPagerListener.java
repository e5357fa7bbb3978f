/*
 * Single callback invoked when the dashboard pager's current fragment changes.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface DashboardPagerListener {

    void onCurrentFragmentChanged();
}
