// Stand-in for UpdatePlugin's UpdateParser (library not served here): turns the checked data into an Update.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateParser {
    public abstract Update parse(String response) throws Exception;
}
