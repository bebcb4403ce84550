package com.evbetor.ugnix.data.model

/**
 * Answer to a file upload: where the stored file can be fetched.
 */
data class UploadResponse(
    val url: String,
)
