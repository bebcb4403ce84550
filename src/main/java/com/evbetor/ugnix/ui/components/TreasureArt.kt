package com.evbetor.ugnix.ui.components

/**
 * column is 0..4 and row is 0..1, matching the 5-by-2 atlas grid. The ledger's coin pile and
 * Duomi success marks have no tile of their own, so they draw the Ledger and Duomi tiles.
 */
enum class TreasureArt(val column: Int, val row: Int) {
    CleanCard(0, 0),
    Coupons(1, 0),
    Ledger(2, 0),
    Invite(3, 0),
    Support(4, 0),
    Help(0, 1),
    Feedback(1, 1),
    Settings(2, 1),
    Xianwan(3, 1),
    Duomi(4, 1),
    CoinPile(2, 0),
    DuomiSuccess(4, 1),
}
