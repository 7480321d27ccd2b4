/*
 * Plain holder of a site's display title and the link it opens.
 */
package app.core;

public class SiteEntry {
    public String title;
    public String link;
}
