package com.evbetor.ugnix.ui.screens.invite

/** The two lists under the invite page's data: the invited friends and the income they brought. */
enum class InviteTab(val title: String) {
    RECORDS("邀请记录"),
    INCOME("收益记录"),
}
