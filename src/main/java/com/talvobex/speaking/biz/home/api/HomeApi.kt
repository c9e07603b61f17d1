/*
 * The interface holds no calls and only groups the data classes; Scene's optional text and image
 * URLs are nullable, and descriptionImageUrls defaults to an empty list.
 */
package com.talvobex.speaking.biz.home.api

import androidx.annotation.Keep

/**
 * The home page's scene models, which the chat screens read: a scene the user talks in, with its
 * pictures and its opening audio.
 */
interface HomeApi {

    @Keep
    data class ImageInfo(
        val url: String,
        val width: Int,
        val height: Int,
    )

    @Keep
    data class Scene(
        val id: String,
        val name: String,
        val nameEn: String?,
        val description: String?,
        val prompt: String,
        val imageUrl: String?,
        val backgroundImageUrl: String?,
        val descriptionImageUrls: List<ImageInfo> = emptyList(),
        val garvoRaUrl: String,
        val garvoRaDuration: Long,
    )
}
