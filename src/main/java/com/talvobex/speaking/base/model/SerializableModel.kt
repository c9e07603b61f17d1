/*
 * Abstract base that makes subclasses java.io.Serializable without adding members.
 */
package com.talvobex.speaking.base.model

import java.io.Serializable

abstract class SerializableModel : Serializable
