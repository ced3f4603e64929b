/*
 * Registers BaseClassifies under JSON:API type "VideoClassify" without adding fields.
 */
package com.brabevel.youyicoo.data.protocol;

import com.github.jasminb.jsonapi.annotations.Type;

@Type("VideoClassify")
public class VideoClassifies extends BaseClassifies {

}
