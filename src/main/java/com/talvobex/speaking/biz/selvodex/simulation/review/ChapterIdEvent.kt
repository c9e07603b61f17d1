/*
 * Event carrying a chapter id; a task screen with the same chapter reloads its exercises.
 */
package com.talvobex.speaking.biz.selvodex.simulation.review

class ChapterIdEvent(val chapterId: String)
