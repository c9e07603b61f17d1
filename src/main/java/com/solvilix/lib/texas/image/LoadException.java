package com.solvilix.lib.texas.image;

import androidx.annotation.RestrictTo;

/** Exception thrown when an image fails to load. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LoadException extends Exception {

  /**
   * Constructs a {@code LoadException} with the specified message and
   * underlying cause.
   *
   * @param message the error message
   * @param cause the {@code Throwable} that caused this load to fail
   */
  public LoadException(String message, Throwable cause) {
    // Both message and cause go to Exception, so the cause shows in stack traces as the root of
    // the load failure.
    super(message, cause);
  }

}
