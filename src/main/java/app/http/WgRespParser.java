/*
 * Response parser that adds nothing to SBRespParser's own success and failure parsing.
 */
package app.http;

import com.solvilix.base.http.resp.v3.sb.SBRespParser;

public class WgRespParser extends SBRespParser {
}
