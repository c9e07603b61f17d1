package log

import logging.Logger

/** Logs t as an error under this tag. */
fun String.e(t: Throwable) = Logger.e(this, t)
