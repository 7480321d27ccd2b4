/*
 * Parallel arrays of site titles and links; the same index pairs a title with its link.
 */
package app.core.data;

public class SiteCatalog {
    public static String[] titles = {"Wikipedia", "OpenStreetMap", "Project Gutenberg"};
    public static String[] links = {"https://www.wikipedia.org/", "https://www.openstreetmap.org/", "https://www.gutenberg.org/"};
}
