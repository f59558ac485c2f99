package fr.evtania.android;

/**
 * Wraps a raw JavaScript expression, which toJsArgs inserts as it is, without quotes.
 */
public class UrlHolder {
   String url;

   public UrlHolder(String url) {
      this.url = url;
   }
}
