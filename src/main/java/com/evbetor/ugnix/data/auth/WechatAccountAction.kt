/*
 * Holds the title, message and confirm-button text for the dialog shown before WeChat
 * authorization; BIND is its only entry.
 */
package com.evbetor.ugnix.data.auth

/** Copy shown before WeChat binding OAuth begins. */
enum class WechatAccountAction(
    val title: String,
    val message: String,
    val confirm: String,
) {
    BIND(
        title = "选择绑定微信",
        confirm = "继续微信授权",
        message = "接下来将打开微信授权。开启微信双开时，请在系统选择窗口中选择要绑定的微信，" +
            "并核对授权页的账号。\n\n绑定后，提现将使用该微信作为收款账户。" +
            "若打开了错误的微信，请返回取消授权。",
    );
}
