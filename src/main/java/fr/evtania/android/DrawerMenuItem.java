package fr.evtania.android;

/**
 * A row of the navigation drawer: its fixed id, its title string and its font-icon xml.
 */
public class DrawerMenuItem {
    public final int id;
    public final int titleResId;
    public final int iconResId;

    public DrawerMenuItem(int id, int titleResId, int iconResId) {
        this.id = id;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }
}
