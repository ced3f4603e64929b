// Stand-in for UpdatePlugin's UpdateParser (library not served here; named as the app calls it): turns the checked data into an Update.
package c.a.a.a.e;

import c.a.a.a.h.b_2;

public abstract class m {
    public abstract b_2 parse(String response) throws Exception;
}
