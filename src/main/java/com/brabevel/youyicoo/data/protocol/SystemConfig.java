/*
 * Plain holder with public fields for API and web endpoints, keys, auth entries and app info. With
 * no annotations, any binding uses the field names.
 */
package com.brabevel.youyicoo.data.protocol;

import java.util.List;

public class SystemConfig {

    public String apiBaseUrl;
    public String apiPublicKey;
    public String webUrl;

    public String apiKey;
    public List<Auth> auth;

    public AppInfo appInfo;

    /**
     * One auth entry with two string values and an int type.
     */
    public static class Auth {

        /**
         * Package-private codes that Auth.type may hold.
         */
        static final int TYPE_WEI_XIN = 1;
        static final int TYPE_U_MEN = 4;
        static final int TYPE_BAI_DU_CLOUD = 5;

        public String ad;
        public String at;
        //类型
        public int type;

    }

}
