package com.evbetor.ugnix.data.model

// 访客ID响应数据模型
data class VisitorIdResponse(
    val publicId: String
)
