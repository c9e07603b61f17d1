package events

/**
 * Posted on the bus when a chat's finished card asks for its report; the chat review screen
 * receives it (onEventMainThread) and opens the chat's score page.
 */
class GoToReportEvent
