/*
 * Draws one fixed-height card for a lazy list: a heading, then either a status line or a
 * horizontally scrolling row of poster cards. Every input arrives through the constructor, and
 * claims go out through onClaim as the offer id. The offers list only decides which branch shows,
 * while the row draws posters, so the two lists are read separately.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evbetor.ugnix.data.model.CouponActivity

/**
 * The meituan flag goes unchanged to every poster card, and this class never branches on it
 * itself.
 */
private class CouponConvergePageItem(
    private val offers: List<CouponActivity>,
    private val loading: Boolean,
    private val posterState: LazyListState,
    private val posters: List<CouponActivity>,
    private val busyId: String?,
    private val onClaim: (String) -> Unit,
    private val meituan: Boolean,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
                // The card height is fixed at 226dp, so it keeps the same size whether it shows
                // the status text or the posters. The first padding sits before the clip, so it
                // acts as an outer margin that the pink rounded background does not cover.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 5.dp)
                        .height(226.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFFFF5F7))
                        .padding(vertical = 14.dp),
                ) {
                    ConvergeHeading("先领券再下单享优惠")
                    Spacer(Modifier.height(10.dp))
                    // When offers is empty, this shows a loading message while loading is true and
                    // a no-activities message otherwise. posters is not read on this branch.
                    if (offers.isEmpty()) {
                        Text(
                            text = if (loading) "正在加载活动" else "这个分类暂时没有可领活动",
                            color = Color(0xFF7B8581),
                            fontSize = 13.sp,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
                        )
                    } else {
                        LazyRow(
                            state = posterState,
                            contentPadding = PaddingValues(horizontal = 14.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            modifier = Modifier.testTag("coupon-converge-posters"),
                        ) {
                            // Keys tie each item's state to its offer id when the list changes,
                            // and duplicate ids make the lazy row throw. A null busyId marks no
                            // poster as busy.
                            items(posters, key = { it.id }) { offer ->
                                CouponConvergePosterCard(
                                    offer = offer,
                                    busy = busyId == offer.id,
                                    meituan = meituan,
                                    onClaim = { onClaim(offer.id) },
                                )
                            }
                        }
                        // The swipe hint shows only from three posters up: two posters show none,
                        // three posters show it.
                        if (posters.size > 2) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(22.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Bottom,
                            ) {
                                Text("左右滑动查看更多活动", color = Color(0xFF9D7475), fontSize = 10.sp)
                            }
                        }
                    }
                }
    }
}
