// Stand-in for UpdatePlugin's UpdateChecker (library not served here): decides whether an Update is to be offered.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateChecker {
    /** True when the update is to be offered. */
    public abstract boolean check(Update update) throws Exception;
}
