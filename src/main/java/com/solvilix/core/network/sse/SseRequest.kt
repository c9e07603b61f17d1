/*
 * Empty request type; SseClient's buildRequest reads no fields from it.
 */
package com.solvilix.core.network.sse

class SseRequest
