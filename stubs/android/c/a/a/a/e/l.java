// Stand-in for UpdatePlugin's UpdateChecker (library not served here; named as the app calls it): decides whether an Update is to be offered.
package c.a.a.a.e;

import c.a.a.a.h.b_2;

public abstract class l {
    /** check: true when the update is to be offered. */
    public abstract boolean a(b_2 update) throws Exception;
}
