// Stand-in for UpdatePlugin's CheckWorker (library not served here; named as the app calls it): fetches the update data.
package c.a.a.a.e;

import c.a.a.a.h.a_2;

public abstract class c_2 {
    /** Returns the raw update data for the parser. */
    public abstract String check(a_2 entity) throws Exception;
}
