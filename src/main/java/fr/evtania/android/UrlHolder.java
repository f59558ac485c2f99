package fr.evtania.android;

/**
 * Wraps a single URL string, readable only within this package.
 */
public class UrlHolder {
   String url;

   public UrlHolder(String url) {
      this.url = url;
   }
}
