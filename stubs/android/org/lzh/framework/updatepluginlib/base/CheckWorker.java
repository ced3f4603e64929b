// Stand-in for UpdatePlugin's CheckWorker (library not served here): fetches the update data.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.CheckEntity;

public abstract class CheckWorker {
    /** Returns the raw update data for the parser. */
    public abstract String check(CheckEntity entity) throws Exception;
}
