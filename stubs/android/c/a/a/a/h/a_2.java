// Stand-in for UpdatePlugin's CheckEntity (library not served here; named as the app calls it): where to check for an update.
package c.a.a.a.h;

public class a_2 {
    private String url;

    /** setUrl */
    public a_2 b(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }
}
