// Stands in for the app's backend (stubs/server): startup page and popup, system config, navigation, coupons, offer walls, update config.
package backend

object ContentRoutes {
    fun install(r: Router) {
        r.get("api/system/startup", auth = false) { c -> c.state.cfg("startupPage").plain() }
        r.get("api/system/startup-popup", auth = false) { c -> c.state.cfg("startupPopup").plain() }
        r.get("api/system/config", auth = false) { c -> c.state.cfg("systemConfig").map() + ("coinToRmbRate" to c.state.cfg("withdraw.coinRate").asInt) }
        r.get("api/activity-navigation", auth = false) { c -> c.state.cfg("activityNavigation").plain() }
        r.get("api/app/update-config", auth = false) { c -> envelope(c.server.updates.config(c.state)) }
        r.get("api/coupons") { c -> c.state.cfg("coupons").map() + ("serverTime" to iso(c.state.now())) }
        r.get("api/coupons/activities/{id}") { c -> activity(c) }
        r.get("api/coupons/banners/{id}") { c ->
            c.state.cfg("coupons.banners").asJsonArray.objects().firstOrNull { it.get("id").asString == c.param("id") }?.map()
                ?: throw ApiError(404, "活动已下线", "banner_not_found")
        }
        r.get("api/coupons/activities/{id}/jutuike-link") { c ->
            val a = activity(c)
            @Suppress("UNCHECKED_CAST")
            val actId = (a["jutuike"] as Map<String, Any?>)["actId"]?.toString().orEmpty()
            if (actId.isEmpty()) throw ApiError(409, "该活动不支持聚推客领券", "not_jutuike")
            // A Meituan act (its meituan actId set) also opens in the Meituan app or its mini program, as its meituan link would.
            val mt = (a["meituan"] as Map<*, *>)["actId"]?.toString().orEmpty()
            fun meituan(key: String) = if (mt.isEmpty()) "" else link(c, key, mt)
            mapOf("activityId" to a["id"], "sid" to sid(c), "jump" to mapOf("appPackage" to (if (mt.isEmpty()) "" else "com.sankuai.meituan"),
                "appLink" to meituan("meituanAppLink"), "miniProgramId" to meituan("meituanMiniOriginalId"), "miniProgramPath" to meituan("meituanMiniPath"),
                "webUrl" to link(c, "jutuikeWebUrl", actId)))
        }
        r.get("api/coupons/activities/{id}/meituan-link") { c ->
            val a = activity(c)
            @Suppress("UNCHECKED_CAST")
            val mt = a["meituan"] as Map<String, Any?>
            val actId = mt["actId"]?.toString().orEmpty()
            if (actId.isEmpty()) throw ApiError(409, "该活动不支持美团领券", "not_meituan")
            val links = c.state.cfg("couponLinks").asJsonObject
            mapOf("platform" to "meituan", "activityId" to a["id"], "appPackage" to "com.sankuai.meituan",
                "appLink" to link(c, "meituanAppLink", actId),
                "miniProgram" to mapOf("appId" to links.get("meituanMiniAppId").asString, "originalId" to links.get("meituanMiniOriginalId").asString,
                    "path" to link(c, "meituanMiniPath", actId)),
                "webUrl" to link(c, "meituanWebUrl", actId), "expiresAt" to iso(c.state.now() + 30 * 60_000L))
        }
        // Seed content names its pictures "uploads/images/<name>.png"; each is a plain solid placeholder, its colour taken from the name.
        r.get("uploads/images/{name}", auth = false) { c ->
            val rgb = State.sha256(c.param("name")).take(6).toInt(16)
            val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
            val out = java.io.ByteArrayOutputStream()
            javax.imageio.ImageIO.write(image, "png", out)
            Raw(out.toByteArray(), "image/png")
        }
        // Tutorial videos named "uploads/tutorials/<name>.mp4" are placeholders: an MP4 file-type box and nothing to play.
        r.get("uploads/tutorials/{name}", auth = false) { c ->
            if (c.state.cfg("helpArticles").asJsonArray.objects().none { it.get("mediaUrl").strOrNull() == "uploads/tutorials/${c.param("name")}" }) {
                throw ApiError(404, "文件不存在")
            }
            val brands = "isom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isomiso2mp41".toByteArray()
            Raw(java.nio.ByteBuffer.allocate(8).putInt(8 + brands.size).put("ftyp".toByteArray()).array() + brands, "video/mp4")
        }
        r.get("api/xianwan/bootstrap") { c ->
            c.state.cfg("xianwan").map() + ("appSign" to c.user.id)
        }
        r.get("api/duomi/bootstrap") { c ->
            c.state.cfg("duomi").map() + ("userId" to c.user.id)
        }
    }

    private fun activity(c: Call): Map<String, Any?> =
        c.state.cfg("coupons.activities").asJsonArray.objects().firstOrNull { it.get("id").asString == c.param("id") && it.get("enabled").asBoolean }?.map()
            ?: throw ApiError(404, "活动已下线", "activity_not_found")

    /** The caller's sub-id in coupon links. */
    private fun sid(c: Call) = "u" + State.sha256(c.user.id).take(10)

    /** The seed's couponLinks template [key] for act [actId] and the caller's sid. */
    private fun link(c: Call, key: String, actId: String) =
        c.state.cfg("couponLinks.$key").asString.replace("{actId}", actId).replace("{sid}", sid(c))
}
