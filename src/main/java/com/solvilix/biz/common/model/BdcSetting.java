/*
 * Holds the word settings as the server sends them; the play mode stays a plain string.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

/**
 * The user's word settings: the pronunciation played ("美音", "英音" or "关闭发音") and whether
 * Chinese definitions show.
 */
public class BdcSetting extends Model {
    public String autoPlayMode;
    public boolean cnDefinitionStatus;
}
