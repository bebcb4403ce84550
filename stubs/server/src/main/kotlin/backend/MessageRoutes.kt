// Stands in for the app's backend (stubs/server): messages and notifications, feedback, help articles, legal documents.
package backend

object MessageRoutes {
    class Message(val id: String, val type: String, val title: String, val content: String, val createdAt: Long,
                  val imageUrl: String? = null, val actionUrl: String? = null, val actionText: String? = null) {
        var read = false
    }

    private val TYPES = listOf("system", "promotion", "withdraw", "income", "activity")

    private fun inbox(state: State, user: User) = state.table("messages") { HashMap<String, MutableList<Message>>() }.getOrPut(user.id) { mutableListOf() }

    /** A new account's inbox starts with the seed's welcome messages. */
    fun welcome(state: State, user: User) {
        state.cfg("messages").asJsonArray.objects().forEach {
            inbox(state, user) += Message(state.nextId("m"), it.get("type").asString, it.get("title").asString, it.get("content").asString,
                state.now(), it.get("imageUrl").strOrNull(), it.get("actionUrl").strOrNull(), it.get("actionText").strOrNull())
        }
    }

    fun post(state: State, user: User, type: String, title: String, content: String) {
        inbox(state, user) += Message(state.nextId("m"), type, title, content, state.now())
    }

    private fun json(m: Message) = mapOf("messageId" to m.id, "type" to m.type, "title" to m.title, "content" to m.content,
        "isRead" to m.read, "createdAt" to m.createdAt, "imageUrl" to m.imageUrl, "actionUrl" to m.actionUrl, "actionText" to m.actionText)

    private fun find(c: Call): Message = inbox(c.state, c.user).firstOrNull { it.id == c.param("id") } ?: throw ApiError(404, "消息不存在", "message_not_found")

    fun install(r: Router) {
        r.get("api/message/list") { c ->
            val type = c.query["type"]?.takeIf { it.isNotBlank() }
            if (type != null && type !in TYPES) throw ApiError(400, "未知的消息类型", "unknown_type")
            val all = inbox(c.state, c.user).filter { type == null || it.type == type }.sortedByDescending { it.createdAt }
            val page = c.queryInt("page", 1); val size = c.queryInt("limit", 20)
            mapOf("messages" to all.drop((page - 1) * size).take(size).map(::json), "unreadCount" to all.count { !it.read }, "total" to all.size)
        }
        r.get("api/message/stats") { c ->
            val unread = inbox(c.state, c.user).filter { !it.read }
            mapOf("totalUnread" to unread.size) + TYPES.associate { "${it}Unread" to unread.count { m -> m.type == it } }
        }
        r.get("api/message/notifications") { c ->
            val unread = inbox(c.state, c.user).filter { !it.read }.sortedByDescending { it.createdAt }
            mapOf("messages" to unread.map(::json), "unreadCount" to unread.size, "total" to unread.size)
        }
        r.post("api/message/read-all") { c ->
            val type = c.query["type"]?.takeIf { it.isNotBlank() }
            inbox(c.state, c.user).filter { type == null || it.type == type }.forEach { it.read = true }
            envelope(null)
        }
        r.get("api/message/{id}") { c -> json(find(c)) }
        r.post("api/message/{id}/read") { c -> find(c).read = true; envelope(null) }

        r.post("api/feedback") { c ->
            val user = c.user
            val content = c.str("content")?.trim().orEmpty()
            val contact = c.str("contact")?.trim()?.takeIf { it.isNotEmpty() }
            val max = c.state.cfg("feedback.maxLength").asInt
            if (content.isEmpty()) throw ApiError(400, "请填写反馈内容", "content_empty")
            if (content.length > max) throw ApiError(400, "反馈内容不能超过${max}字", "content_too_long")
            if ((contact?.length ?: 0) > 50) throw ApiError(400, "联系方式不能超过50个字符", "contact_too_long")
            val stored = c.state.table("feedback") { mutableListOf<Map<String, Any?>>() }
            if (stored.count { it["userId"] == user.id && (it["at"] as Long) > c.state.now() - 86_400_000 } >= c.state.cfg("feedback.dailyLimit").asInt) {
                throw ApiError(429, "今日反馈次数已达上限，请明天再试", "daily_limit")
            }
            val feedback = mapOf("id" to c.state.nextId("fb"), "userId" to user.id, "username" to user.nickname, "content" to content,
                "contact" to contact, "createdAt" to iso(c.state.now()))
            stored += feedback + ("at" to c.state.now())
            envelope(feedback, "感谢您的反馈")
        }
        r.get("api/help-center/articles", auth = false) { c -> c.state.cfg("helpArticles").plain() }
        r.get("api/legal-documents/{type}", auth = false) { c ->
            c.state.cfg("legalDocuments").asJsonObject.get(c.param("type"))?.map()?.plus("type" to c.param("type"))
                ?: throw ApiError(404, "文档不存在", "document_not_found")
        }
    }
}
