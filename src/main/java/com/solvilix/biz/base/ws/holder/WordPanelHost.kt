/*
 * Marker interface with no members, implemented by both word panel holder classes.
 */
package com.solvilix.biz.base.ws.holder

interface WordPanelHost {
}
