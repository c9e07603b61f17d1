package com.solvilix.biz.group.sdk.group;

/**
 * A shared group link's target, handed to GroupService.openGroupPage; no file reads its fields.
 */
public class GroupShareInfo {
}
