/*
 * Mutable wrapper pairing a shared menu entry with a visibility flag that starts true until
 * DrawerAdapter hides it.
 */
package fr.evtania.android;

public class DrawerItem {
   public DrawerMenuItem item;
   private boolean visible;

   public DrawerItem(DrawerMenuItem item) {
      this.item = item;
      this.visible = true;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public boolean isVisible() {
      return visible;
   }
}
