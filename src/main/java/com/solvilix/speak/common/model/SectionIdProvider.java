/*
 * Lets an implementing type expose its section id as a string through one getter.
 */
package com.solvilix.speak.common.model;

public interface SectionIdProvider {
  String getSectionId();
}
