package com.solvilix.speak.learning.paragraph.renderer

/** The practice page's name for the sentence's render option (mask and highlighted word). */
typealias ParagraphRenderer = ParagraphRenderOption
